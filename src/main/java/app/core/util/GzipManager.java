/*
 * The UTF-8 bytes are gzipped into memory and then Base64-encoded with NO_WRAP, giving a single
 * line without breaks; text must be non-null.
 */
package app.core.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Packs an upload's JSON the way the backend reads it: gzip'd UTF-8, in Base64.
 */
public final class GzipManager {
    private GzipManager() {
    }

    /** The packed text, or null when it can't be packed. */
    public static String compress(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        // Reached only after the try block has closed the gzip stream, which writes its trailer;
        // reading the bytes inside the block would give incomplete data.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
