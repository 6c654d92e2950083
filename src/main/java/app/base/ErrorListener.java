/*
 * Callback that presenters notify with an error type and message.
 */
package app.base;

public interface ErrorListener {
    void showErrorView(int type, String msg);
}
