package net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.net.callback.ApiCallback;
import app.network.AppInfoApi;
import app.sdk.core.common.AppInfo;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppInfoApiTest {

    private static AtomicReference<Object> call(java.util.function.Consumer<ApiCallback> request) {
        AtomicReference<Object> got = new AtomicReference<>();
        request.accept(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                got.set(data);
            }

            @Override
            public void onError(int code, String message) {
                got.set(code + ":" + message);
            }
        });
        TestSupport.idleUntil(() -> got.get() != null, 10000);
        return got;
    }

    @Test
    public void fetchAppInfoParsesTheAppHostEntry() {
        TestSupport.server();
        Object got = call(cb -> new AppInfoApi().fetchAppInfo("com.example.notes", cb)).get();

        AppInfo info = (AppInfo) got;
        assertEquals("com.example.notes", info.packageName);
        assertEquals("笔记", info.name);
        assertEquals("http://novels.example/apk/com.example.notes.apk", info.download);
    }

    @Test
    public void unknownAppGivesTheServerError() {
        TestSupport.server();
        assertEquals("0:应用不存在", call(cb -> new AppInfoApi().fetchAppInfo("com.example.none", cb)).get());
    }

    @Test
    public void ipLocationIsTheRawGbkText() {
        TestSupport.server();
        Object got = call(cb -> new AppInfoApi().queryIpLocation(cb)).get();

        assertTrue(String.valueOf(got), String.valueOf(got).contains("localAddress={city:\"北京市\""));
    }
}
