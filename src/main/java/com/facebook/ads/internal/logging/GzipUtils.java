/*
 * Compresses strings to gzip bytes and back. Both directions use the platform default charset, and
 * on failure they log the exception to EventQueue, print the stack trace and return a fixed
 * fallback instead of throwing.
 */
package com.facebook.ads.internal.logging;

import app.delegate.NativeStrings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    /**
     * Copies through a 4096-char buffer until read returns -1, then closes the reader, which also
     * closes the stream it wraps.
     */
    public static String readAll(InputStream inputStream) throws IOException {
        StringWriter out = new StringWriter();
        InputStreamReader reader = new InputStreamReader(inputStream);
        char[] buffer = new char[4096];

        int size;
        while ((size = reader.read(buffer)) != -1) {
            out.write(buffer, 0, size);
        }

        String data = out.toString();
        out.close();
        reader.close();
        return data;
    }

    public static String gunzip(byte[] bytes) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            GZIPInputStream gzipInput = new GZIPInputStream(input);
            String data = readAll(gzipInput);
            gzipInput.close();
            input.close();
            return data;
        } catch (Exception e) {
            EventQueue.enqueue(EventBuilder.fromException(e, NativeStrings.decode("")));
            e.printStackTrace();
            return NativeStrings.decode("");
        }
    }

    public static byte[] gzip(String data) {
        try {
            // The text length is only an initial capacity hint, and the buffer grows as needed.
            ByteArrayOutputStream output = new ByteArrayOutputStream(data.length());
            GZIPOutputStream out = new GZIPOutputStream(output);
            out.write(data.getBytes());
            // Closing the gzip stream first writes the final block and trailer, so toByteArray
            // afterwards returns complete gzip data.
            out.close();
            byte[] bytes = output.toByteArray();
            output.close();
            return bytes;
        } catch (Exception e) {
            EventQueue.enqueue(EventBuilder.fromException(e, NativeStrings.decode("")));
            e.printStackTrace();
            // An empty array, not null, signals failure to callers.
            return new byte[0];
        }
    }
}
