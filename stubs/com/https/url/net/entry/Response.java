// Stand-in for the netlib helper library's response holder: HTTP status, body text and the OkHttp response.
package com.https.url.net.entry;

public class Response {
    public int code;
    public String body;
    public okhttp3.Response response;
}
