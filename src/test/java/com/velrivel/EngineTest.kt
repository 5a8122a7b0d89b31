/*
 * Base for the Robolectric tests: each test gets a fresh MainActivity and a cleared log, and
 * drives the program through the four bridge classes as the engine would. Calls go through
 * engine(), which runs them one by one on a single worker thread and then drains the main looper,
 * so any work a bridge posts to the UI thread is finished before the test asserts. Every
 * entry-point list below is in the order of bridges, so calls() can pair each entry with its
 * bridge name. Tests read results from ShadowLog tags, dialogs shown and activities started.
 */
package com.velrivel

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** Starts the program as Android does, and calls its bridges as the engine does. */
@RunWith(RobolectricTestRunner::class)
abstract class EngineTest {
    lateinit var activity: MainActivity
    /**
     * One thread serves every engine call, separate from the main looper thread the activity runs
     * on.
     */
    private val worker = Executors.newSingleThreadExecutor()

    @Before fun start() {
        // setup() runs onCreate, so the engine start call is logged and VelriVel points at this
        // activity. The log is then cleared so each test sees only its own lines.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLog.clear()
    }

    @After fun stop() {
        worker.shutdown()
        // PRAdManager.instance outlives the test, so a ready flag set by one test is reset before
        // the next test runs.
        PRAdManager.instance.setReady(false)
    }

    /** Runs each call on the engine's own thread, then lets the main looper run what they posted. */
    fun engine(vararg calls: () -> Unit) {
        // get() waits for each call and rethrows anything it threw, so calls run strictly in order
        // and a failing bridge fails the test.
        calls.forEach { worker.submit(Callable(it)).get() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A joystick poll through each bridge. */
    fun polls() = engine({ CRCSpecularToLocalizeSingaporeEngine.CRCStateSystemPackageBackgroundHead() },
            { CAchievementTagsMethodPtrFalse.CMsgAchievementGameCurrentMaterial() },
            { CRCVBModelLogPayAnnabelProduceCount.CRCUpVBAmbientClosedUUID() },
            { CRedisBtnJsonLangSubInter.CMapSeekBackupFlagsUnlock() })

    /**
     * These calls are used both with an ad ready and with none, so the two tests send the same
     * four calls.
     */
    val adReadyCalls = arrayOf({ CRCSpecularToLocalizeSingaporeEngine.CRCTableFailedOtherMainReleaseBoostPrimitive() },
            { CAchievementTagsMethodPtrFalse.CPTexAtomicSubVariantPayFinal() },
            { CRCVBModelLogPayAnnabelProduceCount.CRCSocketMethodChangedWinWallpaperTaskActionScore() },
            { CRedisBtnJsonLangSubInter.CRCDeskScanReduceCRCSeek() })

    /** Each job's entry points, in the bridges' order: Specular, Achievement, VBModel, Redis. */
    val bridges = listOf("s", "a", "v", "r")

    /**
     * Each list below holds one entry per bridge for one job, in the bridges' order; the nullable
     * parameters let RulesTest pass null.
     */
    val events = listOf<(String?, String?) -> Unit>(
            CRCSpecularToLocalizeSingaporeEngine::CRCTimerBaseFrameHandleSingletonMovingStationProtobuf,
            CAchievementTagsMethodPtrFalse::CTopUpFormatLangNetwork,
            CRCVBModelLogPayAnnabelProduceCount::CPLangAssertTuneDeviceAtomic,
            CRedisBtnJsonLangSubInter::CPLogFileLockSingletonClientTimer)

    val paymentNotices = listOf<(String?, Float) -> Unit>(
            CRCSpecularToLocalizeSingaporeEngine::CPCatVBOriEmptyDriverEmpty,
            CAchievementTagsMethodPtrFalse::CPMiscNetworkAccountLenQuard,
            CRCVBModelLogPayAnnabelProduceCount::CPEyesSysIOInfoEventSafe,
            CRedisBtnJsonLangSubInter::CRCClosedRangeLoginFinalStr)

    val removeOrders = listOf<(String?) -> Unit>(
            CRCSpecularToLocalizeSingaporeEngine::CRCIBSizeScanInstallEnd,
            CAchievementTagsMethodPtrFalse::CPPoolHardX86TypeArgvPackage,
            CRCVBModelLogPayAnnabelProduceCount::CReadyBaseXProjShellParseCenterCurrent,
            CRedisBtnJsonLangSubInter::CRCAnnabelContextBoundingTaskTopEmptyWebSoft)

    val registers = listOf<(String?) -> Unit>(CRCSpecularToLocalizeSingaporeEngine::javafuncPaymentReg,
            CAchievementTagsMethodPtrFalse::javafuncPaymentReg, CRCVBModelLogPayAnnabelProduceCount::javafuncPaymentReg,
            CRedisBtnJsonLangSubInter::javafuncPaymentReg)

    val adVideos = listOf<(String?) -> Unit>(
            CRCSpecularToLocalizeSingaporeEngine::CPGitGameFramePtrFocusRecoverCountryZore,
            CAchievementTagsMethodPtrFalse::CPBackupLiveModeStrBash,
            CRCVBModelLogPayAnnabelProduceCount::CPConnReadyChannelTagsNextLeakCallback,
            CRedisBtnJsonLangSubInter::CRCScanRspiFormatExcelEncodeCRCGlsl)

    val adShowCounts = listOf<(String?, Int) -> Unit>(
            CRCSpecularToLocalizeSingaporeEngine::CNetworkLightConnInputSNSNetworkPackageCloud,
            CAchievementTagsMethodPtrFalse::CPRootMirrorMiniterRedisRouter,
            CRCVBModelLogPayAnnabelProduceCount::CPInstallHeadChildThreeAccum,
            CRedisBtnJsonLangSubInter::COriManagerFlagsOpacityQuard)

    val onlineParams = listOf<(String?) -> Unit>(
            CRCSpecularToLocalizeSingaporeEngine::CInterstitialSubThreadArrayWrite,
            CAchievementTagsMethodPtrFalse::CBottomDepthMergeAlbumLeaderboard,
            CRCVBModelLogPayAnnabelProduceCount::CReduceGlslTaskVector3Misc,
            CRedisBtnJsonLangSubInter::CRCCurrentKeyTaskSNSLeak)

    val exitDialogs = listOf<(String?, String?, String?) -> Unit>(
            CRCSpecularToLocalizeSingaporeEngine::CRCShortZoreMatrixTrueValueArgvFunder,
            CAchievementTagsMethodPtrFalse::CPEnvCacheTestHorseDefault,
            CRCVBModelLogPayAnnabelProduceCount::CRCThisStateParseBodyOfPosLogFileTask,
            CRedisBtnJsonLangSubInter::CWarningBoxTaskCRCHome)

    val giftDialogs = listOf<(String, String, Int, String, String) -> Unit>(
            CRCSpecularToLocalizeSingaporeEngine::CPVolumeLowThreadTopTop,
            CAchievementTagsMethodPtrFalse::CRCHomeZoomLeaderboardDeviceRefTable,
            CRCVBModelLogPayAnnabelProduceCount::CPIBMaterialProfileWndAxis,
            CRedisBtnJsonLangSubInter::CPDepthCacheConnCallbackStation)

    val openLinks = listOf<(String) -> Unit>(
            CRCSpecularToLocalizeSingaporeEngine::CRCMaterialBoxAssertInternalShort,
            CAchievementTagsMethodPtrFalse::CRCCallbackInterHoldFunctorialEncode,
            CRCVBModelLogPayAnnabelProduceCount::CPLanguageAlbumBackupChangedInterfaceScoreBtnRedis,
            CRedisBtnJsonLangSubInter::CPImageContextFormatInterstitialGateNameCast)

    val storePages = listOf<(String?) -> Unit>(
            CRCSpecularToLocalizeSingaporeEngine::CLeftAdMtrlPackageTaskKeySafeClose,
            CAchievementTagsMethodPtrFalse::CElunaBodyInterstitialBoxBufferRefFinal,
            CRCVBModelLogPayAnnabelProduceCount::CPMergeAtomicKeyHorseNumThisStatusHost,
            CRedisBtnJsonLangSubInter::CDensityThisDeclJsonServer)

    /** One engine call a bridge: the call is given the bridge's entry point and the bridge's name. */
    fun <F> List<F>.calls(call: (F, String) -> Unit): Array<() -> Unit> =
            zip(bridges) { entry, name -> { call(entry, name) } }.toTypedArray()

    /**
     * Returns only the messages, in the order they were logged.
     */
    fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    fun assertLogs(tag: String, expected: List<String>, vararg calls: () -> Unit) {
        engine(*calls)
        // The whole list is compared, so a missing, extra or reordered line fails the test.
        assertEquals(expected, logs(tag))
    }

    /**
     * This is the most recently created dialog, which may already be dismissed; shown() checks
     * that it is still showing.
     */
    val dialog: AlertDialog get() = ShadowAlertDialog.getLatestAlertDialog()

    /** The showing dialog's title, message and buttons. */
    fun shown(): List<String> {
        val dialog = dialog
        // The check fails if the latest dialog was already closed, so a stale dialog is never read
        // as the current one.
        assertEquals(true, dialog.isShowing)
        // toString turns the CharSequence title, message and button texts into strings that can be
        // compared.
        return listOf(shadowOf(dialog).title, shadowOf(dialog).message,
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).text,
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text).map { it.toString() }
    }

    /** The activities started since the last look: action, data and package of each. */
    fun started() = generateSequence { shadowOf(activity).nextStartedActivity }
            .map { "${it.action} ${it.data} ${it.`package`}" }.toList().reversed()

    /** Types text into the showing dialog's field, if it has one, and presses one of its buttons. */
    fun press(button: Int, text: String? = null) {
        // The cast expects the dialog's view to be an EditText, as the gift-code dialog has; when
        // no text is given, the field is left as it is.
        text?.let { (shadowOf(dialog).view as EditText).setText(it) }
        dialog.getButton(button).performClick()
        // Idling after the click lets any work posted from the button's handler finish before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
