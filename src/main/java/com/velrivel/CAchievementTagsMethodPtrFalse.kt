/*
 * Bridges a native game library and the Android app: the companion object loads the library,
 * exposes @JvmStatic functions that native code calls, and declares external functions that Kotlin
 * calls into native code. Most bridge functions post their work with runOnUiThread and forward it
 * to singleton managers for statistics, payments, ads, music, social sharing and online config.
 * When native code calls from a worker thread, it returns without waiting for that work. Nullable
 * arguments are checked before anything is posted, and the dialogs replace empty texts with
 * built-in defaults. Every bridge call goes through getActivity(), so the main activity must be
 * set before native code calls in.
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
 * Holds no instance state; all members live in the companion object so native code can reach them
 * as static methods.
 */
class CAchievementTagsMethodPtrFalse {
    companion object {

        init {
            // The native library must be loaded before any external function below is called, and
            // it must also be loaded before native code can call back into this class. Its name
            // comes from VelriVel.clientName.
            System.loadLibrary(VelriVel.clientName)
        }

        /**
         * Reports entering the named game to statistics; the report runs later on the UI thread.
         */
        @JvmStatic
        fun CNodeCacheInstanceInterUUID(name:String)
        {
            getActivity().runOnUiThread {
                VelriVel.instance.statistics.onEnterGame(name)
            }
        }

        /**
         * succ is an int flag from native code: any nonzero value becomes true, so 1, 2 and -1 all
         * count as success and only 0 counts as failure.
         */
        @JvmStatic
        fun CRCIntLocalizeLogTaskShared(name:String, succ:Int)
        {
            getActivity().runOnUiThread {
                VelriVel.instance.statistics.onLeaveGame(name, succ != 0)
            }
        }

        @JvmStatic
        fun CRCWidthPackageUUIDCaptionType()
        {
            getActivity().runOnUiThread {
                VelriVel.instance.statistics.onEnterStore()
            }
        }

        @JvmStatic
        fun CErrorPathProfileMirrorLang()
        {
            getActivity().runOnUiThread {
                VelriVel.instance.statistics.onLeaveStore()
            }
        }

        @JvmStatic
        fun CErrorDirAtomicDeclMergeSNSScreenAudio(show:Int)
        {
            getActivity().runOnUiThread {
                // Any nonzero value shows the cursor, and zero hides it.
                VelriVel.instance.joystick.showCursor(show != 0)
            }
        }

        /**
         * Asks the payment manager to restore earlier purchases; the result, if any, comes back
         * through the payment manager rather than through this call.
         */
        @JvmStatic
        fun CRCDirStateHdLightOpacityChatTimeScore()
        {
            getActivity().runOnUiThread {
                PRPaymentManager.instance.onRestoreIab()
            }
        }

        @JvmStatic
        fun CPParentMinActivityEmissiveStorage()
        {
            getActivity().runOnUiThread {
                PRPaymentManager.instance.checkState()
            }
        }

        @JvmStatic
        fun CPPoolHardX86TypeArgvPackage(od: String?) {
            // A null id is dropped before posting.
            if(od != null){
                getActivity().runOnUiThread {
                    PRPaymentManager.instance.removeOrder(od)
                }
            }
        }

        /**
         * The ?. call skips the update when onlineParam is null, and that null check is made when
         * the posted block runs, not when native code calls.
         */
        @JvmStatic
        fun CRCSecondDelayLiveInstallTmpTask()
        {
            getActivity().runOnUiThread {
                VelriVel.instance.onlineParam?.onUpdateOnlineConfigParam()
            }
        }

        @JvmStatic
        fun CPBackupLiveModeStrBash(product: String?)
        {
            if(product != null){
                getActivity().runOnUiThread {
                    PRAdManager.instance.showAdVideo(product)
                }
            }
        }

        /**
         * Both strings must be non-null, or the whole event is dropped; for example event "level"
         * with value null posts nothing.
         */
        @JvmStatic
        fun CTopUpFormatLangNetwork(event: String?, value: String?)
        {
            if(event != null && value != null){
                getActivity().runOnUiThread {
                    VelriVel.instance.onEvent(event, value)
                }
            }
        }

        /**
         * idx is passed to the payment manager's login unchanged.
         */
        @JvmStatic
        fun CPBackgroundInstallTextureDeskDocker(idx:Int)
        {
            getActivity().runOnUiThread {
                if (Looper.myLooper() == null)
                {
                    Looper.prepare()
                }
                PRPaymentManager.instance.login(idx)
            }
        }

        /**
         * volume is forwarded unchanged; no range check is made here.
         */
        @JvmStatic
        fun CTmpBugTangentHeaderInfo(volume:Float)
        {
            getActivity().runOnUiThread {
                PRMP3Player.instance.setVolume(volume)
            }
        }

        @JvmStatic
        fun CRCSocketConfigVolumeScanOpenCntIBConnection(path:String)
        {
            getActivity().runOnUiThread {
                PRMP3Player.instance.play(path)
            }
        }

        /**
         * A null transaction id drops the notification; price is forwarded as given.
         */
        @JvmStatic
        fun CPMiscNetworkAccountLenQuard(transId:String?, price:Float)
        {
            if(transId != null){
                getActivity().runOnUiThread {
                    VelriVel.instance.onPaymentNotify(transId, price)
                }
            }
        }

        /**
         * A null ad name drops the call; maxCnt is forwarded unchanged.
         */
        @JvmStatic
        fun CPRootMirrorMiniterRedisRouter(ad_name:String?, maxCnt:Int)
        {
            if(ad_name != null){
                getActivity().runOnUiThread {
                    PRAdManager.instance.setAdShowCount(ad_name, maxCnt)
                }
            }
        }

        /**
         * onAdReady is signalled only if the ad manager reports an ad ready at the moment the
         * block runs; otherwise this call does nothing.
         */
        @JvmStatic
        fun CPTexAtomicSubVariantPayFinal()
        {
            getActivity().runOnUiThread {
                if(PRAdManager.instance.isReady())
                {
                    VelriVel.instance.onAdReady()
                }
            }
        }

        /**
         * The payment manager gets the first chance to show its own exit dialog; only when
         * showExitDialog returns false is the local confirmation dialog built.
         */
        @JvmStatic
        fun CPEnvCacheTestHorseDefault(strMsg: String?, strBtn1: String?, strBtn2: String?)
        {
            val activity = getActivity()
            activity.runOnUiThread {
                if(!PRPaymentManager.instance.showExitDialog())
                {
                    val info = activity.applicationInfo
                    val stringId = info.labelRes
                    // A labelRes of 0 means the label is not a string resource, so the raw
                    // nonLocalizedLabel is used as the title instead.
                    val appName = if (stringId == 0)
                        info.nonLocalizedLabel.toString()
                    else
                        activity.getString(stringId)
                    val builder = AlertDialog.Builder(activity)
                    builder.setIcon(R.drawable.ic_launcher)
                    builder.setTitle(appName)
                    var msg = strMsg
                    var btn1 = strBtn1
                    var btn2 = strBtn2
                    // Null and empty arguments end up alike: null becomes an empty string here,
                    // and an empty string is replaced by the built-in default text below.
                    if(msg == null) msg = ""
                    if(btn1 == null) btn1 = ""
                    if(btn2 == null) btn2 = ""

                    msg = if(msg.length>0) msg else "您确定要退出游戏吗？"
                    btn1 = if(btn1.length>0) btn1 else "确定"
                    btn2 = if(btn2.length>0) btn2 else "取消"
                    builder.setMessage(msg)
                    // Confirming finishes the activity and then ends the whole process with
                    // System.exit(0), so no later app code runs.
                    builder.setPositiveButton(btn1) { dialog, which ->
                        activity.finish()
                        System.exit(0)
                    }
                    // The negative button only cancels the dialog and leaves the game running.
                    builder.setNegativeButton(btn2) { dialog, which -> dialog.cancel() }
                    builder.create()
                    builder.show()
                }
            }
        }

        /**
         * Unlike the exit dialog, these strings are non-null; empty ones fall back to built-in
         * defaults. param is not shown to the user but is passed back unchanged with the typed
         * text.
         */
        @JvmStatic
        fun CRCHomeZoomLeaderboardDeviceRefTable(title:String, msg:String, param:Int, btnOK:String, btnCancel:String)
        {
            val activity = getActivity()
            activity.runOnUiThread {
                val builder = AlertDialog.Builder(activity)
                builder.setIcon(R.drawable.ic_launcher)

                val xtitle = if (title.length > 0) title else "请输入礼包兑换码"
                val xmsg = if (msg.length > 0) msg else "必须在联网模式下才可兑换，且每组兑换码只能使用一次！"
                val xbtnOK = if (btnOK.length > 0) btnOK else "确定"
                val xbtnCancel = if (btnCancel.length > 0) btnCancel else "取消"
                builder.setTitle(xtitle)
                builder.setMessage(xmsg)

                // A single-line EditText is the dialog's content view, and the OK handler reads
                // its text.
                val et = EditText(activity)
                et.setSingleLine()
                builder.setView(et)

                builder.setPositiveButton(xbtnOK) { dialog, which ->
                    val text = et.text.toString()
                    // Empty input is ignored, so OK on an empty field sends nothing back, just as
                    // Cancel does.
                    if (text.length > 0)
                        VelriVel.instance.setKeyboardInput(text, param)
                }
                builder.setNegativeButton(xbtnCancel) { dialog, which -> dialog.cancel() }
                builder.create()
                builder.show()
            }
        }

        @JvmStatic
        fun CStationAtomFinalFloatPanelTestConnUniform(whenTime:Int, msg:String, title:String)
        {

        }

        /**
         * A null item list is dropped; otherwise the string is forwarded unchanged to the payment
         * manager.
         */
        @JvmStatic
        fun javafuncPaymentReg(items:String?)
        {
            if(items != null){
                getActivity().runOnUiThread {
                    PRPaymentManager.instance.CRCExceptionParamaBtnInstanceIBVolumeThriftDown(items)
                }
            }
        }

        @JvmStatic
        fun CRCCallbackInterHoldFunctorialEncode(link: String)
        {
            val activity = getActivity()
            activity.runOnUiThread {
                // The link is handed to whichever app handles ACTION_VIEW for that URI; a link
                // that no app handles is dropped.
                val uri = Uri.parse(link)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        }

        /**
         * Asks the social manager to show itself on the UI thread.
         */
        @JvmStatic
        fun CRCKeyboardContextArrayAudioMode()
        {
            getActivity().runOnUiThread {
                PRSNSManager.instance.show()
            }
        }

        /**
         * productId, name and priceDollar are forwarded to startPayment unchanged.
         */
        @JvmStatic
        fun CRCSeekCountrySubNodeNumber(productId:String, name:String, priceDollar:Float)
        {
            getActivity().runOnUiThread {
                PRPaymentManager.instance.startPayment(productId, name, priceDollar)
            }
        }

        /**
         * Forwards a payment event and its value to the payment manager on the UI thread.
         */
        @JvmStatic
        fun CRCPartyRenderOpenArgvWrite(event:String, value:String)
        {
            getActivity().runOnUiThread {
                PRPaymentManager.instance.onPaymentEvent(event, value)
            }
        }

        @JvmStatic
        fun CPDategramBottomColorExcelWidthVector2VariantIB()
        {
            getActivity().runOnUiThread {
                VelriVel.instance.onReview()
            }
        }

        @JvmStatic
        fun CPBtnTmpCastUpPos()
        {
            getActivity().runOnUiThread {
                VelriVel.instance.onUIThreadFirstRun()
            }
        }

        /**
         * Runs on the calling thread, unlike the posted bridge calls. It compares the current
         * joystick connection with the last value kept in mJoystick and calls native
         * CBoneSetupOpCenterHead only on a change; for example, a pad connected after a false
         * state sends (0, 1) once, and later calls send nothing until the pad disconnects, which
         * sends (0, 0). CRCTrueCatLevelShaderGiftcard is called on every pass.
         */
        @JvmStatic
        fun CMsgAchievementGameCurrentMaterial()
        {
            val joystick = VelriVel.instance.joystick.hasDeviceConnected()
            if(joystick != mJoystick)
            {
                mJoystick = joystick
                CBoneSetupOpCenterHead(0, if (mJoystick) 1 else 0)
            }
            CRCTrueCatLevelShaderGiftcard()
        }

        /**
         * Last joystick state seen by CMsgAchievementGameCurrentMaterial; it starts false, so a
         * pad that is already connected at the first call is reported once.
         */
        private var mJoystick:Boolean = false
        private var mNeedReset:Boolean = false

        /**
         * Every bridge call depends on VelriVel.instance.mainActivity already being set.
         */
        fun getActivity(): Activity {
            return VelriVel.instance.mainActivity
        }

        /**
         * A null key is dropped; the ?. call skips the request when onlineParam is null at the
         * moment the block runs.
         */
        @JvmStatic
        fun CBottomDepthMergeAlbumLeaderboard(key:String?)
        {
            if(key != null)
            {
                getActivity().runOnUiThread {
                    VelriVel.instance.onlineParam?.getOnlineConfigParam(key)
                }
            }
        }

        /**
         * A null or empty package name opens the payment manager's more-games page instead.
         * Otherwise the store listing URL is built by appending pack, and is first aimed at the
         * store app with setPackage; if that app is missing, the same URL is tried again without a
         * package, so any ACTION_VIEW handler can open it.
         */
        @JvmStatic
        fun CElunaBodyInterstitialBoxBufferRefFinal(pack: String?)
        {
            val activity = getActivity()
            activity.runOnUiThread {
                if(pack == null || pack.length <= 0){
                    PRPaymentManager.instance.moreGames()
                }else {
                    try {
                        val playStoreUri = Uri.parse("https://play.google.com/store/apps/details?id=" + pack)
                        val playStoreIntent = Intent(Intent.ACTION_VIEW, playStoreUri)
                        playStoreIntent.setPackage("com.android.vending")
                        activity.startActivity(playStoreIntent)
                    } catch (e: ActivityNotFoundException) {
                        val anyAppUri = Uri.parse("https://play.google.com/store/apps/details?id=" + pack)
                        val anyAppIntent = Intent(Intent.ACTION_VIEW, anyAppUri)
                        activity.startActivity(anyAppIntent)
                    }
                }
            }
        }

        /**
         * Each external function below is bound to the native library loaded in init, and first
         * access to the companion loads it before any of them can run. Arguments cross as JNI
         * ints, floats, booleans and nullable strings.
         */
        @JvmStatic
        external fun CBoneSetupOpCenterHead(joystick: Int, enable: Int)

        @JvmStatic
        external fun CClosedSocketAllocBoxFocusChildHelper()

        @JvmStatic
        external fun COnlyRightHostTouchArrayBattery(name: String?, channel: String?)

        @JvmStatic
        external fun CPMatrixDawnWriteAxisInstance(joystick: Int, code: Int, state: Int)

        @JvmStatic
        external fun CPPartyReduceDriverMovingKey(idx: Int, x: Float, y:Float)

        @JvmStatic
        external fun CPRspiMemoryAxisInstanceRouter(joystick: Int, lx: Float, ly: Float, rx: Float, ry:Float)

        @JvmStatic
        external fun CPTmpDawnMovingGitAxisPonyZoomTags()

        @JvmStatic
        external fun CPToolchainRedisPartyOnlyValue(level: Int)

        @JvmStatic
        external fun CPVersionNumBtnDirNumRunWindowBash(keyCode: Int)

        @JvmStatic
        external fun CRCInterThisPosServerSize()

        @JvmStatic
        external fun CRCMtrlContextFlagsPrimitiveDefined(product: String?, name: String?, price: String?)

        @JvmStatic
        external fun CRCOtherOpCaptionSpecularRouter(product: String?)

        @JvmStatic
        external fun CRCPointerRefOrderLogBatteryToDoc()

        /**
         * Passes the device and environment setup to native code in one call: asset manager,
         * screen width, height and density, language, storage paths, obb file, channel id, sound
         * frequency and the hd flag.
         */
        @JvmStatic
        external fun CRCRootDategramDataUpCatLight(model:String?, deviceID:String?,
                                                   assetMgr:AssetManager?, width:Int, height:Int, density:Float,
                                                   language:String?, rootPath:String?, docPath:String?, cachePath:String?, obbFile:String?,
                                                   mChannelID:String?, soundFrequency:Int, hdMode:Boolean)

        @JvmStatic
        external fun CRCTrueCatLevelShaderGiftcard()

        @JvmStatic
        external fun CRCUIntArrayAudioHeightBatteryDawnHandleBug(product:String?, order:String?, accID:String?, zoneID:Int, userID:Int, sign1:String?, sign2:String?)

        @JvmStatic
        external fun CRCUtilBatteryConfigExcelTable()

        @JvmStatic
        external fun CRCWallImageAnnabelChangedPayModelZoomWidth()

        @JvmStatic
        external fun CRCWarningTimeGlslMiscInterstitialPathAnnabelSecond(idx: Int, x: Float, y:Float)

        @JvmStatic
        external fun CSpecularDocVolumeEyesDefault(idx: Int, x: Float, y:Float)

        @JvmStatic
        external fun CStorageBoxCompleteProtoAudio(name: String?, channel: String?)

        @JvmStatic
        external fun CStrManagerHelperDuplicateFlags(product: String?, order: String?, accID: String?, zoneID:Int, userID:Int, sign1:String?, sign2:String?)

        @JvmStatic
        external fun CThisNameFunctorialMemTiny(msg: String?, channel: String?, param: Int)
    }
}
