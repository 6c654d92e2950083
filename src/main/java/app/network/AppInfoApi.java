/*
 * Fetches app metadata and location text over HTTP through HttpClient and turns the metadata JSON
 * into an AppInfo. fetchAppInfo requests a JSON file named after a package with decoding on, and
 * maps the "data" object that ResponseParser extracts through parseAppInfo. queryIpLocation asks
 * for raw GBK text and passes it on unparsed. Both forward results to the caller's callback on the
 * main thread and ignore a null callback.
 */
package app.network;

import app.net.callback.ApiCallback;
import app.sdk.core.common.AppInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppInfoApi extends HttpClient {


    /**
     * A missing or unreadable key leaves its field null because getStringField returns null; any
     * other failure stops filling, and the partly filled object is still returned.
     */
    public final AppInfo parseAppInfo(JSONObject object) {
        AppInfo info = new AppInfo();
        try {
            info.setPackageName(getStringField(object, "package_name"));
            info.setPath(getStringField(object, "path"));
            info.setIcon(getStringField(object, "icon"));
            info.setCover(getStringField(object, "cover"));
            info.setCoverNight(getStringField(object, "cover_night"));
            info.setMedia(getStringField(object, "media"));
            info.setName(getStringField(object, "name"));
            info.setRating(getStringField(object, "rating"));
            info.setDescribe(getStringField(object, "describe"));
            info.setDownload(getStringField(object, "download"));
            info.setOpen(getStringField(object, "open"));
            info.setBackground(getStringField(object, "background"));
            info.setCity(getStringField(object, "city"));
            info.setTime(getStringField(object, "time"));
            info.setServer(getStringField(object, "server"));
            info.setTag(getStringField(object, "tag"));
            info.setNight(getStringField(object, "night"));
            info.setScale(getStringField(object, "scale"));
            info.setStyle(getStringField(object, "style"));
        } catch (Throwable throwable) {
        }
        return info;
    }

    public void queryIpLocation(final ApiCallback callback) {
        String url = "http://ip.ws.126.net/ipquery";
        // raw is true, so ResponseParser passes the text on as a String; GBK is used to turn the
        // bytes into text, and null params add nothing to the URL.
        requestWithCharset(url, null, null,
                false, true, "GBK", new ApiCallback() {
                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onError(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (callback != null) {
                            callback.onSuccess(o);
                        }
                    }
                });
    }

    public void fetchAppInfo(final String packageName, final ApiCallback callback) {
        // For packageName "com.demo.app" the URL ends in /app/com.demo.app.json; the name is
        // inserted unencoded.
        String url = "http://www.apphost.example/app/" + String.format("%s.json", packageName);
        // The map is empty, so appendParams adds nothing, not even the common parameters from
        // headers.
        Map<String, String> params = new HashMap<>();
        get(url, params, true, new ApiCallback() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (callback != null) {
                    // decode is true, so the body went through RsaUtil before ResponseParser took
                    // out "data"; the cast expects that part to be a JSON object.
                    callback.onSuccess(parseAppInfo((JSONObject) o));
                }
            }
        });
    }
}
