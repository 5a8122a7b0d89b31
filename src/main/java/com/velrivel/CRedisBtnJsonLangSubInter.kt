/*
 * Connects a native library to Android services: the companion's init loads the library named by
 * VelriVel.clientName, the external functions hand input, purchase and setup data to native code,
 * and the @JvmStatic functions expose Kotlin actions under static names. Most of the Kotlin
 * functions capture their arguments in a Runnable and post it with runOnUiThread on the activity
 * that VelriVel.getInstance().getMainActivity() returns. That work therefore runs later on the UI
 * thread, not on the calling thread. It forwards to PRPaymentManager, PRAdManager, PRMP3Player,
 * PRSNSManager, or VelriVel's statistics, joystick and online-parameter objects, or it builds
 * AlertDialogs in place. The only state that changes between calls is mJoystick, which the
 * joystick check reads and writes without locking.
 */
package com.velrivel

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Looper
import android.widget.EditText

class CRedisBtnJsonLangSubInter {
    companion object {
        /**
         * Runs once, when the companion is first initialised, so the library is loaded before any
         * external function below can be reached. If System.loadLibrary throws, the companion
         * cannot be initialised and no member here is usable.
         */
        init {
            System.loadLibrary(VelriVel.clientName)
        }

        @JvmStatic
        external fun CActionManagerDelayMatrixPackJsonSystem()
        @JvmStatic
        external fun CDelayPrimitiveThreeTrueChild(name: String, channel: String)
        @JvmStatic
        external fun CEmptyParsePanelCallbackZoneMax(msg: String, channel: String, param: Int)
        @JvmStatic
        external fun CLightMaterialInterfaceColorName()
        @JvmStatic
        external fun CManagerTangentLogFileMap(idx: Int, x: Float, y: Float)
        @JvmStatic
        external fun CPScanLogTypeBeginFree(product: String, order: String, accID: String, zoneID: Int, userID: Int, sign1: String, sign2: String)
        @JvmStatic
        external fun CPShellHddRightEndCursor(joystick: Int, code: Int, state: Int)
        @JvmStatic
        external fun CPSignDeclFunctorialTypeUser(keyCode: Int)
        @JvmStatic
        external fun CPUpPowerUTFForegroundVolumeConnectionTable()
        @JvmStatic
        external fun CPVector2WinHardRangeBoneContextResponseAd(joystick: Int,lx: Float,ly: Float,rx: Float,ry: Float)
        /**
         * Takes the device, display, locale, storage paths, channel and audio settings in one
         * call, and assetMgr is the only argument that may be null.
         */
        @JvmStatic
        external fun CRCCeuiAchievementLockVariantPay( model: String, deviceID: String,assetMgr: AssetManager?,
                                                       width: Int, height: Int, density: Float,
                                                       language: String,rootPath: String,
                                                       docPath: String,cachePath: String,obbFile: String,
                                                       mChannelID: String, soundFrequency: Int,hdMode: Boolean)
        @JvmStatic
        external fun CRCCntErrorOriRouterRedisIntClsPack()
        @JvmStatic
        external fun CRCInputBeginBoxWallAchievementBackupVert()
        @JvmStatic
        external fun CRCLightSNSIntLogImageSwap()
        @JvmStatic
        external fun CRCProducePathLibGateArgvGameDiffuseInterval(idx: Int, x: Float, y: Float)
        @JvmStatic
        external fun CRCSeekResponseColorLeakSwap(joystick: Int, enable: Int)
        @JvmStatic
        external fun CRCShortChatAchievementIntervalTagsGate(product: String, order: String, accID: String, zoneID: Int, userID: Int, sign1: String, sign2: String)
        @JvmStatic
        external fun CRCUniformAdHddFunctorialVoid(product: String, name: String, price:String)
        @JvmStatic
        external fun CRCXProjCacheConsoleUTFAccountFirstEventSNS(idx: Int, x: Float, y: Float)
        @JvmStatic
        external fun CRCZoreLogFileZoreNotifyMisc(product: String)
        @JvmStatic
        external fun CScoreSocketMsgParamaSecond(level: Int)
        @JvmStatic
        external fun CSizeStateScoreHeightClosed(name: String, channel: String)
        @JvmStatic
        external fun CZoreClosedTranslateContextFunderEmissiveTypeBase()

        fun getActivity(): Activity {
            return VelriVel.getInstance().getMainActivity()
        }

        @JvmStatic
        fun CBonePosVector4GateNotifyPrimitiveNode(name: String, succ: Int) {
            // succ is an int flag, and any non-zero value counts as success, so 1 and -1 both pass
            // true to onLeaveGame.
            getActivity().runOnUiThread(Runnable {
                VelriVel.getInstance().getStatistics().onLeaveGame(name, succ != 0)
            })
        }

        @JvmStatic
        fun CBufferAnnabelCacheIntervalSingaporeSign(idx: Int) {
            getActivity().runOnUiThread(Runnable {
                // Looper.prepare throws if the thread already has a looper, so it is called only
                // when myLooper() returns null.
                if (Looper.myLooper() == null) {
                    Looper.prepare()
                }
                PRPaymentManager.getInstance().login(idx)
            })
        }

        @JvmStatic
        fun CDensityThisDeclJsonServer(pack: String?) {
            val activity: Activity = getActivity()
            activity.runOnUiThread(Runnable {
                // A null or empty package name opens moreGames instead of a store details page.
                if (pack == null || pack.length <= 0) {
                    PRPaymentManager.getInstance().moreGames()
                } else {
                    var isSucc = true
                    try {
                        // The first attempt limits the intent to the package com.android.vending.
                        // If no activity there handles it, ActivityNotFoundException is caught and
                        // the flag below is cleared.
                        activity.startActivity(Intent(
                            Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pack)
                        ).setPackage("com.android.vending"))

                    } catch (anfe: ActivityNotFoundException) {
                        isSucc = false
                    }
                    // isSucc is false only when the restricted intent threw, and then the same
                    // details URI is sent without a package, so any app that handles the link may
                    // open it.
                    if (!isSucc) {
                        activity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pack)
                            )
                        )
                    }
                }
            })
        }

        @JvmStatic
        fun CFalseDockerNumberWindowParty(productId: String, name: String, priceDollar: Float) {
            getActivity().runOnUiThread(Runnable {
                PRPaymentManager.getInstance().startPayment(productId,name,priceDollar)
            })
        }

        /**
         * Holds the last joystick state sent to native code. It starts false, so a device that is
         * already connected at the first check is still reported.
         */
        private var mJoystick = false
        private var mNeedReset = false

        @JvmStatic
        fun CMapSeekBackupFlagsUnlock() {
            // This runs on the calling thread and is not posted to the UI thread. The enable flag
            // reaches native code only on a change: with mJoystick false and a device found, it
            // sends (0, 1) once, later calls send nothing, and a disconnect sends (0, 0).
            val joystick = VelriVel.getInstance().getJoystick().hasDeviceConnected()
            if (joystick != mJoystick) {
                mJoystick = joystick
                CRCSeekResponseColorLeakSwap(0, if (mJoystick) 1 else 0)
            }

            // Called on every invocation, whether or not the joystick state changed.
            CActionManagerDelayMatrixPackJsonSystem()
        }

        @JvmStatic
        fun CMeshSamplePointerRunVB(event: String, value: String) {
            getActivity().runOnUiThread(Runnable {
                PRPaymentManager.getInstance().onPaymentEvent(event, value)
            })
        }

        @JvmStatic
        fun COriManagerFlagsOpacityQuard(ad_name: String?, maxCnt: Int) {
            // A null ad_name is dropped before anything is posted, and maxCnt is passed on
            // unchecked.
            if (ad_name != null) {
                getActivity().runOnUiThread(Runnable {
                    PRAdManager.getInstance().setAdShowCount(ad_name, maxCnt)
                })
            }
        }

        // play BGM
        @JvmStatic
        fun CPCountVector4FirstAdDuplicateTmpShared(path: String) {
            getActivity().runOnUiThread(Runnable {
                PRMP3Player.getInstance().play(path)
            })
        }

        @JvmStatic
        fun CPDepthCacheConnCallbackStation(
            title: String,
            msg: String,
            param: Int,
            btnOK: String,
            btnCancel: String
        ) {
            val activity: Activity = getActivity()
            activity.runOnUiThread(Runnable {
                // Each empty argument falls back to a built-in default text, so a caller can pass
                // empty strings to keep the stock title, message and button labels.
                val builder = AlertDialog.Builder(activity)
                builder.setIcon(R.drawable.ic_launcher)
                var strInput = "请输入礼包兑换码"
                if (title.length > 0) {
                    strInput = title
                }
                var strText = "必须在联网模式下才可兑换，且每组兑换码只能使用一次！"
                if (msg.length > 0) {
                    strText = msg
                }
                var strOK = "确定"
                if (btnOK.length > 0) {
                    strOK = btnOK
                }
                var strCancel = "取消"
                if (btnCancel.length > 0) {
                    strCancel = btnCancel
                }
                builder.setTitle(strInput)
                builder.setMessage(strText)

                // 获取用户输入
                val editText = EditText(activity)
                editText.setSingleLine()
                builder.setView(editText)
                // Only non-empty input reaches setKeyboardInput, together with param unchanged.
                // Pressing OK on an empty field closes the dialog without any call.
                builder.setPositiveButton(strOK, DialogInterface.OnClickListener { dialog, which ->
                    val editstr = editText.text.toString()
                    if (editstr.length > 0) {
                        VelriVel.getInstance().setKeyboardInput(editstr, param)
                    }
                })
                // Cancel closes the dialog without calling back, so the receiver of param gets
                // nothing in that case.
                builder.setNegativeButton(strCancel) { dialog, which -> dialog.cancel() }
                // 创建
                val dialog = builder.create()
                // 显示
                dialog.show()
            })
        }

        // BGM volume
        @JvmStatic
        fun CPEyesZoomRenderRouterLocalize(volume: Float) {
            getActivity().runOnUiThread(Runnable {
                PRMP3Player.getInstance().setVolume(volume)
            })
        }

        @JvmStatic
        fun CPFalseElunaFileProduceCloud() {
            getActivity().runOnUiThread(Runnable {
                // getOnlineParam() may return null, and the safe call then skips the update
                // silently.
                VelriVel.getInstance().getOnlineParam()?.onUpdateOnlineConfigParam()
            })
        }

        @JvmStatic
        fun CPFreeBottomLeaderboardScoreLockInterstitialCountryCursor() {
            getActivity().runOnUiThread(Runnable {
                VelriVel.getInstance().getStatistics().onLeaveStore()
            })
        }

        @JvmStatic
        fun CPHoldFinalAtomNextDiffuseFunderButton() {
            getActivity().runOnUiThread(Runnable {
                PRPaymentManager.getInstance().checkState()
            })
        }

        // jump link
        @JvmStatic
        fun CPImageContextFormatInterstitialGateNameCast(link: String) {
            val activity: Activity = getActivity()
            activity.runOnUiThread(Runnable {
                val uri = Uri.parse(link)
                // The link is opened as given; the system chooses the app that handles it, and a
                // link that no app handles is dropped.
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (anfe: ActivityNotFoundException) {
                }
            })
        }

        @JvmStatic
        fun CPLogFileLockSingletonClientTimer(event: String?, value: String?) {
            // Both strings must be non-null, or the event is dropped without posting.
            if (event != null && value != null) {
                getActivity().runOnUiThread(Runnable {
                    VelriVel.getInstance().onEvent(event, value)
                })
            }
        }

        @JvmStatic
        fun CRCAnnabelContextBoundingTaskTopEmptyWebSoft(od: String?) {
            if (od != null) {
                getActivity().runOnUiThread(Runnable {
                    // A null order id is dropped, and removeOrder runs only for a real id.
                    PRPaymentManager.getInstance().removeOrder(od)
                })
            }
        }

        @JvmStatic
        fun CRCClosedRangeLoginFinalStr(transId: String?, price: Float) {
            // A null transId skips the notification entirely, and price is forwarded exactly as
            // given.
            if (transId != null) {
                getActivity().runOnUiThread(Runnable {
                    VelriVel.getInstance().onPaymentNotify(transId, price)
                })
            }
        }

        @JvmStatic
        fun CRCCntProfileSingaporeDataMain() {
            getActivity().runOnUiThread(Runnable {
                PRPaymentManager.getInstance().onRestoreIab()
            })
        }

        @JvmStatic
        fun CRCCurrentKeyTaskSNSLeak(key: String?) {
            if (key != null) {
                getActivity().runOnUiThread(Runnable {
                    // A null key is dropped before posting, and a null online-param object skips
                    // the lookup.
                    VelriVel.getInstance().getOnlineParam()?.getOnlineConfigParam(key)
                })
            }
        }

        @JvmStatic
        fun CRCDeskScanReduceCRCSeek() {
            getActivity().runOnUiThread(Runnable {
                // isReady() is checked when the runnable runs, not when this function is called,
                // and onAdReady fires only if the ad is ready at that later moment.
                if (PRAdManager.getInstance().isReady()) {
                    VelriVel.getInstance().onAdReady()
                }
            })
        }

        @JvmStatic
        fun CRCExcelColorClsParseTask() {
            getActivity().runOnUiThread(Runnable {
                VelriVel.getInstance().getStatistics().onEnterStore()
            })
        }

        @JvmStatic
        fun CRCHeadPricePtrThreeLogFile(show: Int) {
            getActivity().runOnUiThread(Runnable {
                // Any non-zero show value makes the cursor visible, and 0 hides it.
                VelriVel.getInstance().getJoystick().showCursor(show != 0)
            })
        }

        @JvmStatic
        fun CRCNetworkTangentHelperPonyList() {
            getActivity().runOnUiThread(Runnable {
                VelriVel.getInstance().onUIThreadFirstRun()
            })
        }

        @JvmStatic
        fun CRCParamaCacheIndexAmbientCeui() {
            getActivity().runOnUiThread(Runnable {
                VelriVel.getInstance().onReview()
            })
        }

        @JvmStatic
        fun CRCScanRspiFormatExcelEncodeCRCGlsl(product: String?) {
            // A null product id is dropped, so showAdVideo always receives a non-null string.
            if (product != null) {
                getActivity().runOnUiThread(Runnable {
                    PRAdManager.getInstance().showAdVideo(product)
                })
            }
        }

        @JvmStatic
        fun CRCUIntLibRotatePosDir() {
            getActivity().runOnUiThread(Runnable {
                PRSNSManager.getInstance().show()
            })
        }

        // intentionally does nothing
        @JvmStatic
        fun CSeekOnlyStringCRCUUID(whenTime: Int, msg: String, title: String) {
        }

        // enter game
        @JvmStatic
        fun CTuneUserDensityMtrlBoxParama(name: String) {
            getActivity().runOnUiThread(Runnable {
                VelriVel.getInstance().getStatistics().onEnterGame(name)
            })
        }

        @JvmStatic
        fun CWarningBoxTaskCRCHome(strMsg: String?, strBtn1: String?, strBtn2: String?) {
            val activity: Activity = getActivity()
            activity.runOnUiThread(Runnable {
                val msg: String? = strMsg
                var btn1: String? = strBtn1
                var btn2: String? = strBtn2
                // The built-in exit dialog is created only when showExitDialog() returns false. A
                // true result ends this runnable with nothing more done.
                if (!PRPaymentManager.getInstance().showExitDialog()) {
                    val applicationInfo = activity.applicationInfo
                    val stringId = applicationInfo.labelRes
                    // A labelRes of 0 means the label is not a resource, so nonLocalizedLabel is
                    // used. Otherwise the label is looked up as a string resource.
                    val appName =
                        if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else activity.getString(
                            stringId
                        )
                    val builder = AlertDialog.Builder(activity)
                    builder.setIcon(R.drawable.ic_launcher)
                    builder.setTitle(appName)
                    var strMsgTmp = "您确定要退出游戏吗？"
                    // A message that is null or empty both fall back to the default message text.
                    if (msg != null && msg.length > 0) {
                        strMsgTmp = msg
                    }
                    // Null buttons become empty strings, so the length checks below treat null and
                    // empty alike. Either way the default label is used.
                    if (btn1 == null) {
                        btn1 = ""
                    }
                    if (btn2 == null) {
                        btn2 = ""
                    }
                    var strBtn = "确定"
                    if (btn1.length > 0) {
                        strBtn = btn1
                    }
                    var strBtn2 = "取消"
                    if (btn2.length > 0) {
                        strBtn2 = btn2
                    }
                    builder.setMessage(strMsgTmp)
                    // Confirming finishes the activity and then calls System.exit(0), so no code
                    // after the dialog closes runs in this process.
                    builder.setPositiveButton(
                        strBtn
                    ) { dialog, which ->
                        activity.finish()
                        System.exit(0)
                    }
                    builder.setNegativeButton(strBtn2) { dialog, which -> dialog.cancel() }
                    // 创建
                    val dialog = builder.create()
                    // 显示
                    dialog.show()
                }
            })
        }

        @JvmStatic
        fun javafuncPaymentReg(items: String?) {
            // A null items string is dropped, and anything else is posted to PRPaymentManager
            // unchanged.
            if (items != null) {
                getActivity().runOnUiThread(Runnable {
                    PRPaymentManager.getInstance().CRCExceptionParamaBtnInstanceIBVolumeThriftDown(items)
                })
            }
        }
    }
}
