/*
 * Stand-in for the game engine's JNI bridge, which is not part of this module and is not rebuilt
 * here. It only logs what it receives.
 */
package com.jalnoren.bbmodule.system.jni;

import android.util.Log;

public class CallNative {
    private static final String TAG = "CallNative";

    public CallNative() {

    }

    public void postNotification(String name) {
        Log.i(TAG, "postNotification " + name);
    }

    public void callLuaFunction(Integer fn) {
        Log.i(TAG, "callLuaFunction " + fn);
    }
}
