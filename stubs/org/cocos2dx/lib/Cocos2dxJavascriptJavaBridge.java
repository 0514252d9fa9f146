/*
 * Stand-in for Cocos's Java-to-JS bridge (the Cocos engine is not here): logs the script it is
 * given instead of running it in the game.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
