/*
 * Runs a synchronous HTTP call through HttpClient and turns every outcome into a ResultInfo
 * instead of throwing. request refreshes the shared common parameters, then sends to the
 * subclass's getUrl. A 200 body is parsed with Gson, other statuses become an error result, and
 * exceptions are mapped to codes by handleException. Server codes 3001 or 3002 reset device
 * identity, and published requests are repeated after a new public key arrives with code -100.
 * observableRequest runs the same call on an IO thread and delivers the result on the Android main
 * thread.
 */
package app.net;

import android.text.TextUtils;

import app.data.device.DeviceInfo;
import app.config.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.https.url.net.entry.Response;
import com.https.url.result.GoagalInfo;
import com.https.url.result.ResultInfo;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import netlib.http.client.HttpClient;
import netlib.http.config.HttpConfig;
import netlib.log.LogUtil;

import org.apache.http.conn.ConnectTimeoutException;

import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseRequest<T> {
    public BaseRequest() {
    }

    public abstract String getUrl();

    /**
     * A non-null typ takes priority. With null, the TypeToken is built on the type variable T,
     * which Gson cannot bind to a concrete class, so callers that need typed data must pass typ.
     */
    public final ResultInfo<T> parseResponse(String result, Type typ, String url) {
        try {
            ResultInfo<T> info;
            if (typ != null) {
                info = new Gson().fromJson(result, typ);
            } else {
                info = new Gson().fromJson(result, new TypeToken<ResultInfo<T>>() {
                }.getType());
            }
            return info;
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogUtil.log("解析失败：" + "URL:" + url + "\nCONTENT:" + result, 4);
            ResultInfo<T> info = new ResultInfo<>();
            info.setMessage("数据格式错误");
            return info;
        }
    }

    /**
     * Offline always gives code 208 with no report. Online, the exception type picks the code:
     * read timeout 508, connect timeout 408, JSON parse 608, NullPointerException 708, other
     * SocketException 308, anything else 208. For example, a SocketTimeoutException gives 508 and
     * the message '服务器响应超时,<detail>，请稍后重试'.
     */
    public final ResultInfo<T> handleException(ResultInfo<T> info, Exception e, String url) {
        if (!StringUtils.getInstance().isNetworkConnected()) {
            info.setMessage("网络未连接," + e.getMessage());
            info.setCode(208);
        } else {
            int statusCode = 208;
            String msg;
            if (e instanceof SocketTimeoutException) {
                statusCode = 508;
                msg = "服务器响应超时," + e.getMessage();
            } else if (e instanceof ConnectTimeoutException) {
                statusCode = 408;
                msg = "服务器请求超时," + e.getMessage();
            } else if (e instanceof JsonParseException) {
                statusCode = 608;
                msg = "json解析失败," + e.getMessage();
            } else if (e instanceof NullPointerException) {
                statusCode = 708;
                msg = "无效的请求返回响应体," + e.getMessage();
            } else if (e instanceof SocketException) {
                statusCode = 308;
                msg = "发起请求失败，" + e.getMessage();
            } else {
                msg = "网络请求失败," + e.getMessage();
            }
            info.setMessage(msg + "，请稍后重试");
            info.setCode(statusCode);

            reportError(statusCode, msg, url);
        }
        return info;
    }

    public final ResultInfo<T> request(Type typ, Map<String, String> mapParam, Map<String, String> headers, boolean isPublish, boolean isParams, boolean isGetJava) {
        Map<String, String> requestParamMap;
        if (mapParam == null) {
            requestParamMap = new HashMap<>();
        } else {
            requestParamMap = mapParam;
        }

        // Rebuilt before every call so that values such as the OAID or a reset device ID match the
        // current DeviceInfo.
        HttpConfig.setCommonParams(CommonParams.getInstance().getCommonParams());

        String resUrl = getUrl();
        try {
            Response response = HttpClient.getInstance().request(resUrl, requestParamMap, headers, isPublish, isParams,isGetJava);

            // The log endpoint is fire-and-forget
            if (resUrl.equals(ApiConfig.getInstance().getLogUrl())) {
                ResultInfo<T> en = new ResultInfo<>();
                en.setCode(1);
                return en;
            }

            int status = response.code;
            String result = response.body;
            String msg = response.response.message();
            ResultInfo<T> resultInfo;
            if (200 == status) {
                resultInfo = parseResponse(result, typ, resUrl);
                // 3001 and 3002 trigger a device reset and a rebuild of the common parameters; the
                // parsed result is still returned as is.
                if (3002 == resultInfo.getCode() || 3001 == resultInfo.getCode()) {
                    handleAuthError(resultInfo);
                }
            } else {
                // Falls back to the raw body when the HTTP reason phrase is empty, e.g. status 500
                // then reads '失败->错误码：500,描述信息：<body>'.
                if (TextUtils.isEmpty(msg)) {
                    msg = result;
                }
                resultInfo = new ResultInfo<>();
                resultInfo.setMessage("失败->错误码：" + response.code + ",描述信息：" + msg);
                resultInfo.setCode(status);

                LogUtil.log("失败->错误码:" + response.code + ",描述信息:" + msg + ",URL:" + resUrl, 4);
                reportError(status, msg, resUrl);
            }
            if (response.response != null) {
                resultInfo.setResponse(response.response);
            }
            // Retry once the server has handed out a new public key
            if (isPublish && refreshPublicKey(resultInfo, result)) {
                return request(typ, requestParamMap, headers, isPublish, isParams, isGetJava);
            }
            return resultInfo;
        } catch (Exception e) {
            e.printStackTrace();
            if (resUrl.equals(ApiConfig.getInstance().getLogUrl())) {
                ResultInfo<T> en = new ResultInfo<>();
                en.setCode(1);
                return en;
            }
            LogUtil.log(resUrl + " 异常->" + e, 3);
            ResultInfo<T> info = new ResultInfo<>();
            handleException(info, e, resUrl);
            return info;
        }
    }

    /**
     * Returns true only for code -100 whose data carries a publicKeyString; that string is
     * converted and stored as the shared GoagalInfo public key.
     */
    public final boolean refreshPublicKey(ResultInfo<T> resultInfo, String content) {
        if (resultInfo != null && resultInfo.getCode() == -100) {
            ResultInfo<GoagalInfo> entity = new Gson().fromJson(content, new TypeToken<ResultInfo<GoagalInfo>>() {
            }.getType());
            if (entity.getData() != null && entity.getData().getPublicKeyString() != null) {
                GoagalInfo.get().publicKey = GoagalInfo.get().getPublicKey(entity.getData().getPublicKeyString());
                return true;
            }
        }
        return false;
    }

    /**
     * The reset runs first so that the rebuilt common parameters carry the fresh DeviceInfo
     * values.
     */
    public final void handleAuthError(ResultInfo<T> resultInfo) {
        DeviceInfo.getInstance().reset();
        HttpConfig.setCommonParams(CommonParams.getInstance().getCommonParams());
    }

    public final void reportError(int code, String msg, String resUrl) {
    }

    /**
     * Emits one ResultInfo per subscription, with request running on Schedulers.io and the result
     * observed on the main thread. Any Throwable is logged and replaced by a null item, so
     * subscribers must null-check the result.
     */
    public Observable<ResultInfo<T>> observableRequest(final Type typ, final Map<String, String> mapParam, final Map<String, String> headers, final boolean isPublish, final boolean isJson, final boolean isGetJava) {
        return Observable.just("").map(new Func1<Object, ResultInfo<T>>() {
            @Override
            public ResultInfo<T> call(Object o) {
                return request(typ, mapParam, headers, isPublish, isJson, isGetJava);

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
            @Override
            public ResultInfo<T> call(Throwable throwable) {
                LogUtil.print(throwable.getMessage());
                return null;
            }
        });
    }
}
