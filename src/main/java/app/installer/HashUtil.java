package app.installer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names of downloads: the MD5 of the URL in hex, so one URL always maps to one file.
 */
public final class HashUtil {

    public static String hashFileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff keeps each byte non-negative, and %02x pads it to two digits, so the
                // name is always 32 hex characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Used when MD5 is unavailable; the mask keeps the number non-negative.
            return String.valueOf(url.hashCode() & 0x7fffffff);
        }
    }
}
