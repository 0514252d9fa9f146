/*
 * Hands the stored WeChat user info to the game script by evaluating a call to
 * window.onWxUserInfo, made only if that function exists.
 */
package org.cocos2dx.javascript;

import com.example.rqWx.RqWxInside;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

//游戏脚本与Java之间的桥
public class GameHelper {

    //把微信用户信息交给游戏脚本
    public static void getUserInfo() {
        Cocos2dxJavascriptJavaBridge.evalString("window.onWxUserInfo && window.onWxUserInfo(" + RqWxInside.instance.getUserInfo() + ")");
    }
}
