/*
 * Bridges a native library and the Android app: native code calls the static methods below, and
 * each one forwards the request to the statistics, payment, ad, music, joystick or social helpers,
 * or shows a dialog. Almost every method posts its work to the main activity's UI thread, so it is
 * safe to call from a native thread. The companion's init loads the native library when the class
 * is first used, and the `external` declarations are only usable after that load. Only `mJoystick`
 * holds state between calls; it lets the joystick poll notify native code only when the connection
 * changes.
 */
package com.velrivel

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Looper
import android.widget.EditText

class CRCVBModelLogPayAnnabelProduceCount {

    companion object {

        /**
         * A getter rather than a stored value, so each call reads the current `mainActivity` at
         * that moment.
         */
        val activity get() = VelriVel.instance.mainActivity

        init {
            // Runs while the companion is being initialized, which happens when the class is first
            // loaded, so the library named by `VelriVel.clientName` is linked before any native
            // method below can be called.
            System.loadLibrary(VelriVel.clientName)
        }

        /**
         * Last joystick-connected state that was sent to native code, compared in
         * `CRCUpVBAmbientClosedUUID` so that only changes are reported.
         */
        private var mJoystick = false
        private var mNeedReset = false

        //cpp -> java
        @JvmStatic fun CPEngineTypeNumHandleEluna(name : String) {
            // Native calls can come from any thread, and `runOnUiThread` moves the statistics call
            // onto the main thread, running it at once if already there.
            activity.runOnUiThread {
                VelriVel.instance.statistics.onEnterGame(name)
            }
        }
        @JvmStatic fun CRCWriteDBIndexIntervalFalseRange(name : String, succ: Int) {
            activity.runOnUiThread {
                // Native code passes an int flag: any nonzero value counts as success, and only 0
                // counts as failure.
                VelriVel.instance.statistics.onLeaveGame(name, succ!=0)
            }
        }
        @JvmStatic fun CCompleteStringConnRootFloat() {
            activity.runOnUiThread {
                PRPaymentManager.instance.onRestoreIab()
            }
        }
        @JvmStatic fun CEncodeDistSharedMainAd(productId : String, name : String, priceDollar : Float) {
            activity.runOnUiThread {
                PRPaymentManager.instance.startPayment(productId, name, priceDollar)
            }
        }
        @JvmStatic fun CPInstallJsonReadyMaxPrimitive(event : String, value : String) {
            activity.runOnUiThread {
                PRPaymentManager.instance.onPaymentEvent(event, value)
            }
        }
        @JvmStatic fun CPInstallHeadChildThreeAccum(ad_name : String?, maxCnt : Int) {
            // The null check runs on the calling thread before posting, so a null ad name is
            // dropped quietly and never reaches the ad manager.
            if (ad_name == null) return
            activity.runOnUiThread {
                PRAdManager.instance.setAdShowCount(ad_name, maxCnt)
            }
        }
        @JvmStatic fun CPConnReadyChannelTagsNextLeakCallback(product : String?) {
            if (product == null) return
            activity.runOnUiThread {
                PRAdManager.instance.showAdVideo(product)
            }
        }
        @JvmStatic fun CRCSocketMethodChangedWinWallpaperTaskActionScore() {
            activity.runOnUiThread {
                // Only a ready ad triggers `onAdReady`; when the ad is not ready, nothing is
                // reported back.
                if (PRAdManager.instance.isReady()) {
                    VelriVel.instance.onAdReady()
                }
            }
        }
        @JvmStatic fun CAudioTransCompleteLogUTF(volume: Float) {
            activity.runOnUiThread {
                PRMP3Player.instance.setVolume(volume)
            }
        }
        @JvmStatic fun CRCLogLeakDriverBtnClientAdDategramHdd(idx: Int) {
            activity.runOnUiThread {
                if (Looper.myLooper() == null) Looper.prepare()
                PRPaymentManager.instance.login(idx)
            }
        }
        @JvmStatic fun CLeakCaptionMtrlNodeSetup() {
            activity.runOnUiThread {
                PRSNSManager.instance.show()
            }
        }
        @JvmStatic fun CBashFloatInputRenderThrift() {
            activity.runOnUiThread {
                VelriVel.instance.onlineParam?.onUpdateOnlineConfigParam()
            }
        }
        @JvmStatic fun CAccumOpUpContextOp() {
            activity.runOnUiThread {
                VelriVel.instance.statistics.onEnterStore()
            }
        }
        @JvmStatic fun CPIntervalArrayCachePosParse() {
            activity.runOnUiThread {
                VelriVel.instance.statistics.onLeaveStore()
            }
        }
        @JvmStatic fun CRCKeyboardRunFalseScanCloud() {
            activity.runOnUiThread {
                VelriVel.instance.onUIThreadFirstRun()
            }
        }
        @JvmStatic fun CMeshCacheOnlyTextureFunder() {
            activity.runOnUiThread {
                PRPaymentManager.instance.checkState()
            }
        }
        @JvmStatic fun CPEyesSysIOInfoEventSafe(transId: String?, price : Float) {
            if (transId == null) return
            activity.runOnUiThread {
                VelriVel.instance.onPaymentNotify(transId, price)
            }
        }
        @JvmStatic fun CPLangAssertTuneDeviceAtomic(event: String?, value: String?) {
            if (event == null || value == null) return
            activity.runOnUiThread {
                VelriVel.instance.onEvent(event, value)
            }
        }
        @JvmStatic fun CRCUpVBAmbientClosedUUID() {
            // Unlike most methods here, this runs on the caller's thread without posting. Example:
            // `mJoystick` is false and a pad connects, so `joystick` is true, the values differ,
            // the field becomes true and native receives (0, 1). Later polls while it stays
            // connected send nothing until a disconnect sends (0, 0).
            val joystick = VelriVel.instance.joystick.hasDeviceConnected()
            if (joystick != mJoystick) {
                mJoystick = joystick
                CPMeshVariantMouseDategramSign(0, if (mJoystick) 1 else 0)
            }
            // Called on every poll, whether or not the joystick state changed.
            CRCRootArgvClosedTaskSingleton()
        }
        @JvmStatic fun CPModelInstallHostOnlinePass(show: Int) {
            activity.runOnUiThread {
                // Any nonzero `show` displays the cursor, and 0 hides it.
                VelriVel.instance.joystick.showCursor(show != 0)
            }
        }
        @JvmStatic fun CRCOnlineMapHddInterstitialSoftDevice(path: String) {
            activity.runOnUiThread {
                PRMP3Player.instance.play(path)
            }
        }
        @JvmStatic fun CThriftReleaseTaskTestNext() {
            activity.runOnUiThread {
                VelriVel.instance.onReview()
            }
        }
        @JvmStatic fun CReadyBaseXProjShellParseCenterCurrent(od: String?) {
            if(od == null) return
            activity.runOnUiThread {
                PRPaymentManager.instance.removeOrder(od)
            }
        }
        @JvmStatic fun CReduceGlslTaskVector3Misc(key: String?) {
            if(key == null) return
            activity.runOnUiThread {
                // `onlineParam` is nullable, and when it is null the request is skipped without
                // any reply.
                VelriVel.instance.onlineParam?.getOnlineConfigParam(key)
            }
        }
        @JvmStatic fun CPLanguageAlbumBackupChangedInterfaceScoreBtnRedis(link: String) {
            // Reads the activity once, so the same instance both posts the work and starts the
            // intent.
            val activity = activity
            activity.runOnUiThread {
                val uri = Uri.parse(link)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    // A link that no installed app can handle throws `ActivityNotFoundException`,
                    // which is caught so the call just does nothing.
                    activity.startActivity(intent)
                } catch (ignored: ActivityNotFoundException) {
                    // No app handles the link: nothing opens.
                }
            }
        }

        @JvmStatic fun CRayOpDownFocusManager(whenTime: Int, msg: String, title: String) {
        }

        @JvmStatic fun CPMergeAtomicKeyHorseNumThisStatusHost(pack: String?) {
            val activity = activity
            activity.runOnUiThread{
                // A null or empty package name falls back to the payment manager's more-games
                // screen; any other value opens that app's store page.
                if (pack == null || pack.isEmpty()) {
                    PRPaymentManager.instance.moreGames()
                } else {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$pack")
                        // Limits the intent to the Play Store app. If it is missing, the catch
                        // opens the same URL with no package, so any handler such as a browser can
                        // take it; that second start is not guarded.
                        intent.setPackage("com.android.vending")
                        activity.startActivity(intent)
                    } catch (ignored: ActivityNotFoundException) {
                        activity.startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$pack")))
                    }
                }
            }
        }

        //java -> cpp
        @JvmStatic external fun CAmbientVector3ElunaZoreOpacityTable(level: Int)
        /**
         * The `external` functions are implemented in the loaded native library and are called
         * from Kotlin to push events into native code.
         */
        @JvmStatic external fun CDefinedWriteSystemMouseConn(product: String?, name: String?, price: String?)
        @JvmStatic external fun CHeaderNamePointerFreeInput(name: String?, channel: String?)
        @JvmStatic external fun CPOpacityStatusDeclCloseDategram(product: String?)
        /**
         * Passes device, display, language, storage path, channel and audio settings to native
         * code in a single call, with many of the values nullable.
         */
        @JvmStatic external fun CRCIntPayLangShortSetupChat(model: String?, deviceID: String?, assetMgr: AssetManager?,
                                                            width: Int, height: Int, density: Float, language: String?,
                                                            rootPath: String?, docPath: String?, cachePath: String?, obbFile: String?,
                                                            mChannelID: String?, soundFrequency: Int,
                                                            hdMode: Boolean)

        @JvmStatic external fun CPCaptionStatusContextNodeInterGroup()
        @JvmStatic external fun CRCUUIDUUIDZoreRefWarning(idx: Int, x: Float, y: Float)
        @JvmStatic external fun CRCCRCLockOriEncodeSample(idx: Int, x: Float, y: Float)
        @JvmStatic external fun CVector3RenderResultIntervalCacheTestHelper(idx: Int, x: Float, y: Float)
        @JvmStatic external fun CMtrlStreamQuardUpBufferMode()
        @JvmStatic external fun CRCRootArgvClosedTaskSingleton()
        @JvmStatic external fun CPKeyboardMovingCastPayIB()
        @JvmStatic external fun CPLabGameUUIDSeekOp()

        @JvmStatic external fun COpacityLogNodeAchievementBackup()
        @JvmStatic external fun CLeftAnnabelTranslateTexCompletePack(product: String?, order: String?, accID: String?, zoneID: Int, userID: Int, sign1: String?, sign2: String?)
        @JvmStatic external fun CSocketModelCountryBackupBackground(product: String?, order: String?, accID: String?, zoneID: Int, userID: Int, sign1: String?, sign2: String?)
        @JvmStatic external fun CPSystemAtomicAffectNodeTrue(joystick: Int, lx: Float, ly: Float, rx: Float, ry: Float)
        @JvmStatic external fun CRCClientOpacityGameZoomOrderSecond()
        @JvmStatic external fun CPFromOpacityInterstitialFromCache(name: String?, channel: String?)
        @JvmStatic external fun CPMeshVariantMouseDategramSign(joystick: Int, enable: Int)
        @JvmStatic external fun CRCQuardSafeExcelBeginBackAchievement(joystick: Int, code: Int, state: Int)
        @JvmStatic external fun CXProjChildCloudPlayerOrder(keyCode: Int)
        @JvmStatic external fun CRCTangentDeviceDirSNSPackage(msg: String?, channel: String?, param: Int)

        @JvmStatic
        fun javafuncPaymentReg(items: String?) {
            // A null item list is dropped before posting, so the payment manager only receives
            // non-null text.
            if(items == null) return
            activity.runOnUiThread {
                PRPaymentManager.instance.CRCExceptionParamaBtnInstanceIBVolumeThriftDown(items)
            }
        }

        /**
         * 输入礼包兑换码
         */
        @JvmStatic
        fun CPIBMaterialProfileWndAxis(title : String, msg : String, param: Int, btnOK : String, btnCancel: String) {
            val activity = activity
            activity.runOnUiThread{

                // Builds a dialog with a single-line text field; empty title, message or button
                // strings fall back to built-in default text.
                val builder = AlertDialog.Builder(activity)
                builder.setIcon(R.drawable.ic_launcher)
                builder.setTitle(if (title.length > 0) title else "请输入礼包兑换码")
                builder.setMessage(if (msg.length > 0) msg else "必须在联网模式下才可兑换，且每组兑换码只能使用一次！")
                val editText = EditText(activity)
                editText.setSingleLine()
                builder.setView(editText)

                builder.setPositiveButton(if (btnOK.length > 0) btnOK else "确定") { dialog, _ ->
                    val text = editText.text.toString()
                    // Blank input is ignored. Non-empty text is passed on together with `param`,
                    // so the receiver can match the answer to the request that opened the dialog.
                    if (text.isNotEmpty()) {
                        VelriVel.instance.setKeyboardInput(text, param)
                    }
                }
                builder.setNegativeButton(if (btnCancel.length > 0) btnCancel else "取消"
                ) { dialog, _ -> dialog.cancel() }
                builder.create()
                builder.show()
            }
        }

        @JvmStatic
        fun CRCThisStateParseBodyOfPosLogFileTask(strMsg : String?, strBtn1 : String?, strBtn2: String?) {
            val activity = activity
            activity.runOnUiThread{
                // Null arguments become empty strings, which then pick the default texts below.
                val msg = strMsg ?: ""
                val btn1 = strBtn1 ?: ""
                val btn2 = strBtn2 ?: ""
                // When the payment manager's `showExitDialog` returns true, no dialog of its own
                // is shown; this one appears only when it returns false.
                if (!PRPaymentManager.instance.showExitDialog()) {
                    val applicationInfo = activity.applicationInfo
                    // A `labelRes` of 0 means the app label is not a string resource, so the plain
                    // `nonLocalizedLabel` is used as the title instead.
                    val stringId = applicationInfo.labelRes
                    val appTitle: String =
                            if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else activity.getString(stringId)

                    val builder = AlertDialog.Builder(activity)
                    builder.setIcon(R.drawable.ic_launcher)
                    builder.setTitle(appTitle)
                    builder.setMessage(if (msg.length > 0) msg else "您确定要退出游戏吗？")
                    builder.setPositiveButton(
                            if (btn1.length > 0) btn1 else "确定") { dialog, which ->
                        activity.finish()
                        // After finishing the activity, `System.exit(0)` ends the whole process,
                        // so native state does not live on in the background.
                        System.exit(0)
                    }
                    builder.setNegativeButton(
                            if (btn2.length > 0) btn2 else "取消") { dialog, which -> dialog.cancel() }
                    builder.create()
                    builder.show()
                }
            }
        }
    }
}
