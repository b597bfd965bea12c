/*
 * Null-tolerant helpers: decodeBytes turns bytes into a String using a charset looked up by name,
 * and the quiet methods release a resource.
 */
package app.ads;

import java.io.Closeable;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

/**
 * Null-safe helpers for decoding bytes and closing resources.
 */
public class Closer {

	public static String decodeBytes(final byte[] data) {
		if (data == null) {
			return null;
		}
		return new String(data, Charset.forName(app.delegate.NativeStrings.decode("")));
	}

	public static void closeQuietly(final Closeable res) {
		if (res == null) {
			return;
		}

		// Any Throwable from close is dropped, so callers can use this in a finally block without
		// losing an earlier exception.
		try {
			res.close();
		} catch (final Throwable ex) {
			// ignore
		}
	}
	public static void disconnectQuietly(
			final HttpURLConnection conn) {
		if (conn == null) {
			return;
		}

		try {
			conn.disconnect();
		} catch (final Throwable ex) {
			// ignore
		}

	}
}
