/*
 * Checks that all four bridges reach the same result for each job the engine asks of the Android
 * side. Each bridge passes its own name or number, so the expected lines tell the bridges apart.
 * Results are read from service log tags, the engine calls logged under "engine", dialogs, started
 * activities, window flags, the pointer icon and the shadow media player. Most tests feed four
 * calls to assertLogs; the dialog, cursor and music tests loop so they can check state after every
 * call.
 */
package com.velrivel

import android.content.DialogInterface
import android.hardware.input.InputManager
import android.os.Build
import android.provider.Settings
import android.view.InputDevice
import android.view.PointerIcon
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.InputDeviceBuilder
import java.util.Locale

/** One test a job, each through its four entry points, in the order Specular, Achievement, VBModel, Redis. */
class JobsTest : EngineTest() {
    /**
     * This is the expected prefix of a store-page intent, holding the action and the link; tests
     * append the package id and the intent's target package.
     */
    private val store = "android.intent.action.VIEW https://play.google.com/store/apps/details?id="

    @Test fun startHandsTheDeviceToTheEngine() {
        // The ID is stored before a second activity is built, so that activity's onCreate reads
        // "device7".
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "device7")
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The newest activity replaces the first one as VelriVel's main activity.
        assertEquals(second, VelriVel.instance.mainActivity)
        val screen = second.resources.displayMetrics
        // Only the second start line is expected, because start() cleared the first. Density is
        // expected in whole-number form, the sample-rate slot as 0, and the null and false
        // arguments as they are passed.
        assertEquals(listOf("CPIconRouterArrayRayModelParseClientRef ${Build.MODEL} device7 assets " +
                "${screen.widthPixels} ${screen.heightPixels} ${screen.density.toInt()} ${Locale.getDefault().language} " +
                "${second.applicationInfo.dataDir} ${second.filesDir} ${second.cacheDir} null google 0 false"),
                logs("engine"))
    }

    /**
     * Each bridge passes its own name, so "onEnterGame s" comes from Specular and "onEnterGame r"
     * from Redis.
     */
    @Test fun enterLevel() = assertLogs("PRStatistics", bridges.map { "onEnterGame $it" },
            { CRCSpecularToLocalizeSingaporeEngine.CPMessageSingletonExcelExcelDefined("s") },
            { CAchievementTagsMethodPtrFalse.CNodeCacheInstanceInterUUID("a") },
            { CRCVBModelLogPayAnnabelProduceCount.CPEngineTypeNumHandleEluna("v") },
            { CRedisBtnJsonLangSubInter.CTuneUserDensityMtrlBoxParama("r") })

    /**
     * The int argument becomes a flag: 1 and -2 are both expected as true and 0 as false, so any
     * nonzero value counts as true.
     */
    @Test fun leaveLevel() = assertLogs("PRStatistics",
            listOf("onLeaveGame s true", "onLeaveGame a false", "onLeaveGame v true", "onLeaveGame r false"),
            { CRCSpecularToLocalizeSingaporeEngine.CRCIconSetupRectRefDensity("s", 1) },
            { CAchievementTagsMethodPtrFalse.CRCIntLocalizeLogTaskShared("a", 0) },
            { CRCVBModelLogPayAnnabelProduceCount.CRCWriteDBIndexIntervalFalseRange("v", -2) },
            { CRedisBtnJsonLangSubInter.CBonePosVector4GateNotifyPrimitiveNode("r", 0) })

    @Test fun enterStore() = assertLogs("PRStatistics", List(4) { "onEnterStore" },
            { CRCSpecularToLocalizeSingaporeEngine.CCenterCaptionWebPlayerAxis() },
            { CAchievementTagsMethodPtrFalse.CRCWidthPackageUUIDCaptionType() },
            { CRCVBModelLogPayAnnabelProduceCount.CAccumOpUpContextOp() },
            { CRedisBtnJsonLangSubInter.CRCExcelColorClsParseTask() })

    @Test fun leaveStore() = assertLogs("PRStatistics", List(4) { "onLeaveStore" },
            { CRCSpecularToLocalizeSingaporeEngine.CRCMaterialFalseChatCastTmp() },
            { CAchievementTagsMethodPtrFalse.CErrorPathProfileMirrorLang() },
            { CRCVBModelLogPayAnnabelProduceCount.CPIntervalArrayCachePosParse() },
            { CRedisBtnJsonLangSubInter.CPFreeBottomLeaderboardScoreLockInterstitialCountryCursor() })

    @Test fun customEvent() = assertLogs("PRStatistics", bridges.map { "onEvent $it 1" },
            *events.calls { event, name -> event(name, "1") })

    @Test fun paymentNotice() = assertLogs("PRStatistics", bridges.map { "onPaymentNotify $it 1.5" },
            *paymentNotices.calls { notice, name -> notice(name, 1.5f) })

    @Test fun joystickPoll() {
        // The first round runs with no controller attached and its lines are dropped, so only the
        // round after the device appears is checked.
        polls()
        ShadowLog.clear()
        val inputManager = activity.getSystemService(InputManager::class.java)
        // The device's sources include the gamepad and joystick bits, the same mask
        // PRJoystick.hasDeviceConnected tests.
        shadowOf(inputManager).addInputDevice(InputDeviceBuilder.newBuilder().setId(7).setName("pad")
                .setSources(InputDevice.SOURCE_GAMEPAD or InputDevice.SOURCE_JOYSTICK).build())
        polls()
        // Each bridge logs a change line ending in 1 for the newly attached controller and then
        // its per-poll line, giving eight lines in bridge order.
        assertEquals(listOf("CPBuildSignSharedFromScore 0 1", "CShortHardVector2ClientRspi",
                "CBoneSetupOpCenterHead 0 1", "CRCTrueCatLevelShaderGiftcard",
                "CPMeshVariantMouseDategramSign 0 1", "CRCRootArgvClosedTaskSingleton",
                "CRCSeekResponseColorLeakSwap 0 1", "CActionManagerDelayMatrixPackJsonSystem"), logs("engine"))
    }

    @Test fun cursor() {
        // The int is read as a flag: 1 and 2 show the arrow pointer, and 0 hides it with
        // TYPE_NULL.
        for ((show, call) in listOf<Pair<Boolean, () -> Unit>>(
                true to { CRCSpecularToLocalizeSingaporeEngine.CIndexJsonThriftEyesUnlock(1) },
                false to { CAchievementTagsMethodPtrFalse.CErrorDirAtomicDeclMergeSNSScreenAudio(0) },
                true to { CRCVBModelLogPayAnnabelProduceCount.CPModelInstallHostOnlinePass(2) },
                false to { CRedisBtnJsonLangSubInter.CRCHeadPricePtrThreeLogFile(0) })) {
            engine(call)
            val type = if (show) PointerIcon.TYPE_ARROW else PointerIcon.TYPE_NULL
            // The icon is checked after each call, and the flags alternate, so every bridge must
            // change the icon itself.
            assertEquals(PointerIcon.getSystemIcon(activity, type), activity.window.decorView.pointerIcon)
        }
    }

    /**
     * Each bridge passes a distinct number from 1 to 4, and the numbers are expected back in that
     * order.
     */
    @Test fun login() = assertLogs("PRPaymentManager", (1..4).map { "login $it" },
            { CRCSpecularToLocalizeSingaporeEngine.CInfoFinalDensityPointerNative(1) },
            { CAchievementTagsMethodPtrFalse.CPBackgroundInstallTextureDeskDocker(2) },
            { CRCVBModelLogPayAnnabelProduceCount.CRCLogLeakDriverBtnClientAdDategramHdd(3) },
            { CRedisBtnJsonLangSubInter.CBufferAnnabelCacheIntervalSingaporeSign(4) })

    /**
     * Each start is expected to log the bridge name, item and price, followed by ": unpaid".
     */
    @Test fun buy() = assertLogs("PRPaymentManager", bridges.map { "startPayment $it gem 0.99: unpaid" },
            { CRCSpecularToLocalizeSingaporeEngine.CRCShellLangRenderBeginMoving("s", "gem", 0.99f) },
            { CAchievementTagsMethodPtrFalse.CRCSeekCountrySubNodeNumber("a", "gem", 0.99f) },
            { CRCVBModelLogPayAnnabelProduceCount.CEncodeDistSharedMainAd("v", "gem", 0.99f) },
            { CRedisBtnJsonLangSubInter.CFalseDockerNumberWindowParty("r", "gem", 0.99f) })

    @Test fun restorePurchases() = assertLogs("PRPaymentManager", List(4) { "onRestoreIab: nothing to restore" },
            { CRCSpecularToLocalizeSingaporeEngine.CRCElunaValidHardDepthAlbum() },
            { CAchievementTagsMethodPtrFalse.CRCDirStateHdLightOpacityChatTimeScore() },
            { CRCVBModelLogPayAnnabelProduceCount.CCompleteStringConnRootFloat() },
            { CRedisBtnJsonLangSubInter.CRCCntProfileSingaporeDataMain() })

    @Test fun paymentState() = assertLogs("PRPaymentManager", List(4) { "checkState: unpaid" },
            { CRCSpecularToLocalizeSingaporeEngine.CPLoopLowTcpCountChild() },
            { CAchievementTagsMethodPtrFalse.CPParentMinActivityEmissiveStorage() },
            { CRCVBModelLogPayAnnabelProduceCount.CMeshCacheOnlyTextureFunder() },
            { CRedisBtnJsonLangSubInter.CPHoldFinalAtomNextDiffuseFunderButton() })

    @Test fun removeOrder() = assertLogs("PRPaymentManager", bridges.map { "removeOrder $it" },
            *removeOrders.calls { remove, name -> remove(name) })

    @Test fun registerItems() = assertLogs("PRPaymentManager", bridges.map { "register $it" },
            *registers.calls { register, name -> register(name) })

    @Test fun paymentEvent() = assertLogs("PRPaymentManager", bridges.map { "onPaymentEvent $it 1" },
            { CRCSpecularToLocalizeSingaporeEngine.CRangeThisProtoScoreSharedClientAffectOther("s", "1") },
            { CAchievementTagsMethodPtrFalse.CRCPartyRenderOpenArgvWrite("a", "1") },
            { CRCVBModelLogPayAnnabelProduceCount.CPInstallJsonReadyMaxPrimitive("v", "1") },
            { CRedisBtnJsonLangSubInter.CMeshSamplePointerRunVB("r", "1") })

    @Test fun exitDialog() {
        // Each bridge's name is sent as the message, so the dialog shown tells which bridge built
        // it.
        for ((exit, name) in exitDialogs.zip(bridges)) {
            engine({ exit(name, "yes", "no") })
            // The title is always VelriVel, whatever the bridge sends.
            assertEquals(listOf("VelriVel", name, "yes", "no"), shown())
            // The dialog is dismissed so that the next bridge's dialog is the one shown() reads.
            dialog.dismiss()
        }
    }

    @Test fun giftCode() {
        // Params 1 to 4 are sent both as the message and as the int, and the code typed for each
        // is gift1 to gift4.
        for ((gift, param) in giftDialogs.zip(1..4)) {
            engine({ gift("Code", "$param", param, "ok", "no") })
            assertEquals(listOf("Code", "$param", "ok", "no"), shown())
            // Pressing OK with text typed should send that text to the engine along with the
            // channel and the param.
            press(DialogInterface.BUTTON_POSITIVE, "gift$param")
        }
        // For example, param 3 with code gift3 gives "CRCTranslateBeginFloatLibMtrl gift3 google
        // 3", the call that VelriVel.setKeyboardInput makes.
        assertEquals((1..4).map { "CRCTranslateBeginFloatLibMtrl gift$it google $it" }, logs("engine"))
    }

    @Test fun openLink() {
        engine(*openLinks.calls { open, name -> open("https://$name.example") })
        // Links open as plain VIEW intents with no target package, which is why each line ends in
        // null.
        assertEquals(bridges.map { "android.intent.action.VIEW https://$it.example null" }, started())
    }

    @Test fun storePage() {
        // Activity checking is off here, so Robolectric records every intent and the
        // store-targeted one counts as started; RulesTest covers the case where it cannot open.
        engine(*storePages.calls { store, name -> store("$name.game") })
        // For example, bridge a gives the link ending in id=a.game, aimed at the package
        // com.android.vending.
        assertEquals(bridges.map { "$store$it.game com.android.vending" }, started())
    }

    @Test fun review() {
        engine({ CRCSpecularToLocalizeSingaporeEngine.CRCTagsBoneRouterGroupSafeFirst() },
                { CAchievementTagsMethodPtrFalse.CPDategramBottomColorExcelWidthVector2VariantIB() },
                { CRCVBModelLogPayAnnabelProduceCount.CThriftReleaseTaskTestNext() },
                { CRedisBtnJsonLangSubInter.CRCParamaCacheIndexAmbientCeui() })
        // Every bridge is expected to open the store page of the app's own package, com.velrivel.
        assertEquals(List(4) { "${store}com.velrivel com.android.vending" }, started())
    }

    @Test fun firstRun() {
        for (call in listOf({ CRCSpecularToLocalizeSingaporeEngine.CPDockerTcpHddInterstitialActivity() },
                { CAchievementTagsMethodPtrFalse.CPBtnTmpCastUpPos() },
                { CRCVBModelLogPayAnnabelProduceCount.CRCKeyboardRunFalseScanCloud() },
                { CRedisBtnJsonLangSubInter.CRCNetworkTangentHelperPonyList() })) {
            // The flag is cleared first so that each bridge has to set it itself rather than
            // inherit it from the previous call.
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            engine(call)
            assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    @Test fun adVideo() = assertLogs("PRAdManager", bridges.map { "showAdVideo $it" },
            *adVideos.calls { video, name -> video(name) })

    @Test fun adShowCount() = assertLogs("PRAdManager", bridges.map { "setAdShowCount $it 3" },
            *adShowCounts.calls { count, name -> count(name, 3) })

    @Test fun adReady() {
        // An ad must be ready before the engine is told; stop() clears this flag again.
        PRAdManager.instance.setReady(true)
        assertLogs("engine", List(4) { "CEngineAxisReadyHddWeb" }, *adReadyCalls)
    }

    @Test fun share() = assertLogs("PRSNSManager", List(4) { "show" },
            { CRCSpecularToLocalizeSingaporeEngine.CPHardUtilRangePosDogValid() },
            { CAchievementTagsMethodPtrFalse.CRCKeyboardContextArrayAudioMode() },
            { CRCVBModelLogPayAnnabelProduceCount.CLeakCaptionMtrlNodeSetup() },
            { CRedisBtnJsonLangSubInter.CRCUIntLibRotatePosDir() })

    @Test fun updateOnlineParams() = assertLogs("PROnlineParam", List(4) { "onUpdateOnlineConfigParam" },
            { CRCSpecularToLocalizeSingaporeEngine.CPIntDubaiLoginLogAffectExcelIcon() },
            { CAchievementTagsMethodPtrFalse.CRCSecondDelayLiveInstallTmpTask() },
            { CRCVBModelLogPayAnnabelProduceCount.CBashFloatInputRenderThrift() },
            { CRedisBtnJsonLangSubInter.CPFalseElunaFileProduceCloud() })

    @Test fun getOnlineParam() = assertLogs("PROnlineParam", bridges.map { "getOnlineConfigParam $it" },
            *onlineParams.calls { param, name -> param(name) })

    @Test fun playMusic() {
        // Every data source gets media info with a 5000 ms duration, which the shadow player needs
        // before it accepts a file.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, -1) }
        for ((path, call) in listOf<Pair<String, () -> Unit>>(
                "/s.mp3" to { CRCSpecularToLocalizeSingaporeEngine.CRCLocalizeMemWndSNSTextureSocketTranslateTable("/s.mp3") },
                "/a.mp3" to { CAchievementTagsMethodPtrFalse.CRCSocketConfigVolumeScanOpenCntIBConnection("/a.mp3") },
                "/v.mp3" to { CRCVBModelLogPayAnnabelProduceCount.CRCOnlineMapHddInterstitialSoftDevice("/v.mp3") },
                "/r.mp3" to { CRedisBtnJsonLangSubInter.CPCountVector4FirstAdDuplicateTmpShared("/r.mp3") })) {
            engine(call)
            // The player is read after each call because play builds a new player per track, so
            // the field holds the latest one.
            val player = PRMP3Player.instance.player
            assertEquals(DataSource.toDataSource(path), shadowOf(player).dataSource)
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).state)
            assertEquals(true, player.isLooping)
        }
    }

    @Test fun musicVolume() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, -1) }
        // A track must be playing first, since setVolume only reaches a player that already
        // exists.
        PRMP3Player.instance.play("/music.mp3")
        for ((volume, call) in listOf<Pair<Float, () -> Unit>>(
                0.1f to { CRCSpecularToLocalizeSingaporeEngine.CRCDubaiXProjSwapEventColorImage(0.1f) },
                0.2f to { CAchievementTagsMethodPtrFalse.CTmpBugTangentHeaderInfo(0.2f) },
                0.3f to { CRCVBModelLogPayAnnabelProduceCount.CAudioTransCompleteLogUTF(0.3f) },
                0.4f to { CRedisBtnJsonLangSubInter.CPEyesZoomRenderRouterLocalize(0.4f) })) {
            engine(call)
            // leftVolume should equal the value sent, because PRMP3Player sets both channels to
            // the same volume.
            assertEquals(volume, shadowOf(PRMP3Player.instance.player).leftVolume)
        }
    }
}
