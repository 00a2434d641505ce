/*
 * Static-only; encode gives back the very string it receives, null included.
 */
package app.codec;

/**
 * Encodes a request's parameter text. The code names no cipher for it, so the text is handed on
 * as it is.
 */
public final class ParamEncoder {
    private ParamEncoder() {
    }

    public static String encode(String text) {
        return text;
    }
}
