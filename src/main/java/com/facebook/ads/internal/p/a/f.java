/*
 * Default transport for the client: opens connections from URL strings, exposes their streams,
 * sets method, direction and request properties, and reads whole streams into byte arrays. It also
 * decides whether a failed request still got a server response, logging through the r it was
 * given, a new g by default.
 */
package com.facebook.ads.internal.p.a;

import app.delegate.gggnr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public abstract class f implements q {
    private final r a;

    public f() {
        this(new g());
    }

    public f(r logger) {
        this.a = logger;
    }

    @Override
    public OutputStream a(HttpURLConnection conn) throws IOException {
        return conn.getOutputStream();
    }

    @Override
    public HttpURLConnection a(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    @Override
    public void a(OutputStream out, byte[] body) throws IOException {
        out.write(body);
    }

    @Override
    public void a(HttpURLConnection conn, j method, String resFormat) throws ProtocolException {
        // The j value sets the verb and whether output and input are enabled, which the client
        // then checks before writing a body or reading a response.
        conn.setRequestMethod(method.c());
        conn.setDoOutput(method.b());
        conn.setDoInput(method.a());

        if (resFormat != null) {
            conn.setRequestProperty(gggnr.ACFKO(""), resFormat);
        }

        // This fixed request property is set on every request, after the optional resFormat one.
        conn.setRequestProperty(gggnr.ACFKO(""), gggnr.ACFKO(""));
    }

    @Override
    public boolean a(m e) {
        n resp = e.a();

        if (a.a()) {
            a.a(gggnr.ACFKO(""));
            e.printStackTrace();
        }

        // True only when the exception carries a response with positive a(); the retry loop then
        // pauses and tries again instead of giving up.
        return resp != null && resp.a() > 0;
    }

    @Override
    public byte[] a(InputStream inputStream) throws IOException {
        // Reads in 16 KB chunks until read returns -1; a 40 KB body takes reads of 16, 16 and 8
        // KB, and an empty stream yields a zero-length array.
        byte[] buffer = new byte[16 * 1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int count = 0;

        while ((count = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, count);
        }
        baos.flush();

        return baos.toByteArray();
    }

    @Override
    public InputStream b(HttpURLConnection conn) throws IOException {
        return conn.getInputStream();
    }
}
