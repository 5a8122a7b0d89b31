/*
 * Checks the branches the jobs depend on: joystick polls report only changes, empty dialog
 * arguments fall back to built-in texts, and unopenable links start nothing or fall back. It also
 * checks that null arguments and an unready ad reach nothing, and how the music player treats
 * volume and a bad file. Each branch runs through every bridge that holds it.
 */
package com.velrivel

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.hardware.input.InputManager
import android.net.Uri
import android.view.InputDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.InputDeviceBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.IOException

/** The rules and branches that the jobs rest on, through each bridge that holds them. */
class RulesTest : EngineTest() {
    @Test fun joystickPollReportsOnlyChanges() {
        val inputManager = activity.getSystemService(InputManager::class.java)
        shadowOf(inputManager).addInputDevice(InputDeviceBuilder.newBuilder().setId(7).setName("pad")
                .setSources(InputDevice.SOURCE_GAMEPAD).build())
        // The first round reports the new controller and is cleared, so the remaining rounds show
        // what happens afterwards.
        polls()
        ShadowLog.clear()
        polls()
        shadowOf(inputManager).removeInputDevice(7)
        polls()
        polls()
        val ticks = listOf("CShortHardVector2ClientRspi", "CRCTrueCatLevelShaderGiftcard",
                "CRCRootArgvClosedTaskSingleton", "CActionManagerDelayMatrixPackJsonSystem")
        // Worked through: a repeat poll with no change gives the four per-poll lines alone. The
        // poll after removal puts each bridge's "0 0" change line before its per-poll line, and
        // the next poll gives the four lines alone again.
        assertEquals(ticks + listOf("CPBuildSignSharedFromScore 0 0", ticks[0], "CBoneSetupOpCenterHead 0 0", ticks[1],
                "CPMeshVariantMouseDategramSign 0 0", ticks[2], "CRCSeekResponseColorLeakSwap 0 0", ticks[3]) + ticks,
                logs("engine"))
    }

    @Test fun exitDialogDefaultsAndCancel() {
        for (exit in exitDialogs) {
            // Both null and empty text fall back to the built-in message and button labels.
            for (text in listOf(null, "")) {
                engine({ exit(text, text, text) })
                assertEquals(listOf("VelriVel", "您确定要退出游戏吗？", "确定", "取消"), shown())
                press(DialogInterface.BUTTON_NEGATIVE)
                assertFalse(dialog.isShowing)
                assertFalse(activity.isFinishing)
            }
        }
    }

    @Test fun giftCodeDefaultsAndWhatSendsNothing() {
        for (gift in giftDialogs) {
            engine({ gift("", "", 5, "", "") })
            assertEquals(listOf("请输入礼包兑换码", "必须在联网模式下才可兑换，且每组兑换码只能使用一次！", "确定", "取消"), shown())
            // OK with an empty code, and cancel even with text typed, must both send nothing,
            // which the empty engine log at the end checks.
            press(DialogInterface.BUTTON_POSITIVE, "")
            engine({ gift("", "", 5, "", "") })
            press(DialogInterface.BUTTON_NEGATIVE, "typed")
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf<String>(), logs("engine"))
    }

    @Test fun storePageWithoutPlayStoreOrPackage() {
        // With checking on, starting an intent that no activity resolves fails, so only intents
        // with a registered ResolveInfo are recorded.
        shadowOf(activity.application).checkActivities(true)
        val any = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.browser"; name = "Browser" } }
        for ((store, pack) in storePages.zip(bridges)) {
            val link = "https://play.google.com/store/apps/details?id=$pack"
            // Only the plain VIEW intent for this link resolves, so the store-targeted start fails
            // and each bridge is expected to fall back to the link with no package.
            shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)), any)
            engine({ store(pack) }, { store(null) }, { store("") })
            assertEquals(listOf("android.intent.action.VIEW $link null"), started())
        }
        // The null and empty packages start nothing and each logs moreGames, so 2 calls for each
        // of 4 bridges give 8 lines.
        assertEquals(List(8) { "moreGames" }, logs("PRPaymentManager"))
    }

    @Test fun linkThatNoAppOpensIsDropped() {
        shadowOf(activity.application).checkActivities(true)
        engine(*openLinks.calls { open, name -> open("unknown:$name") })
        // No exception reaches the worker's get(), so a link that no app can open is simply
        // dropped.
        assertEquals(listOf<String>(), started())
    }

    @Test fun adReadyTellsNothingWhileNoAdIsReady() = assertLogs("engine", listOf(), *adReadyCalls)

    @Test fun nullArgumentsReachNothing() {
        engine(*events.calls { event, _ -> event(null, "1") }, *events.calls { event, name -> event(name, null) },
                *paymentNotices.calls { notice, _ -> notice(null, 1f) }, *removeOrders.calls { remove, _ -> remove(null) },
                *registers.calls { register, _ -> register(null) }, *adVideos.calls { video, _ -> video(null) },
                *adShowCounts.calls { count, _ -> count(null, 1) }, *onlineParams.calls { param, _ -> param(null) })
        // Tags are compared, so a line under any tag, not just the service's own, fails the test.
        assertEquals(listOf<String>(), ShadowLog.getLogs().map { it.tag })
    }

    @Test fun musicReplacesTheTrackKeepsTheVolumeAndLogsABadFile() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, -1) }
        // The volume is set before any player exists and is still expected on the next track.
        PRMP3Player.instance.setVolume(0.5f)
        PRMP3Player.instance.play("/first.mp3")
        val first = PRMP3Player.instance.player
        assertEquals(0.5f, shadowOf(first).leftVolume)
        // This makes setDataSource throw for /bad.mp3, which drives play into its catch branch.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/bad.mp3"), IOException("unreadable"))
        PRMP3Player.instance.play("/bad.mp3")
        // The first track was released before the bad one failed, so nothing is left playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
        assertNull(PRMP3Player.instance.player)
        assertEquals(listOf("cannot play /bad.mp3"), logs("PRMP3Player"))
    }
}
