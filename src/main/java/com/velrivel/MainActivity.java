/*
 * Starts the game: on creation the activity first records itself as VelriVel's main activity, then
 * makes one engine start call with the device model, the secure Android ID, the asset manager, the
 * screen size and density, the language, three app directories, the channel ID and the native
 * output sample rate.
 */
package com.velrivel;

import android.app.Activity;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import java.util.Locale;

/** The launcher activity: becomes the main activity and starts the engine. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before the engine call, so VelriVel methods that use the activity, such as
        // onReview, already find it.
        VelriVel.instance.setMainActivity(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        CRCSpecularToLocalizeSingaporeEngine.CPIconRouterArrayRayModelParseClientRef(
                Build.MODEL,
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                getAssets(),
                metrics.widthPixels,
                metrics.heightPixels,
                metrics.density,
                Locale.getDefault().getLanguage(),
                getApplicationInfo().dataDir,
                getFilesDir().getAbsolutePath(),
                getCacheDir().getAbsolutePath(),
                null,
                VelriVel.channelID,
                AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC),
                false);
    }
}
