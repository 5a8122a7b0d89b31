/*
 * Bridges a native library and the Android app in both directions. The native side calls the
 * @JvmStatic callbacks, and most of them post their work to the main activity's UI thread with
 * runOnUiThread before passing it to app singletons for payment, ads, statistics, music and
 * joystick handling. The external declarations at the end go the other way, letting Kotlin push
 * input, purchase and lifecycle data into the native library. The only state that changes is
 * mJoystick, which remembers the last joystick connection state sent to native code so that only
 * changes are reported. Loading the library in the companion's init must happen before any
 * external call, and the callbacks that use activity need VelriVel.instance.mainActivity to be
 * set.
 */
package com.velrivel

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Looper
import android.widget.EditText

/**
 * Has no instance members; everything sits in the companion, so native code reaches it only
 * through static entry points.
 */
class CRCSpecularToLocalizeSingaporeEngine {

    companion object {
        init {
            // Runs once, the first time the companion is touched, so the native library named by
            // VelriVel.clientName is loaded before any external function here can be called.
            System.loadLibrary(VelriVel.clientName)
        }

        /**
         * Read again on every access, never cached, so each callback posts to whichever activity
         * VelriVel currently holds as its main activity.
         */
        val activity: Activity
            get() = VelriVel.instance.mainActivity

        private var mNeedReset = false
        /**
         * Starts false, so a joystick that is already connected on the first poll is reported
         * once; after that, only changes are reported.
         */
        private var mJoystick = false


        @JvmStatic
        fun CRCStateSystemPackageBackgroundHead() {
            // This poll runs on the caller's thread and is not posted to the UI thread, unlike
            // most callbacks below.
            val joystick = VelriVel.instance.joystick.hasDeviceConnected()

            // report joystick connection changes to native code
            if (joystick != mJoystick) {
                mJoystick = joystick
                // Joystick index 0 is the only one reported here. Example: the state goes from
                // false to true, so (0, 1) is sent; a later poll that still reads true sends
                // nothing.
                CPBuildSignSharedFromScore(0, if (mJoystick) 1 else 0)
            }

            // Called on every poll, whether or not the joystick state changed.
            CShortHardVector2ClientRspi()
        }


        @JvmStatic
        fun CCenterCaptionWebPlayerAxis() {
            // Native calls can arrive off the main thread; runOnUiThread queues the block, or runs
            // it at once when already on the UI thread.
            activity.runOnUiThread {
                VelriVel.instance.statistics.onEnterStore()
            }
        }

        @JvmStatic
        fun CPHardUtilRangePosDogValid() {
            activity.runOnUiThread {
                PRSNSManager.instance.show()
            }
        }

        @JvmStatic
        fun CIndexJsonThriftEyesUnlock(show: Int) {
            activity.runOnUiThread {
                // Any nonzero value shows the cursor; only 0 hides it.
                VelriVel.instance.joystick.showCursor(show != 0)
            }
        }

        @JvmStatic
        fun CInfoFinalDensityPointerNative(idx: Int) {
            activity.runOnUiThread {
                // Looper.prepare throws if the thread already has a looper, so it is called only
                // when myLooper() returns null.
                if (Looper.myLooper() == null) {
                    Looper.prepare()
                }
                PRPaymentManager.instance.login(idx)
            }
        }

        @JvmStatic
        fun CRCShellLangRenderBeginMoving(
            productId: String,
            name: String,
            priceDollar: Float
        ) {
            activity.runOnUiThread {
                // All three values are passed through unchanged; the price stays a Float.
                PRPaymentManager.instance.startPayment(productId, name, priceDollar)
            }
        }

        @JvmStatic
        fun CPCatVBOriEmptyDriverEmpty(transId: String?, price: Float) {
            // A null transaction id is dropped without any notification.
            if (transId == null) return
            activity.runOnUiThread {
                VelriVel.instance.onPaymentNotify(transId, price)
            }
        }

        @JvmStatic
        fun CRCShortZoreMatrixTrueValueArgvFunder(
            strMsg: String?,
            strBtn1: String?,
            strBtn2: String?
        ) {
            // Captured once, so the label lookup, the dialog and finish() all use the same
            // activity even if mainActivity changes before the block runs.
            val activity = this.activity
            activity.runOnUiThread {
                // the payment manager may show its own exit dialog instead
                if (!PRPaymentManager.instance.showExitDialog()) {
                    val applicationInfo = activity.applicationInfo
                    // labelRes is 0 when the label is not a string resource; the raw
                    // nonLocalizedLabel is used then.
                    val stringId = applicationInfo.labelRes
                    val applicationName =
                        if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else activity.getString(
                            stringId
                        )

                    val dlg = AlertDialog.Builder(activity)
                    dlg.setIcon(R.drawable.ic_launcher)
                    //set title
                    dlg.setTitle(applicationName)

                    //dialog message
                    var msg = strMsg ?: ""
                    if (msg.isEmpty()) {
                        msg = "您确定要退出游戏吗？"
                    }


                    var btn1 = strBtn1 ?: ""
                    if (btn1.isEmpty()) {
                        btn1 = "确定"
                    }

                    var btn2 = strBtn2 ?: ""
                    if (btn2.isEmpty()) {
                        btn2 = "取消"
                    }

                    dlg.setMessage(msg)
                    dlg.setPositiveButton(
                        btn1
                    ) { dialog, which ->
                        activity.finish()
                        // Ends the whole process with status 0 right after finishing the activity,
                        // so the native library's state goes with it.
                        System.exit(0)
                    }
                    dlg.setNegativeButton(
                        btn2
                    ) { dialog, which -> dialog.cancel() }
                    dlg.create()
                    dlg.show()
                }
            }

        }

        @JvmStatic
        fun CRCDubaiXProjSwapEventColorImage(volume: Float) {
            activity.runOnUiThread {
                PRMP3Player.instance.setVolume(volume)
            }
        }

        @JvmStatic
        fun CRCLocalizeMemWndSNSTextureSocketTranslateTable(path: String) {
            activity.runOnUiThread {
                // The path is passed on unchanged; nothing here checks whether it exists.
                PRMP3Player.instance.play(path)
            }
        }


        @JvmStatic
        fun CRCElunaValidHardDepthAlbum() {
            activity.runOnUiThread {
                PRPaymentManager.instance.onRestoreIab()
            }
        }

        @JvmStatic
        fun CRCMaterialFalseChatCastTmp() {
            activity.runOnUiThread {
                VelriVel.instance.statistics.onLeaveStore()
            }
        }

        @JvmStatic
        fun CRCIconSetupRectRefDensity(name: String, succ: Int) {
            activity.runOnUiThread {
                // Any nonzero succ counts as success.
                VelriVel.instance.statistics.onLeaveGame(name, succ != 0)
            }
        }

        @JvmStatic
        fun CPMessageSingletonExcelExcelDefined(name: String) {
            activity.runOnUiThread {
                VelriVel.instance.statistics.onEnterGame(name)
            }
        }

        @JvmStatic
        fun CRCIBSizeScanInstallEnd(od: String?) {
            // A null order id is ignored.
            if (od == null) return
            activity.runOnUiThread {
                PRPaymentManager.instance.removeOrder(od)
            }
        }

        @JvmStatic
        fun CRCMobVolumeDriverXProjQuard(
            whenTime: Int,
            msg: String,
            title: String
        ) {
        }

        @JvmStatic
        fun CRCTagsBoneRouterGroupSafeFirst() {
            activity.runOnUiThread {
                VelriVel.instance.onReview()
            }
        }

        /**
         * Shows a one-line text input dialog; each of the four texts falls back to a built-in
         * default when the caller passes an empty string.
         */
        @JvmStatic
        fun CPVolumeLowThreadTopTop(
            title: String,
            msg: String,
            param: Int,
            btnOK: String,
            btnCancel: String
        ) {
            val activity = this.activity
            activity.runOnUiThread {
                val builder = AlertDialog.Builder(activity)
                builder.setIcon(R.drawable.ic_launcher)
                var tt = "请输入礼包兑换码"
                var message = "必须在联网模式下才可兑换，且每组兑换码只能使用一次！"
                var btn1 = "确定"
                var btn2 = "取消"

                if (title.isNotEmpty()) {
                    tt = title
                }
                if (msg.isNotEmpty()) {
                    message = msg
                }
                if (btnOK.isNotEmpty()) {
                    btn1 = btnOK
                }
                if (btnCancel.isNotEmpty()) {
                    btn2 = btnCancel
                }

                builder.setTitle(tt)
                builder.setMessage(message)

                val edittext = EditText(activity)
                // Single-line mode keeps the Enter key from adding line breaks to the code that is
                // typed.
                edittext.setSingleLine(true)
                builder.setView(edittext)
                builder.setPositiveButton(btn1)
                { dialogx, which ->
                    val content = edittext.text.toString()
                    // Empty input is not forwarded, so pressing the positive button with a blank
                    // field just closes the dialog.
                    if (content.isNotEmpty()) {
                        // param comes back unchanged next to the text, so native code can match
                        // the answer to its request.
                        VelriVel.instance.setKeyboardInput(content, param)
                    }
                }
                builder.setNegativeButton(btn2) { dialogx, which -> dialogx.cancel() }
                builder.create()
                builder.show()
            }
        }

        @JvmStatic
        fun CLeftAdMtrlPackageTaskKeySafeClose(pack: String?) {
            val activity = this.activity
            activity.runOnUiThread {

                // without a package name, fall back to the "more games" page
                if (pack == null || pack.length <= 0) {
                    PRPaymentManager.instance.moreGames()
                    return@runOnUiThread
                }
                // Tries the store app first by pinning the intent to its package; if that app is
                // missing, startActivity throws ActivityNotFoundException.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$pack")
                    intent.setPackage("com.android.vending")
                    activity.startActivity(intent)
                } catch (anf: ActivityNotFoundException) {
                    // Opens the same store details address without a package restriction, so any
                    // app that handles the address can show it. This second startActivity is not
                    // inside a try.
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$pack")
                    )
                    activity.startActivity(intent)
                }
            }
        }

        @JvmStatic
        fun CPDockerTcpHddInterstitialActivity() {
            activity.runOnUiThread {
                VelriVel.instance.onUIThreadFirstRun()
            }
        }

        @JvmStatic
        fun CPGitGameFramePtrFocusRecoverCountryZore(product: String?) {
            // A null product is ignored.
            if (product == null) return
            activity.runOnUiThread {
                PRAdManager.instance.showAdVideo(product)
            }
        }

        @JvmStatic
        fun CPLoopLowTcpCountChild() {
            activity.runOnUiThread {
                PRPaymentManager.instance.checkState()
            }
        }

        @JvmStatic
        fun CRCMaterialBoxAssertInternalShort(link: String) {
            val activity = this.activity
            activity.runOnUiThread {
                // The link is parsed as given and opened by whatever app handles its scheme;
                // a link that no app handles is dropped.
                val uri: Uri = Uri.parse(link)
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (anf: ActivityNotFoundException) {
                }
            }
        }

        @JvmStatic
        fun CInterstitialSubThreadArrayWrite(key: String?) {
            // A null key is ignored; if onlineParam is null on the UI thread, the safe call skips
            // the lookup.
            if (key == null) return
            activity.runOnUiThread {
                VelriVel.instance.onlineParam?.getOnlineConfigParam(key)
            }

        }

        @JvmStatic
        fun CRangeThisProtoScoreSharedClientAffectOther(event: String, value: String) {
            activity.runOnUiThread {
                PRPaymentManager.instance.onPaymentEvent(event, value)
            }
        }

        @JvmStatic
        fun CNetworkLightConnInputSNSNetworkPackageCloud(
            ad_name: String?,
            maxCnt: Int
        ) {
            // A null ad name is ignored; maxCnt is passed on unchanged.
            if (ad_name == null) return
            activity.runOnUiThread {
                PRAdManager.instance.setAdShowCount(ad_name, maxCnt)
            }
        }

        @JvmStatic
        fun CRCTimerBaseFrameHandleSingletonMovingStationProtobuf(
            event: String?,
            value: String?
        ) {
            // Both strings must be non-null, or nothing is posted.
            if (event == null || value == null) return

            activity.runOnUiThread {
                VelriVel.instance.onEvent(event, value)
            }
        }

        @JvmStatic
        fun CRCTableFailedOtherMainReleaseBoostPrimitive() {
            activity.runOnUiThread {
                // Readiness is checked on the UI thread at run time, not when native code asked;
                // if ads are not ready, nothing happens.
                if (PRAdManager.instance.isReady()) {
                    VelriVel.instance.onAdReady()
                }
            }
        }

        @JvmStatic
        fun CPIntDubaiLoginLogAffectExcelIcon() {
            activity.runOnUiThread {
                VelriVel.instance.onlineParam?.onUpdateOnlineConfigParam()
            }
        }

        @JvmStatic
        fun javafuncPaymentReg(items: String?) {
            // The items string is forwarded as-is to the payment manager.
            if (items == null) return
            activity.runOnUiThread {
                PRPaymentManager.instance.CRCExceptionParamaBtnInstanceIBVolumeThriftDown(items)
            }
        }


        // native methods

        @JvmStatic
        external fun CRCThreadMinExcelInterVariant()

        /**
         * Each external function binds to a native symbol whose JNI name contains this package and
         * class name, so renaming either one makes calls fail with UnsatisfiedLinkError.
         */
        @JvmStatic
        external fun CPOnlineScreenReduceIntAxisConnInterDesk(
            idx: Int,
            x: Float,
            y: Float
        )

        @JvmStatic
        external fun CShortHardVector2ClientRspi()

        @JvmStatic
        external fun CRCTranslateBeginFloatLibMtrl(msg: String?, channel: String?, param: Int)

        @JvmStatic
        external fun CRCGiftcardHeaderExceptionCntTime(
            product: String?,
            order: String?,
            accID: String?,
            zoneID: Int,
            userID: Int,
            sign1: String?,
            sign2: String?
        )

        @JvmStatic
        external fun CVersionAtomicVertSystemMatrix(product: String?, name: String?, price: String?)

        /**
         * idx, x and y go to native code unchanged, in the same order as the touch entry points
         * near it.
         */
        @JvmStatic
        external fun CRCDriverPackVector2BeginRender(idx: Int, x: Float, y: Float)


        @JvmStatic
        external fun CGateSharedEmissiveParentDelay(name: String?, channel: String?)

        @JvmStatic
        external fun CRCNodeActionUniformSharedBottom(name: String?, channel: String?)

        /**
         * Sends one joystick's left and right stick axes to native code in a single call.
         */
        @JvmStatic
        external fun CCursorLockActivityFramePrice(
            joystick: Int,
            lx: Float,
            ly: Float,
            rx: Float,
            ry: Float
        )

        @JvmStatic
        external fun CEngineAxisReadyHddWeb()

        /**
         * Hands native code its start-up environment: device strings, an AssetManager for reading
         * bundled assets, screen size and density, language, storage paths, channel, sound
         * frequency and HD mode.
         */
        @JvmStatic
        external fun CPIconRouterArrayRayModelParseClientRef(
            model: String?,
            deviceID: String?,
            assetMgr: AssetManager?,
            width: Int,
            height: Int,
            density: Float,
            language: String?,
            rootPath: String?,
            docPath: String?,
            cachePath: String?,
            obbFile: String?,
            mChannelID: String?,
            soundFrequency: Int,
            hdMode: Boolean
        )

        @JvmStatic
        external fun CPMapPoolDensityPonyConfigNextTrans()

        @JvmStatic
        external fun CCloudWidthVertTouchChat(level: Int)

        @JvmStatic
        external fun COnlyScreenMatrixMessageContext()

        @JvmStatic
        external fun COnlineResponseUnlockRightDensity(idx: Int, x: Float, y: Float)

        @JvmStatic
        external fun CPZoneVersionMovingTextureWrite()

        /**
         * Carries a button event as three ints: joystick index, key code and state.
         */
        @JvmStatic
        external fun CPAssertAdPriceDriverLib(joystick: Int, code: Int, state: Int)

        /**
         * Receives the joystick connection changes from the poll above, with enable set to 1 for
         * connected and 0 for disconnected.
         */
        @JvmStatic
        external fun CPBuildSignSharedFromScore(joystick: Int, enable: Int)

        /**
         * Has the same seven-argument signature as CRCGiftcardHeaderExceptionCntTime: product,
         * order, account, two numeric ids and two sign strings.
         */
        @JvmStatic
        external fun CPLogFileDocHelperCloseLang(
            product: String?,
            order: String?,
            accID: String?,
            zoneID: Int,
            userID: Int,
            sign1: String?,
            sign2: String?
        )

        @JvmStatic
        external fun CPBoundingChangedSwapAccumStream(keyCode: Int)

        @JvmStatic
        external fun CLoopMethodServerTranslateMovingMouseProfileContext()

        @JvmStatic
        external fun CBoundingVariantMergeBackAlbumJsonCallback(product: String?)
    }


}
