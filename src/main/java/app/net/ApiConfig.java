/*
 * Lazily created singleton that holds the API base URL, which ApiUrls puts in front of endpoint
 * paths, and the fixed log-upload URL that BaseRequest compares request URLs against.
 */
package app.net;

public class ApiConfig {

    public String baseUrl = "http://novels.example/api/";

    public static volatile ApiConfig instance;

    public static ApiConfig getInstance() {
        if (instance == null) {
            synchronized (ApiConfig.class) {
                if (instance == null) {
                    instance = new ApiConfig();
                }
            }
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getLogUrl() {
        return "http://novels.example/pmuplogs.json";
    }
}
