// Stand-in for the netlib helper library's key holder: the server's RSA public key (X.509, Base64), which a
// reply with code -100 hands out as data.publicKeyString.
package com.https.url.result;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class GoagalInfo {

    private static final GoagalInfo INSTANCE = new GoagalInfo();

    public transient PublicKey publicKey;
    private String publicKeyString;

    public static GoagalInfo get() {
        return INSTANCE;
    }

    public String getPublicKeyString() {
        return publicKeyString;
    }

    /** The key from its Base64 text; null when the text is no RSA public key. */
    public PublicKey getPublicKey(String base64) {
        try {
            byte[] der = Base64.decode(base64, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (Exception e) {
            return null;
        }
    }
}
