package app.common.util.text.codec;

/**
 * Decoder of the app's hidden text asset. The texts stay hidden: nothing is decoded and an empty
 * result is returned.
 */
public class TextHelper {

    public static byte[] decode(String encoded) {
        // Always an empty array, whatever the input, including null.
        return new byte[0];
    }
}
