/*
 * Reports ad lifecycle events and usage types to the backend, and routes ad SDK error codes to
 * analytics and crash logs. Events are built on the caller's thread and sent as GET requests on a
 * lazily created executor. Their payload JSON is URL-encoded into a data query parameter that
 * appendParams adds. The executor, OkHttp client and Gson instance are fields shared by both task
 * classes and created on first use. handleErrorCode maps each known error code to an exception
 * name and logs it only when the matching token in AppConstants is non-empty.
 */
package ad.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bririlin.browser.BookApplication;
import com.bririlin.browser.adPlatform.data.AdEvent;
import com.bririlin.browser.adPlatform.data.AdException;
import com.bririlin.browser.main.entity.ApkConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.constants.AppConstants;
import app.config.StringUtils;
import app.net.ApiConfig;
import app.net.ApiUrls;
import app.data.device.DeviceInfo;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdEventReporter {
    /**
     * Double-checked singleton; volatile lets other threads see the fully built reporter.
     */
    public volatile static  AdEventReporter instance;
    /**
     * Created by whichever of sendAdEvent or sendTypeReport runs first. A single-thread executor
     * sends tasks one at a time in order; a cached pool runs them in parallel.
     */
    public ExecutorService executor;
    public OkHttpClient httpClient;
    public Gson gson;
    /**
     * Service names used for the crash log; handleErrorCode picks one per error code.
     */
    public String ttExceptionName = "TTException";
    public String tsExceptionName = "TSException";
    public String ksExceptionName = "KSException";

    public static AdEventReporter getInstance() {
        if (instance == null) {
            synchronized (AdEventReporter.class) {
                if (instance == null) {
                    instance = new AdEventReporter();
                }
            }
        }
        return instance;
    }

    // 合成带参的url
    public final String appendParams(String baseUrl, Map<String, String> postData) {
        StringBuilder builder = new StringBuilder(baseUrl);
        if (postData != null && postData.size() > 0) {
            // Example: entries a=1 and b=2 on a base without '?' give base?a=1&b=2; when the base
            // already has '?', the result is base&a=1&b=2. Order follows the map's iteration
            // order.
            boolean hasQuery = baseUrl.contains("?");
            int index = 0;
            for (Map.Entry<String, String> entry : postData.entrySet()) {
                if (index == 0 && !hasQuery) {
                    // Keys and values are appended as given, so callers must URL-encode them
                    // first, as both tasks do for data.
                    builder.append("?" + entry.getKey() + "=" + entry.getValue());
                } else {
                    builder.append("&" + entry.getKey() + "=" + entry.getValue());
                }
                index++;
            }
        }
        return builder.toString();
    }

    public final OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // One client serves every request, with 15-second connect, write and read timeouts.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    public final Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Builds one ad event and posts it in the background. It is dropped silently when adCode or
     * status is empty.
     */
    public final void sendAdEvent(String vendorName, String aliasName, String adType, String adCode, String status, String errCode, String eventCode) {
        // Both checks run before anything is built, so a dropped event costs no background work.
        if (TextUtils.isEmpty(adCode)) return;
        if (TextUtils.isEmpty(status)) return;
        AdEvent adEvent = new AdEvent();
        adEvent.setAd_code(adCode); // 广告代码
        adEvent.setAd_position(aliasName); // 广告位别名
        adEvent.setAd_source(vendorName); //广告来源
        adEvent.setAd_status(status); // 广告状态
        adEvent.setAd_type(adType); // 广告类型
        adEvent.setError_code(errCode); // 错误码，默认0即可
        adEvent.setEvent(eventCode); // 错误信息，默认空字符串即可
        // Package name and app version are fixed strings, not read from the running app.
        adEvent.setPackage_name("com.coefficient.whoever.ampere");
        // User and device ids are read now, on the calling thread, while EventSendTask fills in
        // the site and soft ids later.
        adEvent.setUserid(DeviceInfo.getInstance().getUserId());
        adEvent.setDevice_id(DeviceInfo.getInstance().getDeviceId());
        adEvent.setApp_version("40001");
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // Returns at once; send failures are only printed on the worker thread.
        executor.execute(new EventSendTask(adEvent));
    }

    public final void logError(Context context, boolean isConnected, String serviceName, int errorCode, String errorMsg, String adCode, String adScene) {
        // The flag gates both outputs; handleErrorCode passes whether the platform's token is set.
        if (isConnected) {
            Map adEvent = new HashMap();
            // The analytics event "error" carries a single entry keyed by the code as text; for
            // example, 40003 becomes the key "40003" mapped to errorMsg.
            adEvent.put(errorCode + "", errorMsg);
            MobclickAgent.onEventObject(context,"error",adEvent);
            AdException adException = new AdException(errorCode,errorMsg, adCode, adScene);
            Gson gson = new Gson();
            String jsonString = gson.toJson(adException);
            // The AdException is serialized to JSON and stored as a custom crash log under
            // serviceName.
            UMCrash.generateCustomLog(jsonString, serviceName);
        }
    }

    // 按错误码所属的广告平台上报异常，仅在该平台已配置时上报
    public void handleErrorCode(Context context, String adCode,int errorCode,String errorMsg, String adScene) {
        // Each listed code ends in exactly one logError call with one of three names. Examples:
        // 40003 gives KSException gated on quaternaryToken, 5004 gives TSException gated on
        // tertiaryToken, and 20001 gives TTException gated on secondaryToken.
        if(errorCode == 20001 || errorCode == 5004 || errorCode == 40003 || errorCode == 40002 || errorCode == 40004 || errorCode == 6000) {
            if (errorCode == 5004 || errorCode == 6000) {
                logError(context, !(TextUtils.isEmpty(AppConstants.tertiaryToken)), tsExceptionName, errorCode, errorMsg, adCode, adScene);
            } else if(errorCode == 40002 || errorCode == 40003 || errorCode == 40004) {
                logError( context, !(TextUtils.isEmpty(AppConstants.quaternaryToken)), ksExceptionName, errorCode, errorMsg, adCode, adScene);
            } else {
                logError( context, !(TextUtils.isEmpty(AppConstants.secondaryToken)), ttExceptionName, errorCode, errorMsg, adCode, adScene);
            }
        } else if (errorCode == 40024 || errorCode == 40029) {
            logError(context,  !(TextUtils.isEmpty(AppConstants.secondaryToken)), ttExceptionName, errorCode, errorMsg, adCode, adScene);
        } else if (errorCode == 40016 || errorCode == 40006 || errorCode == 4003 || errorCode == 330004 || errorCode == 330002) {
            if (errorCode == 4003) {
                logError(context, !(TextUtils.isEmpty(AppConstants.tertiaryToken)), tsExceptionName, errorCode, errorMsg, adCode, adScene);
            } else  if (errorCode == 40016 || errorCode == 40006) {
                logError(context, !(TextUtils.isEmpty(AppConstants.secondaryToken) || errorCode == 40016), ttExceptionName, errorCode, errorMsg, adCode, adScene);
            } else logError(context,  !(TextUtils.isEmpty(AppConstants.quaternaryToken)), ksExceptionName, errorCode, errorMsg, adCode, adScene);
        } else if (errorCode == 40009 || errorCode == 310002) {
            if(errorCode == 40009 )
                logError( context,  !(TextUtils.isEmpty(AppConstants.secondaryToken)), ttExceptionName, errorCode, errorMsg, adCode, adScene);
            else logError(context, !(TextUtils.isEmpty(AppConstants.quaternaryToken)), ksExceptionName, errorCode, errorMsg, adCode, adScene);
        } else if (errorCode == 40018 || errorCode == 310004 || errorCode == 5006 ) {
            if(errorCode == 40018)
                logError( context,  !(TextUtils.isEmpty(AppConstants.secondaryToken)), ttExceptionName, errorCode, errorMsg, adCode, adScene);
            else if(errorCode == 5006) {
                logError( context,  !(TextUtils.isEmpty(AppConstants.tertiaryToken)), tsExceptionName, errorCode, errorMsg, adCode, adScene);
            } else {
                logError(context, !(TextUtils.isEmpty(AppConstants.quaternaryToken)), ksExceptionName, errorCode, errorMsg, adCode, adScene);
            }
        } else if (errorCode == 40021) {
            logError( context,  !(TextUtils.isEmpty(AppConstants.secondaryToken)), ttExceptionName, errorCode, errorMsg, adCode, adScene);
        } else if (errorCode == 5019 || errorCode == 310003) {
            if( errorCode == 5019) {
                logError( context,  !(TextUtils.isEmpty(AppConstants.secondaryToken)), ttExceptionName, errorCode, errorMsg, adCode, adScene);
            }
            else if(errorCode == 310003) {
                logError(context, !(TextUtils.isEmpty(AppConstants.quaternaryToken)), ksExceptionName, errorCode, errorMsg, adCode, adScene);
            }
        } else if (errorCode == 5018 || errorCode == 330003) {
            if( errorCode == 5018) {
                logError( context,  !(TextUtils.isEmpty(AppConstants.secondaryToken)), ttExceptionName, errorCode, errorMsg, adCode, adScene);
            } else if(errorCode == 330003) {
                logError(context, !(TextUtils.isEmpty(AppConstants.quaternaryToken)), ksExceptionName, errorCode, errorMsg, adCode, adScene);
            }
        } else if (errorCode == 320003){
            // Last listed code; any other code falls through every branch and nothing is logged.
            logError( context,  !(TextUtils.isEmpty(AppConstants.quaternaryToken)), ksExceptionName, errorCode, errorMsg, adCode, adScene);
        }
    }

    /**
     * Status "1" reports a loaded ad, "2" a failed load with its error code and message, "3" a
     * shown ad.
     */
    public void reportAdLoaded(String vendorName, String aliasName, String adType, String adCode) {
        // Loaded and shown reports send error code "0" and an empty message.
        sendAdEvent( vendorName, aliasName, adType, adCode, "1", "0", "");
    }

    public void reportAdFailed(String vendorName, String aliasName, String adType, String adCode, String errCode, String errMes) {
        sendAdEvent( vendorName, aliasName, adType, adCode, "2", errCode, errMes);
    }

    public void reportAdShown(String vendorName, String aliasName, String adType, String adCode) {
        sendAdEvent( vendorName, aliasName, adType, adCode, "3", "0", "");
    }

    /**
     * Queues one usage-type report; it shares the executor field with sendAdEvent.
     */
    public void sendTypeReport(String type) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(new AdEventReporter.TypeReportTask(type));
    }

    /**
     * Runnable that sends one usage-type report to the UV URL with data, timestamp, site_id and
     * soft_id query parameters.
     */
    public class TypeReportTask implements Runnable {
        public String type;

        public TypeReportTask(String type) {
            this.type = type;
        }

        @Override
        public void run() {
            // Skipped when type or the current user id is empty, so no request goes out before a
            // user id exists.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(DeviceInfo.getInstance().getUserId())) {
                ApkConfig config = StringUtils.getInstance().getApkConfig(BookApplication.getInstance().getContext());
                Map<String, String> postData = new HashMap<>();
                try {
                    // The JSON is assembled by hand, so type and user id are inserted as raw text.
                    String sData = "{\"type\":\"" + type + "\",\"userid\":\"" + DeviceInfo.getInstance().getUserId() + "\"}";
                    // If encoding throws, data is left out, but the request still goes out with
                    // the other parameters.
                    postData.put("data", URLEncoder.encode(sData, "UTF-8"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                postData.put("timestamp",System.currentTimeMillis()/1000 + "");
                // Uses the same fallback ids as EventSendTask when ApkConfig can't be read.
                postData.put("site_id", config != null ? config.getSite_id() : "yx0012");
                postData.put("soft_id", config != null ? config.getSoft_id() : "10000");
                String urlform = appendParams(ApiUrls.getInstance().getUvUrl(), postData);
                Request.Builder builder = new Request.Builder();
                builder.url(urlform);
                Request request = builder.build();
                try {
                    Call call = getHttpClient().newCall(request);
                    // The response is not read, only closed. Only the request's side effect
                    // matters here.
                    Response response = call.execute();
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runnable that sends one queued AdEvent to the log URL with data and timestamp query
     * parameters.
     */
    public class EventSendTask implements Runnable {
        public AdEvent event;

        public EventSendTask(AdEvent adEvent) {
            this.event = adEvent;
        }

        @Override
        public void run() {
            if (event != null) {
                // Site and soft ids are looked up at send time, not when the event was queued.
                ApkConfig config = StringUtils.getInstance().getApkConfig(BookApplication.getInstance().getApplicationContext());
                if (config != null) {
                    event.setSite_id(config.getSite_id());
                    event.setSoft_id(config.getSoft_id());
                } else {
                    event.setSite_id("yx0012");
                    event.setSoft_id("10000");
                }
                Map<String, String> postData = new HashMap();
                // The TypeToken ties serialization to AdEvent's declared fields.
                String json = getGson().toJson(event, new TypeToken<AdEvent>() {}.getType());
                try {
                    postData.put("data", URLEncoder.encode(json, "UTF-8"));
                    // timestamp is Unix seconds; because it sits inside the try, an encoding
                    // failure drops it along with data.
                    postData.put("timestamp",System.currentTimeMillis()/1000 + "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String urlform = appendParams(ApiConfig.getInstance().getLogUrl(), postData);
                Request.Builder builder = new Request.Builder();
                builder.url(urlform);
                Request request = builder.build();
                try {
                    Call call = getHttpClient().newCall(request);
                    Response response = call.execute();
                    if (response != null) {
                        // Reading the body to a string consumes and closes it; the content is not
                        // used.
                        response.body().string();
                    }
                    // Cleared only after a request completes, so running this task again sends
                    // nothing. On failure the event stays, but nothing here retries it.
                    event = null;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
