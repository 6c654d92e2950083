/*
 * Tests AppInfoApi's callback-based calls against ApiServer: fetching an app's info by package
 * name, the error for an unknown app and for a plain JSON body, query building in appendParams,
 * and the IP location lookup. Each network test goes through call, which passes an ApiCallback
 * that stores either the success data or "code:message" in one reference, then idles the main
 * looper until one of them is stored.
 */
package net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import app.net.callback.ApiCallback;
import app.network.AppInfoApi;
import app.sdk.core.common.AppInfo;
import server.ApiServer;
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
                // Errors are folded into a single string so that one reference holds either
                // outcome, and tests compare it as text, for example "0:message".
                got.set(code + ":" + message);
            }
        });
        TestSupport.idleUntil(() -> got.get() != null, 10000);
        return got;
    }

    @Test
    public void fetchAppInfoDecryptsAndParsesTheAppHostEntries() {
        TestSupport.server();
        // Two package names are looked up to show that each gets its own entry.
        AppInfo notes = (AppInfo) call(cb -> new AppInfoApi().fetchAppInfo("com.example.notes", cb)).get();
        assertEquals("com.example.notes", notes.packageName);
        assertEquals("笔记", notes.name);
        assertEquals("http://novels.example/apk/com.example.notes.apk", notes.download);

        AppInfo helper = (AppInfo) call(cb -> new AppInfoApi().fetchAppInfo("com.example.helper", cb)).get();
        assertEquals("助手", helper.name);
    }

    @Test
    public void unknownAppGivesTheServerErrorAndAPlainBodyAnError() {
        ApiServer server = TestSupport.server();
        // An unknown package ends in onError with code 0 and the server's message.
        assertEquals("0:应用不存在", call(cb -> new AppInfoApi().fetchAppInfo("com.example.none", cb)).get());

        // A plain JSON body with code 1 and empty data must still end in an error with code 0.
        server.route("/app/com.example.plain.json", r -> new ApiServer.Raw(200, "application/json",
                "{\"code\":1,\"data\":{}}".getBytes(StandardCharsets.UTF_8)));
        Object got = call(cb -> new AppInfoApi().fetchAppInfo("com.example.plain", cb)).get();
        assertTrue(String.valueOf(got), String.valueOf(got).startsWith("0:"));
    }

    @Test
    public void anEmptyFirstParameterIsLeftOutOfTheQuery() {
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
        // A LinkedHashMap keeps "a" first. With "a" empty and left out, the query must start
        // "?b=1" with no stray separator.
        params.put("a", "");
        params.put("b", "1");
        assertEquals("http://www.apphost.example/app?b=1", new AppInfoApi().appendParams("http://www.apphost.example/app", params));
    }

    @Test
    public void ipLocationIsTheRawGbkText() {
        TestSupport.server();
        Object got = call(cb -> new AppInfoApi().queryIpLocation(cb)).get();

        // The success data is the raw response text, and finding the city substring shows that its
        // characters were decoded correctly.
        assertTrue(String.valueOf(got), String.valueOf(got).contains("localAddress={city:\"北京市\""));
    }
}
