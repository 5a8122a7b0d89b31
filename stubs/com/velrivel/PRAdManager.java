/*
 * Stand-in for the ad network, which can't be had here. It logs what it is asked under the tag
 * "PRAdManager"; no ad is ever ready unless a test's own call to setReady says so.
 */
package com.velrivel;

import android.util.Log;

public class PRAdManager {
    public static final PRAdManager instance = new PRAdManager();
    private static final String TAG = "PRAdManager";

    private boolean ready;

    public static PRAdManager getInstance() {
        return instance;
    }

    public void showAdVideo(String product) {
        Log.i(TAG, "showAdVideo " + product);
    }

    public void setAdShowCount(String adName, int maxCnt) {
        Log.i(TAG, "setAdShowCount " + adName + " " + maxCnt);
    }

    public boolean isReady() {
        Log.i(TAG, "isReady " + ready);
        return ready;
    }

    /** For tests only. */
    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
