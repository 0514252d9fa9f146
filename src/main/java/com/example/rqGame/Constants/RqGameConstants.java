/*
 * Holds the SharedPreferences file names and builds the report endpoint. init stores the product
 * id in RqGameDatas and apiPath appends it to the server base, so init must run before apiPath.
 */
package com.example.rqGame.Constants;

import com.example.rqGame.Datas.RqGameDatas;

public class RqGameConstants {
    //本地缓存文件名
    public static final String SP_LOCAL_DATA = "rq_game_local_data";
    public static final String SP_EVENT_API_DATA = "rq_game_event_api_data";

    //上报服务器地址，默认本机，可用系统属性 rqgame.server 修改
    public static final String SERVER_PROPERTY = "rqgame.server";
    public static final String DEFAULT_SERVER = "http://localhost:8080";

    //记录上报接口使用的标识
    public static void init(String productId) {
        RqGameDatas.setProductId(productId);
    }

    //上报接口地址
    public static String apiPath() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + "/api/" + RqGameDatas.getProductId();
    }
}
