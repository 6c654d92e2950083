// Stand-in for the netlib helper library's result envelope {"code":..,"message":..,"data":..} (Gson-parsed).
package com.https.url.result;

public class ResultInfo<T> {
    private int code;
    private String message;
    private T data;
    private transient okhttp3.Response response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setResponse(okhttp3.Response response) {
        this.response = response;
    }
}
