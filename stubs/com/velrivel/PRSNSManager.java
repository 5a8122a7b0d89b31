/*
 * Stand-in for the social sharing service, which can't be had here. It logs what it is asked
 * under the tag "PRSNSManager".
 */
package com.velrivel;

import android.util.Log;

public class PRSNSManager {
    public static final PRSNSManager instance = new PRSNSManager();

    public static PRSNSManager getInstance() {
        return instance;
    }

    public void show() {
        Log.i("PRSNSManager", "show");
    }
}
