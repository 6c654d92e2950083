package app.sdk.core.common.listener;

import java.io.File;

/**
 * Progress and result of an APK download started through ApkInstaller; progress is in percent.
 */
public interface ApkDownloadListener {

    void onConnected(int progress, String url);

    void onPending(int progress, String url);

    void onTick(int progress, String url);

    void onPaused(String url);

    /**
     * The url tells which download failed, as in every callback here.
     */
    void onError(int code, String msg, String url);

    /**
     * The downloaded file of that url.
     */
    void onComplete(File file, String url);
}
