/*
 * Exercises ApiRequest.requestSimple against the in-process ApiServer and checks how each kind of
 * response becomes a ResultInfo. It covers a parsed config, a non-OK HTTP status carried as the
 * code, code 3001 clearing the stored user, an unparsable body mapped to code 0, and a refused
 * proxy connection mapped to 308. Every test goes through fetch, which subscribes, idles the main
 * looper until a value arrives and returns it. TestSupport.server() is called first so the server
 * is running with its routes and logs reset.
 */
package net;

import com.bririlin.browser.main.entity.AppConfig;
import com.bririlin.browser.main.entity.TabTarget;
import com.bririlin.browser.user.entity.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.data.device.DeviceInfo;
import app.net.ApiRequest;
import app.net.ApiUrls;
import server.ApiServer;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /**
     * Captures the full generic type ResultInfo<AppConfig> through a TypeToken subclass, since a
     * plain class literal would lose the type argument and the data could not be built as
     * AppConfig.
     */
    private static final Type CONFIG = new TypeToken<ResultInfo<AppConfig>>() {
    }.getType();

    @SuppressWarnings("unchecked")
    private static <T> ResultInfo<T> fetch(String url, Type type, Map<String, String> params) {
        // A null emission is stored as the string "null" so the wait below still ends instead of
        // running out the full timeout.
        AtomicReference<Object> got = new AtomicReference<>();
        ApiRequest.newInstance().requestSimple(url, type, params, false, false, false)
                .subscribe(r -> got.set(r == null ? "null" : r));
        // idleUntil runs the main looper between checks, so results delivered there are seen, and
        // it fails the test after 10000 ms.
        TestSupport.idleUntil(() -> got.get() != null, 10000);
        return (ResultInfo<T>) got.get();
    }

    @Test
    public void configFetchIsParsedIntoAppConfig() {
        // The reference is kept to read the request log at the end.
        ApiServer s = TestSupport.server();
        ResultInfo<AppConfig> info = fetch(ApiUrls.getInstance().getConfigUrl(), CONFIG, new HashMap<>());

        assertEquals(1, info.getCode());
        StringBuilder ids = new StringBuilder();
        // The ids are joined in list order, so "1234" also checks that the tabs keep the server's
        // order.
        for (TabTarget t : info.getData().getMain_content()) ids.append(t.getTarget_id());
        assertEquals("1234", ids.toString());
        assertEquals(4, info.getData().getAd_code_config().getAd_splash().size());
        // the common params went with the request
        assertTrue(s.log("/api/cartoon/get_config").get(0).contains(DeviceInfo.getInstance().getDeviceId()));
    }

    @Test
    public void nonOkStatusBecomesTheCode() {
        // The route is added after server() has reset the state, so it lasts for this test only.
        TestSupport.server().route("/api/cartoon/test_busy",
                r -> new ApiServer.Raw(503, "text/plain", "busy".getBytes()));
        // Null params means the request is sent with no parameter map.
        ResultInfo<AppConfig> info = fetch("http://novels.example/api/cartoon/test_busy", CONFIG, null);

        assertEquals(503, info.getCode());
        // The status number must also appear in the message, not only in the code.
        assertTrue(info.getMessage().contains("503"));
    }

    @Test
    public void code3001ResetsTheUser() {
        TestSupport.server();
        UserInfo user = new UserInfo();
        // A user with a known id is stored first, so that the id becoming null after the 3001
        // answer can be observed.
        user.userid = "42";
        DeviceInfo.getInstance().setUser(user);

        ResultInfo<UserInfo> info = fetch(ApiUrls.getInstance().getUserInfoUrl(),
                new TypeToken<ResultInfo<UserInfo>>() {
                }.getType(), new HashMap<>());

        assertEquals(3001, info.getCode());
        assertNull(DeviceInfo.getInstance().getUserId());
    }

    @Test
    public void unparsableBodyIsAFormatError() {
        // Status 200 with an HTML body gets past the status check, so only body parsing can fail.
        TestSupport.server().route("/api/cartoon/test_html",
                r -> new ApiServer.Raw(200, "text/html", "<html>down</html>".getBytes()));
        ResultInfo<AppConfig> info = fetch("http://novels.example/api/cartoon/test_html", CONFIG, null);

        // A body that cannot be parsed gives code 0 with a fixed message.
        assertEquals(0, info.getCode());
        assertEquals("数据格式错误", info.getMessage());
    }

    @Test
    public void unreachableHostIsASocketError() throws Exception {
        TestSupport.server();
        int closed;
        // Binding to port 0 yields a free port, and closing it at once leaves nothing listening
        // there.
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        // The HTTP proxy is pointed at the closed port, so the connection is refused.
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            // a host with no pooled connection, so the client must connect through the (closed) proxy port
            ResultInfo<AppConfig> info = fetch("http://offline.example/api/cartoon/get_config", CONFIG, null);
            assertEquals(308, info.getCode());
        } finally {
            // Runs even when the assertion fails, so later tests are not left with the closed port
            // as their proxy.
            ApiServer.start();
        }
    }
}
