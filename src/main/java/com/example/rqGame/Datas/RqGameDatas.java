/*
 * Holds the SDK's process-wide identity values in static fields: the user pid plus device, package
 * and channel identifiers. RqGameMgr fills them from device queries on a first launch,
 * RqGameSpDatas restores them from local storage on later launches, and other classes read them
 * through the getters.
 */
package com.example.rqGame.Datas;

public class RqGameDatas {
    private static final String TAG = "RqGameDatas";

    /**
     * -1 marks a user with no pid yet. RqGameSpDatas.isRegistered only stores values above 0, and
     * RqGameMgr.getPid answers only when the pid is positive.
     */
    private static int pid;                         //用户的唯一标识
    private static String imei;                     //手机的IMEI
    private static String mac;                      //手机的MAC
    private static String oaid;                     //手机的OAID
    private static String product;                  //游戏的包名
    private static String channelName;              //渠道
    private static String productId;                //游戏的规则ID
    private static String androidId;                //手机的Android ID


    static {
        // Every string starts empty rather than null, so readers can concatenate or compare them
        // before any setter runs.
        productId = "";
        mac = "";
        imei = "";
        oaid = "";
        product = "";
        androidId = "";
        channelName = "";
        pid = -1;
    }

    public static void setProductId(String productId) {
        RqGameDatas.productId = productId;
    }

    public static String getProductId() {
        return productId;
    }

    public static void setProduct(String product) {
        RqGameDatas.product = product;
    }

    public static String getProduct() {
        return product;
    }

    public static void setChannelName(String channelName) {
        RqGameDatas.channelName = channelName;
    }

    public static String getChannelName() {
        return channelName;
    }

    public static void setImei(String imei) {
        RqGameDatas.imei = imei;
    }

    public static String getImei() {
        return imei;
    }

    public static void setMac(String mac) {
        RqGameDatas.mac = mac;
    }

    public static String getMac() {
        return mac;
    }

    public static void setOaid(String oaid) {
        RqGameDatas.oaid = oaid;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setAndroidId(String androidId) {
        RqGameDatas.androidId = androidId;
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static void setPid(int pid) {
        RqGameDatas.pid = pid;
    }

    public static int getPid() {
        return pid;
    }
}
