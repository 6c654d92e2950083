package app.install;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Decoding of server bodies that the backend encrypts with its private RSA key: Base64 of RSA blocks
 * (PKCS#1 padding), each as long as the key.
 */
public class RsaUtil {

    /** The app's RSA public key (X.509, Base64). */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0X02wfm2003GWsZ7Br6rGjR6y/yhe2wocngH2LpbwUP0SkiKwsNeLWq2X0s9TClWrSGirtNu1ui+ff39ls+ibHuKOXcfCRhVSZ54cc6lWKJfJFHJafOipgluVc3Crv+3+GLPiMoY9r/GlAb49+nrceIpQUe/fdLXD5W58BWGIVwIDAQAB";

    public static String decryptWithPublicKey(String body) throws Exception {
        // The key is parsed again on every call.
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data = Base64.decode(body, Base64.DEFAULT);
        // Block size in bytes comes from the key, e.g. a 1024-bit modulus gives 128-byte blocks,
        // so a 256-byte body is two blocks.
        int block = key.getModulus().bitLength() / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            // Each block is decrypted on its own; a padding or size error makes doFinal throw, and
            // the exception goes to the caller.
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        // The bytes are read as UTF-8 only after all blocks are joined, so a character split
        // across two blocks still decodes.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
