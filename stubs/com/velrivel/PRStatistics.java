/*
 * Stand-in for the analytics service, which can't be had here. It logs what it is told under the
 * tag "PRStatistics".
 */
package com.velrivel;

import android.util.Log;

public class PRStatistics {
    private static final String TAG = "PRStatistics";

    public void onEnterGame(String name) {
        Log.i(TAG, "onEnterGame " + name);
    }

    public void onLeaveGame(String name, boolean succ) {
        Log.i(TAG, "onLeaveGame " + name + " " + succ);
    }

    public void onEnterStore() {
        Log.i(TAG, "onEnterStore");
    }

    public void onLeaveStore() {
        Log.i(TAG, "onLeaveStore");
    }

    public void onEvent(String id, String value) {
        Log.i(TAG, "onEvent " + id + " " + value);
    }

    public void onPaymentNotify(String transId, float price) {
        Log.i(TAG, "onPaymentNotify " + transId + " " + price);
    }
}
