/*
 * Stand-in for the payment SDK (billing, sign-in, "more games", its own exit dialog), which can't
 * be had here. It logs what it is asked under the tag "PRPaymentManager"; nothing is ever paid.
 */
package com.velrivel;

import android.util.Log;

public class PRPaymentManager {
    public static final PRPaymentManager instance = new PRPaymentManager();
    private static final String TAG = "PRPaymentManager";

    public static PRPaymentManager getInstance() {
        return instance;
    }

    public void login(int idx) {
        Log.i(TAG, "login " + idx);
    }

    public void startPayment(String productId, String name, float priceDollar) {
        Log.i(TAG, "startPayment " + productId + " " + name + " " + priceDollar + ": unpaid");
    }

    public void onRestoreIab() {
        Log.i(TAG, "onRestoreIab: nothing to restore");
    }

    public void checkState() {
        Log.i(TAG, "checkState: unpaid");
    }

    public void removeOrder(String order) {
        Log.i(TAG, "removeOrder " + order);
    }

    /** Registers the game's payment items. */
    public void CRCExceptionParamaBtnInstanceIBVolumeThriftDown(String items) {
        Log.i(TAG, "register " + items);
    }

    public void onPaymentEvent(String event, String value) {
        Log.i(TAG, "onPaymentEvent " + event + " " + value);
    }

    /** The SDK has no exit dialog of its own, so the game shows one. */
    public boolean showExitDialog() {
        Log.i(TAG, "showExitDialog: none");
        return false;
    }

    public void moreGames() {
        Log.i(TAG, "moreGames");
    }
}
