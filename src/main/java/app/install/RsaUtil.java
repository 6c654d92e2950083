package app.install;

/**
 * Decoding of server bodies sent encrypted with the app's key. No key ships with this build, so a body
 * is passed on as it came (the stand-in server sends plain JSON).
 */
public class RsaUtil {

    public static String decryptWithPublicKey(String body) {
        return body;
    }
}
