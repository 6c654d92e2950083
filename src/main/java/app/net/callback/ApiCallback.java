package app.net.callback;

/**
 * Result of an API call: the data on success, or the code and message of the failure.
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T data);

    /**
     * Called instead of onSuccess when the call fails.
     */
    public abstract void onError(int code, String message);
}
