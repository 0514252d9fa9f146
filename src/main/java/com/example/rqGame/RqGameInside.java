/*
 * Internal singleton that forwards logging, the channel lookup and the JsonStrObject get and
 * revert calls directly to RqGameMgr.instance.
 */
package com.example.rqGame;

import com.example.rqGame.Datas.JsonStrObject;
import com.example.rqGame.Datas.RqGameMgr;

public class RqGameInside {
    private static final String TAG = "RqGameInside";
    public static RqGameInside instance=new RqGameInside();

    private RqGameInside() {
    }

    /**
     * Static so that the API classes can log without an instance; every caller in these files
     * passes a null tag.
     */
    public static void log(String tag, String msg) {
        RqGameMgr.instance.log(tag, msg);
    }

    public String getUmengChannel(){
        return RqGameMgr.instance.getChannel();
    }

    public JsonStrObject getJsonStrObject(){
        return RqGameMgr.instance.getJsonStrObject();
    }

    public void revertJsonStrObject(JsonStrObject jsonObject){
        RqGameMgr.instance.revertJsonStrObject(jsonObject);
    }
}
