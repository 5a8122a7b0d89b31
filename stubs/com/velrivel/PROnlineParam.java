/*
 * Stand-in for the online configuration server, which can't be had here. It logs what it is asked
 * under the tag "PROnlineParam".
 */
package com.velrivel;

import android.util.Log;

public class PROnlineParam {
    public void onUpdateOnlineConfigParam() {
        Log.i("PROnlineParam", "onUpdateOnlineConfigParam");
    }

    public void getOnlineConfigParam(String key) {
        Log.i("PROnlineParam", "getOnlineConfigParam " + key);
    }
}
