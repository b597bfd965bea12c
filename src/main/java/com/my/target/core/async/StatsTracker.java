package com.my.target.core.async;

import android.content.Context;
import android.text.TextUtils;

import com.my.target.core.Logger;
import com.my.target.core.models.stats.Stat2;

import app.delegate.NativeStrings;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fires tracking URLs (stats) with an HTTP GET each, in the background.
 */
public final class StatsTracker {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Fires the stats of the given type. */
    public static void send(List<? extends Stat2> stats, String type, Context context) {
        if (stats == null) {
            return;
        }
        for (Stat2 stat : stats) {
            if (stat != null && TextUtils.equals(type, stat.getType())) {
                send(stat, context);
            }
        }
    }

    public static void send(Stat2 stat, Context context) {
        if (stat != null) {
            track(new String[]{stat.getUrl()}, context);
        }
    }

    public static void trackStats(List<? extends Stat2> stats, String type, Context context) {
        send(stats, type, context);
    }

    public static void track(final String[] urls, Context context) {
        if (urls == null) {
            return;
        }
        for (final String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    fire(url);
                }
            });
        }
    }

    private static void fire(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setInstanceFollowRedirects(true);
            Logger.log(NativeStrings.decode("") + url + NativeStrings.decode("") + connection.getResponseCode());
        } catch (Throwable t) {
            Logger.log(NativeStrings.decode("") + url + NativeStrings.decode("") + t);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
