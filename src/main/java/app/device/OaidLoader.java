/*
 * Hands the device OAID to a caller-supplied callback. On Android 10 and later it asks Umeng's
 * UMConfigure.getOaid asynchronously, stores any non-empty answer in DeviceInfo, and then forwards
 * it. On older versions it returns whatever DeviceInfo already holds, synchronously, before
 * requestOaid returns.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.data.device.DeviceInfo;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public class OaidLoader {

    /**
     * Only the Android 10+ path sets this, and the Umeng listener reads it when the answer
     * arrives, so the callback passed by the latest request is the one invoked.
     */
    public OaidCallback callback;

    public void requestOaid(Context context, OaidCallback callback) {
        // From Android 10 on the OAID is fetched through Umeng, older versions use the stored value
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.callback = callback;

            UMConfigure.getOaid(
                    context,
                    new OnGetOaidListener() {
                        @Override
                        public void onGetOaid(String oaid) {
                            if (!TextUtils.isEmpty(oaid)) {
                                DeviceInfo.getInstance().setOaid(oaid);
                            }
                            if (OaidLoader.this.callback != null) {
                                OaidLoader.this.callback.onOaidReceived(oaid);
                            }
                        }
                    });
        } else if (callback != null) {
            callback.onOaidReceived(DeviceInfo.getInstance().getOaid());
        }
    }

    public interface OaidCallback {
        void onOaidReceived(@NonNull String oaid);
    }
}
