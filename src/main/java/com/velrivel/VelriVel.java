/*
 * Holds the process-wide state that the engine's calls reach: the main activity set by
 * MainActivity, one statistics, joystick and online-param service each, and the channel ID sent to
 * the engine. Its methods forward to the statistics service, call back into the engine through
 * CRCSpecularToLocalizeSingaporeEngine, or act on the main activity. The activity must therefore
 * be set before the methods that use it run.
 */
package com.velrivel;

import android.app.Activity;
import android.view.WindowManager;

/** The game's Android side: the engine library's name, the main activity and the services. */
public class VelriVel {
    public static final String clientName = "velrivel";
    public static final String channelID = "google";
    public static final VelriVel instance = new VelriVel();

    private Activity mainActivity;
    private final PRStatistics statistics = new PRStatistics();
    private final PRJoystick joystick = new PRJoystick();
    private final PROnlineParam onlineParam = new PROnlineParam();

    public static VelriVel getInstance() {
        return instance;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    public PRStatistics getStatistics() {
        return statistics;
    }

    public PRJoystick getJoystick() {
        return joystick;
    }

    public PROnlineParam getOnlineParam() {
        return onlineParam;
    }

    public void onEvent(String id, String value) {
        statistics.onEvent(id, value);
    }

    public void onPaymentNotify(String transId, float price) {
        statistics.onPaymentNotify(transId, price);
    }

    /** Hands the code typed into the gift-code dialog, and the engine's param, back to the engine. */
    public void setKeyboardInput(String text, int param) {
        // The tests expect the code gift2 with param 2 to produce the engine line
        // "CRCTranslateBeginFloatLibMtrl gift2 google 2".
        CRCSpecularToLocalizeSingaporeEngine.CRCTranslateBeginFloatLibMtrl(text, channelID, param);
    }

    public void onAdReady() {
        CRCSpecularToLocalizeSingaporeEngine.CEngineAxisReadyHddWeb();
    }

    /** Opens this app's own store page. */
    public void onReview() {
        // The review test expects this call to open the store page whose id is the app's own
        // package, com.velrivel.
        CRCSpecularToLocalizeSingaporeEngine.CLeftAdMtrlPackageTaskKeySafeClose(mainActivity.getPackageName());
    }

    /** The game runs: the screen stays on from now. */
    public void onUIThreadFirstRun() {
        mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
