/*
 * Performs HTTP GET requests, each on its own thread, and delivers the outcome to an ApiCallback
 * on the main thread. A request builds its query from the given parameters plus the shared headers
 * map, opens the connection with the configured timeouts and request headers, reads the body in
 * the chosen charset, optionally runs it through RsaUtil and hands it to ResponseParser.
 * ResponseParser either forwards the raw text or reads a result code and passes on the "data" part
 * or the error message. The handler, headers map and timeouts are fields shared by all of one
 * client's requests.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.net.callback.ApiCallback;
import app.install.ApkHelper;
import app.install.RsaUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever request thread
     * produced it.
     */
    public Handler mainHandler;
    /**
     * Merged into the query string by addCommonParams, not sent as HTTP headers.
     */
    public Map<String, String> headers;
    /**
     * Milliseconds; both timeouts are applied to each connection in RequestThread.run.
     */
    public int connectTimeout = 15000;
    public int readTimeout = 15000;

    public HttpClient() {
        getMainHandler();
    }

    /**
     * Returns 0 for a missing or non-numeric field, which getResultCode treats as absent.
     */
    public int getIntField(JSONObject jsonObject, String field) {
        try {
            return jsonObject.getInt(field);
        } catch (Throwable throwable) {
            return 0;
        }
    }

    /**
     * Returns null for a missing field, so parsed objects keep null where data is absent.
     */
    public String getStringField(JSONObject jsonObject, String field) {
        try {
            return jsonObject.getString(field);
        } catch (Throwable throwable) {
            return null;
        }
    }

    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * A null stream gives "", so an HTTP error without an error body reports an empty message; an
     * empty charset falls back to UTF-8. The stream is closed even when reading fails.
     */
    public final String readStream(InputStream stream, String charset) throws IOException {
        if (stream == null) {
            return "";
        }
        if (TextUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }
        String text = "";
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[2 * 1024];
            int readLen;
            while ((readLen = stream.read(buffer)) != -1) {
                output.write(buffer, 0, readLen);
            }
            text = new String(output.toByteArray(), charset);
        } finally {
            stream.close();
        }
        return text;
    }

    /**
     * Null or empty params return the URL unchanged, and the common parameters are then not added
     * either. Entries with empty values are skipped. With url "a?x=1" and params {k=v} the result
     * is "a?x=1&k=v"; with url "a" it is "a?k=v".
     */
    public final String appendParams(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        if (params != null && params.size() > 0) {
            boolean hasSep = url.contains("?");
            int index = 0;
            // Copied so the caller's map is not changed by the merged common parameters.
            params = new HashMap<>(params);
            addCommonParams(params);
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry != null && !TextUtils.isEmpty(entry.getValue())) {
                    // The counter only advances for kept entries, so a skipped empty first entry
                    // does not use up the "?".
                    if (index == 0 && !hasSep) {
                        builder.append("?");
                    } else {
                        builder.append("&");
                    }
                    builder.append(entry.getKey()).append("=").append(entry.getValue());
                    index++;
                }
            }
        }
        return builder.toString();
    }

    public void requestWithHeaders(String url, Map<String, String> params, Map<String, String> requestHeaders,
                                   boolean decode, ApiCallback callback) {
        // Plain requests parse JSON (raw false) and decode bytes as UTF-8.
        request(url, params, requestHeaders, decode, false, callback);
    }

    public void request(String url, Map<String, String> params, Map<String, String> requestHeaders,
                        boolean decode, boolean raw, ApiCallback callback) {
        requestWithCharset(url, params, requestHeaders, decode, raw, "UTF-8", callback);
    }

    public void requestWithCharset(String url, Map<String, String> params, Map<String, String> requestHeaders,
                                   boolean decode, boolean raw, String charset, ApiCallback callback) {
        // Each call starts a new thread and returns at once; the result arrives later through the
        // callback.
        new RequestThread(url, params, requestHeaders, decode, raw, charset, callback).start();
    }

    public void get(final String url, final Map<String, String> params, final boolean decode,
                    final ApiCallback callback) {
        requestWithHeaders(url, params, null, decode, callback);
    }

    /**
     * setRequestProperty replaces any earlier value for the same key, and this must run before
     * connect.
     */
    public final void setHeaders(HttpURLConnection connection, Map<String, String> requestHeaders) {
        if (requestHeaders != null && requestHeaders.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = requestHeaders.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    public final void addCommonParams(Map<String, String> params) {
        if (headers != null && headers.size() > 0) {
            if (params != null) {
                // putAll lets a common parameter overwrite a request parameter of the same name.
                params.putAll(headers);
            }
        }
    }

    /**
     * Reads the result code from "code" or "status" and posts the "data" part or the error on the main thread.
     */
    public class ResponseParser {

        /**
         * May be null; both notify methods then do nothing.
         */
        public ApiCallback callback;

        /**
         * The constructor does all the work. A non-raw body with result code 1 passes "data" as a
         * JSONObject, else as a JSONArray, else reports "data not exist!" with code 1. For
         * {"code":2,"message":"x"} it reports 2 and "x". A non-1 code without "message" throws, so
         * the catch below reports code 0 with the exception text.
         */
        public ResponseParser(boolean raw, ApiCallback callback, final String body) {
            String message = "";
            this.callback = callback;
            if (!TextUtils.isEmpty(body)) {
                if (raw) {
                    notifySuccess(body);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(body);
                    int resultCode = getResultCode(object);
                    String resultMessage;
                    if (resultCode == 1) {
                        try {
                            notifySuccess(object.getJSONObject("data"));
                            return;
                        } catch (Throwable throwable) {
                            try {
                                notifySuccess(object.getJSONArray("data"));
                                return;
                            } catch (Throwable ex) {
                                resultMessage = "data not exist!";
                            }
                        }
                    } else {
                        resultMessage = object.getString("message");
                    }
                    notifyError(resultCode, resultMessage);
                    return;
                } catch (JSONException exception) {
                    message = exception.toString();
                    notifyError(0, message);
                    return;
                } catch (Throwable throwable) {
                    message = throwable.toString();
                }
            } else {
                // An empty body reports code 0.
                message = "body is null!";
            }
            notifyError(0, message);
        }

        /**
         * A "code" of 0 counts as absent, so {"code":0,"status":1} is read as success via
         * "status".
         */
        public final int getResultCode(JSONObject jsonObject) {
            int code = getIntField(jsonObject, "code");
            if (code != 0) {
                return code;
            }
            return getIntField(jsonObject, "status");
        }

        public final void notifyError(final int code, final String message) {
            if (callback == null) {
                return;
            }
            // Posting moves delivery off the request thread onto the main thread.
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }
            });
        }

        public final void notifySuccess(final Object data) {
            if (callback == null) {
                return;
            }
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            });
        }
    }

    /**
     * One thread per request, carrying all of that request's inputs so they stay fixed while it
     * runs.
     */
    public class RequestThread extends Thread {

        public ApiCallback callback;
        public String url;
        public String charset;
        public Map<String, String> params;
        public Map<String, String> requestHeaders;
        public boolean needDecode;
        public boolean rawResult;

        public RequestThread(String url, Map<String, String> params, Map<String, String> requestHeaders,
                             boolean needDecode, boolean rawResult, String charset, ApiCallback callback) {
            this.callback = callback;
            this.url = url;
            this.charset = charset;
            this.params = params;
            this.requestHeaders = requestHeaders;
            this.needDecode = needDecode;
            this.rawResult = rawResult;
        }

        public final void notifyError(final int code, final String message) {
            if (callback == null) {
                return;
            }
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }
            });
        }

        /**
         * Always a GET with parameters in the URL. A 200 body goes to ResponseParser; another
         * status is reported with that status code and the error body as the message.
         */
        @Override
        public void run() {
            super.run();
            int errorCode = 0;
            try {
                String url = appendParams(this.url, params);
                URL requestUrl = new URL(url);
                HttpURLConnection connection = ApkHelper.getInstance().openConnection(requestUrl);
                connection.setRequestMethod("GET");
                connection.setUseCaches(false);
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                setHeaders(connection, requestHeaders);
                connection.connect();
                String body;
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    body = readStream(inputStream, charset);
                    if (this.needDecode) {
                        // Decoding runs before parsing and also applies when rawResult is true, so
                        // raw callers receive the decoded text.
                        body = RsaUtil.decryptWithPublicKey(body);
                    }
                    // Constructing the parser is what delivers the result.
                    new ResponseParser(rawResult, callback, body);
                    return;
                } else {
                    InputStream errorStream = connection.getErrorStream();
                    String message = readStream(errorStream, charset);
                    notifyError(responseCode, message);
                }
                return;
            } catch (Throwable throwable) {
                if (throwable instanceof FileNotFoundException) {
                    // FileNotFoundException is reported as 404; any other failure uses code 0, and
                    // the message is the throwable's text.
                    errorCode = HttpURLConnection.HTTP_NOT_FOUND;
                }
                notifyError(errorCode, throwable.toString());
            }
        }
    }
}
