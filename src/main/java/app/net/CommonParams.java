/*
 * Lazily created singleton that assembles the parameter map BaseRequest installs in HttpConfig
 * before each call. The map holds the device ID (sent under two keys), package, system and app
 * versions, channel fields from ApkConfig or fixed fallbacks, app name, SDK level and OAID. A new
 * HashMap is built on every call, so it reflects the current DeviceInfo values.
 */
package app.net;

import android.os.Build;
import android.text.TextUtils;

import app.config.AppInfo;
import app.data.device.DeviceInfo;
import app.config.StringUtils;

import com.bririlin.browser.BookApplication;
import com.bririlin.browser.main.entity.ApkConfig;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    public static volatile CommonParams instance = null;

    public static CommonParams getInstance() {
        if (null == instance) {
            synchronized (CommonParams.class) {
                if (null == instance) {
                    instance = new CommonParams();
                }
            }
        }
        return instance;
    }

    public Map<String, String> getCommonParams() {
        Map<String, String> map = new HashMap<>();
        String sysVersion;
        // Avoids repeating the brand when the model already contains it: brand 'Acme' with model
        // 'Acme X1' and release '12' gives 'Acme X1 12', and model 'X1' gives the same string.
        if (Build.MODEL.contains(Build.BRAND)) {
            sysVersion = "" + Build.MODEL + " " + Build.VERSION.RELEASE;
        } else {
            sysVersion = "" + Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        }

        map.put("device_id", DeviceInfo.getInstance().getDeviceId());
        map.put("package_name", "com.coefficient.whoever.ampere");
        map.put("imeil", DeviceInfo.getInstance().getDeviceId());

        map.put("sys_version", sysVersion);
        map.put("app_version", "40001");

        ApkConfig config = StringUtils.getInstance().getApkConfig(BookApplication.getInstance().getContext());
        // With a config, each channel key is sent only when its value is non-empty. Without one,
        // site_id and soft_id fall back to fixed values and the node fields are omitted.
        if (config != null) {
            putIfNotEmpty(map,"site_id",config.getSite_id());
            putIfNotEmpty(map,"soft_id",config.getSoft_id());
            putIfNotEmpty(map,"node_id",config.getNode_id());
            putIfNotEmpty(map,"node_url",config.getNode_url());
        } else {
            putIfNotEmpty(map,"site_id","yx0012");
            map.put("soft_id", "10000");
        }

        map.put("app_name", AppInfo.getInstance().getAppName());//APP名称
        map.put("androidosv", Build.VERSION.SDK_INT + "");//操作系统版本

        map.put("msaoaid", DeviceInfo.getInstance().getOaid());

        return map;
    }

    public final void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
