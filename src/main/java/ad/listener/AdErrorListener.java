/*
 * Common error callback that every ad listener interface inherits.
 */
package ad.listener;

public interface AdErrorListener {
    void onError(int code, String msg);
}
