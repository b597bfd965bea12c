/*
 * Sends the stored data string as the body of one HTTP request to the stored URL, with the session
 * id as the value of a request header, and discards the response. load() opens the connection,
 * sets 5-second connect and read timeouts, writes and closes the body, and then opens and at once
 * closes the response stream. Any throwable is logged and the connection is disconnected, so the
 * command yields no value, as its Void type shows.
 */
package com.my.target.core.async.commands;

import android.content.Context;

import app.delegate.NativeStrings;

import com.my.target.core.Logger;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpPostCommand extends AsyncCommand2<Void> {

    private String url;
    private String sessionId;
    private String data;

    public HttpPostCommand(final String url, final String sessionId, final String data, final Context context) {
        super(context, (byte) 0);
        this.url = url;
        this.sessionId = sessionId;
        this.data = data;
    }

    @Override
    protected final void load() {
        Logger.log(NativeStrings.decode(""));

        HttpURLConnection urlConnection = null;
        OutputStream os;
        Writer out;
        InputStream is;

        try {
            URL url = new URL(this.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(NativeStrings.decode(""));
            // Output must be enabled before connect() so that getOutputStream() may send a request
            // body.
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty(NativeStrings.decode(""), sessionId);
            urlConnection.setRequestProperty(NativeStrings.decode(""), NativeStrings.decode(""));
            urlConnection.connect();
            os = urlConnection.getOutputStream();
            out = new OutputStreamWriter(os);
            out = new BufferedWriter(out);
            out.write(data);
            out.flush();
            out.close();
            os.close();

            is = urlConnection.getInputStream();
            is.close();
            urlConnection.disconnect();

        } catch (Throwable e){
            Logger.log(e.toString());
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
