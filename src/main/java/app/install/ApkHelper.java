package app.install;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the HTTP connections of the plain client (app.network.HttpClient); the JVM/system proxy applies.
 */
public class ApkHelper {

    /**
     * Double-checked locking; volatile makes sure another thread never sees a non-null instance
     * that is only half built.
     */
    public static volatile ApkHelper instance;

    public static ApkHelper getInstance() {
        if (instance == null) {
            synchronized (ApkHelper.class) {
                if (instance == null) {
                    instance = new ApkHelper();
                }
            }
        }
        return instance;
    }

    public HttpURLConnection openConnection(URL url) throws IOException {
        // Each call opens a new connection with nothing set on it, so timeouts and headers stay at
        // the defaults.
        return (HttpURLConnection) url.openConnection();
    }
}
