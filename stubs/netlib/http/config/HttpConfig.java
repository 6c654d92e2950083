// Stand-in for the netlib HTTP helper library's config (not served by any registry): the common parameters
// that netlib.http.client.HttpClient adds to every request.
package netlib.http.config;

import java.util.HashMap;
import java.util.Map;

public class HttpConfig {

    private static volatile Map<String, String> commonParams = new HashMap<>();

    public static void setCommonParams(Map<String, String> params) {
        commonParams = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    public static Map<String, String> getCommonParams() {
        return commonParams;
    }
}
