/*
 * A request whose target URL is given per call. requestUrl stores the URL in a field that getUrl
 * returns when BaseRequest builds the call, then returns BaseRequest's Observable. requestSimple
 * does the same with no headers.
 */
package app.net;

import com.https.url.result.ResultInfo;

import java.lang.reflect.Type;
import rx.Observable;
import java.util.Map;

public class ApiRequest<T> extends BaseRequest<T> {

    public String url;

    /**
     * Returns a raw-typed instance; the caller's assignment decides T.
     */
    public static ApiRequest newInstance() {
        return new ApiRequest();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public Observable<ResultInfo<T>> requestUrl(String url, Type typ, Map<String, String> params, Map<String, String> headers,
                                           boolean publish, boolean isParams, boolean isGetJava) {
        this.url = url;
        return super.observableRequest(typ, params, headers, publish, isParams, isGetJava);
    }

    public Observable<ResultInfo<T>> requestSimple(String url, Type typ, Map params, boolean publish, boolean isParams, boolean isGetJava) {
        return requestUrl(url, typ, params, null, publish, isParams, isGetJava);
    }
}
