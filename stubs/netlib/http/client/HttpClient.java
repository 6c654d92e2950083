// Stand-in for the netlib helper library's HTTP client (not served by any registry), over OkHttp 3:
// sends the common params of HttpConfig plus the request's own, and returns status, body and the OkHttp response.
package netlib.http.client;

import com.google.gson.Gson;
import com.https.url.net.entry.Response;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import netlib.http.config.HttpConfig;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * isGetJava: GET with the params in the query, else POST. isParams: the POST body is the params as one
     * JSON object, else a form. isPublish marks the key-exchange calls (BaseRequest retries on -100); the params go plain.
     */
    public Response request(String url, Map<String, String> params, Map<String, String> headers,
                            boolean isPublish, boolean isParams, boolean isGetJava) throws Exception {
        Map<String, String> all = new LinkedHashMap<>(HttpConfig.getCommonParams());
        if (params != null) {
            all.putAll(params);
        }
        all.values().removeIf(v -> v == null);
        Request.Builder builder = new Request.Builder();
        if (isGetJava) {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : all.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(u.build()).get();
        } else if (isParams) {
            builder.url(url).post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), new Gson().toJson(all)));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : all.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            builder.url(url).post(form.build());
        }
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) builder.header(e.getKey(), e.getValue());
            }
        }
        okhttp3.Response res = client.newCall(builder.build()).execute();
        Response out = new Response();
        out.code = res.code();
        out.body = res.body() != null ? res.body().string() : null;
        out.response = res;
        return out;
    }
}
