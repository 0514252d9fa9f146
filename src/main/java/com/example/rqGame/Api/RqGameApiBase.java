/*
 * Sends API requests asynchronously through the shared OkHttp client and turns each outcome into a
 * small JSON envelope: a transport failure becomes ec -1 with a message, and any HTTP response
 * becomes ec 0 with the raw body placed under data. The loop variants unwrap that envelope, hand
 * the data text to the caller and send the same request again whenever ec is -1. The event
 * variants instead report the result to RqGameSpDatas, calling sendEventApiSuccess on success and
 * clearing its shared isResending flag on failure or on a reply that cannot be parsed.
 */
package com.example.rqGame.Api;

import com.example.rqGame.Datas.RqGameSpDatas;
import com.example.rqGame.RqGame;
import com.example.rqGame.RqGameInside;
import com.example.rqGame.Utils.OkHttpClientUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RqGameApiBase {
    private static final String TAG = "RqGameApiBase";

    /**
     * Callbacks arrive on an OkHttp worker thread, not on the caller's thread; with a null ev the
     * request still goes out but its outcome is dropped.
     */
    private static void get(String url, final RqGame.Event ev) {
        Request request = new Request.Builder().url(url).build();
        //创建一个Call
        final Call call = OkHttpClientUtil.genericClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (ev == null) {
                    return;
                }
                // Failure is encoded as ec -1 so the wrapper methods can treat that value as their
                // retry or stop signal.
                ev.cb("{\"ec\":-1,\"msg\":\"网络连接失败，请重试...\"}");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (ev == null) {
                    return;
                }
                // Any status code lands here, error pages included; the body is spliced unquoted
                // into the envelope, so it must itself be valid JSON, otherwise the wrappers'
                // JSONObject parse throws and only a log line results.
                String result = response.body().string();
                result = new String(result.getBytes("UTF-8"), "UTF-8");
                ev.cb("{\"ec\":0,\"data\":" + result + "}");
            }
        });
    }

    /**
     * Each ec -1 reply triggers a fresh call with the same url and event, so the request keeps
     * being reissued for as long as the network fails; ev only ever sees the final data text.
     */
    public static void loopSpendGetApi(final String url, final RqGame.Event ev) {
        get(url, new RqGame.Event() {
            @Override
            public void cb(String data) {
                try {
                    JSONObject resultData = new JSONObject(data);
                    int ec = resultData.optInt("ec", -1);
                    if (ec == 0) {
                        if (ev == null) {
                            return;
                        }
                        // If the body was a JSON object, optString returns its JSON text, e.g. a
                        // body {"pid":5} reaches ev as the string {"pid":5}.
                        String reData = resultData.optString("data", "");
                        ev.cb(reData);
                    } else if (ec == -1) {
                        //网络连接失败,进行重试
                        loopSpendGetApi(url, ev);
                    }
                } catch (JSONException e) {
                    RqGameInside.log(null, e.toString());
                }
            }
        });
    }

    /**
     * Used for sending stored events: unlike loopSpendGetApi it never retries itself and only
     * reports the outcome through RqGameSpDatas.
     */
    public static void spendGetEventApi(final String url, final RqGame.Event ev) {
        get(url, new RqGame.Event() {
            @Override
            public void cb(String data) {
                try {
                    JSONObject resultData = new JSONObject(data);
                    int ec = resultData.optInt("ec", -1);
                    if (ec == 0) {
                        //成功
                        RqGameSpDatas.sendEventApiSuccess();
                        // Success is recorded before this null check, so it is counted even when
                        // no listener is given.
                        if (ev == null) {
                            return;
                        }
                        ev.cb("重发数据成功");
                    } else if (ec == -1) {
                        //网络连接失败,停止重发
                        RqGameSpDatas.isResending = false;
                        if (ev == null) {
                            return;
                        }
                        ev.cb("{网络连接失败，请重试...}");
                    }
                } catch (JSONException e) {
                    //解析异常.重试停止,下次再试试.
                    RqGameSpDatas.isResending = false;
                    RqGameInside.log(null, e.toString());
                }
            }
        });
    }

    /**
     * Same envelope scheme as get, but with a request body; every caller in this file passes its
     * own non-null wrapper event.
     */
    public static void post(String url, RequestBody body, final RqGame.Event ev) {
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = OkHttpClientUtil.genericClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ev.cb("{\"ec\":-1,\"msg\":\"网络连接失败，请重试...\"}");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                result = new String(result.getBytes("UTF-8"), "UTF-8");
                ev.cb("{\"ec\":0,\"data\":" + result + "}");
            }
        });
    }

    /**
     * POST counterpart of loopSpendGetApi; the same RequestBody object is sent again on every
     * retry.
     */
    public static void loopSpendPostApi(final String url, final RequestBody body, final RqGame.Event ev) {
        post(url, body, new RqGame.Event() {
            @Override
            public void cb(String data) {
                try {
                    JSONObject resultData = new JSONObject(data);
                    int ec = resultData.optInt("ec", -1);
                    if (ec == 0) {
                        String reData = resultData.optString("data", "");
                        if (ev != null) {
                            ev.cb(reData);
                        }
                    } else if (ec == -1) {
                        //网络连接失败,进行重试
                        loopSpendPostApi(url, body, ev);
                    }
                } catch (JSONException e) {
                    RqGameInside.log(null, e.toString());
                }
            }
        });
    }

    /**
     * POST counterpart of spendGetEventApi; post only ever produces ec 0 or ec -1, so these two
     * branches cover every envelope that parses.
     */
    public static void spendPostEventApi(final String url, RequestBody body, final RqGame.Event ev) {
        post(url, body, new RqGame.Event() {
            @Override
            public void cb(String data) {
                try {
                    JSONObject resultData = new JSONObject(data);
                    int ec = resultData.optInt("ec", -1);
                    if (ec == 0) {
                        //成功
                        RqGameSpDatas.sendEventApiSuccess();
                        if (ev == null) {
                            return;
                        }
                        ev.cb("重发数据成功");
                    } else if (ec == -1) {
                        //网络连接失败,停止重发
                        RqGameSpDatas.isResending = false;
                        if (ev == null) {
                            return;
                        }
                        ev.cb("{网络连接失败，请重试...}");
                    }
                } catch (JSONException e) {
                    //解析异常.重试停止,下次再试试.
                    RqGameSpDatas.isResending = false;
                    RqGameInside.log(null, e.toString());
                }
            }
        });
    }
}
