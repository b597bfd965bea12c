/*
 * Connection steps the HTTP client calls: open a connection for a URL, set its method and content
 * type, get its streams, write a body, read a stream into bytes, and give a boolean verdict on a
 * failed request m.
 */
package com.facebook.ads.internal.p.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/** The connection steps that the HTTP client delegates. */
public interface q {
    OutputStream a(HttpURLConnection connection) throws IOException;

    HttpURLConnection a(String url) throws IOException;

    void a(OutputStream out, byte[] body) throws IOException;

    void a(HttpURLConnection connection, j method, String contentType) throws ProtocolException;

    boolean a(m e);

    byte[] a(InputStream in) throws IOException;

    InputStream b(HttpURLConnection connection) throws IOException;
}
