package com.velrivel

import android.os.Build
import android.os.Looper
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.Locale

/** The jobs, each through the four bridges, called from a worker thread as the engine calls them. */
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private lateinit var activity: MainActivity

    @Before fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLog.clear()
    }

    private fun engine(vararg calls: () -> Unit) {
        val worker = Executors.newSingleThreadExecutor()
        calls.forEach { worker.submit(Callable(it)).get() }
        worker.shutdown()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test fun startHandsTheDeviceToTheEngine() {
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "device7")
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(second, VelriVel.instance.mainActivity)
        val screen = second.resources.displayMetrics
        assertEquals(listOf("CPIconRouterArrayRayModelParseClientRef ${Build.MODEL} device7 assets " +
                "${screen.widthPixels} ${screen.heightPixels} ${screen.density.toInt()} ${Locale.getDefault().language} " +
                "${second.applicationInfo.dataDir} ${second.filesDir} ${second.cacheDir} null google 0 false"),
                logs("engine"))
    }
}
