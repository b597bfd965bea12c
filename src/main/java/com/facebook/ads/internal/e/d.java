/*
 * Manager that owns one lazily opened database shared by two table helpers, l and m, and guards
 * access with a static read/write lock. Query methods take the read lock and delegate to the
 * helpers or to the prebuilt query a_3; methods that modify take the write lock. Asynchronous work
 * runs on a bounded static pool through an AsyncTask wrapper that reports to a callback. a()
 * refuses the main thread, and b() closes the helper so the next access reopens it.
 */
package com.facebook.ads.internal.e;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import app.delegate.NativeStrings;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class d {

    private SQLiteOpenHelper n;
    private final h l;
    private final c m;

    /**
     * Built once at class load from column names of h and c joined with decoded fragments; a(int)
     * appends a further piece and the limit.
     */
    private static final String a_3 = NativeStrings.decode("")
            + h.a.b + NativeStrings.decode("") + NativeStrings.decode("")
            + NativeStrings.decode("") + h.b.b + NativeStrings.decode("") + NativeStrings.decode("") + NativeStrings.decode("")
            + c.a.b + NativeStrings.decode("") + NativeStrings.decode("") + NativeStrings.decode("")
            + c.c.b + NativeStrings.decode("") + NativeStrings.decode("") + NativeStrings.decode("")
            + c.d.b + NativeStrings.decode("") + NativeStrings.decode("") + NativeStrings.decode("")
            + c.e.b + NativeStrings.decode("") + NativeStrings.decode("") + NativeStrings.decode("")
            + c.f.b + NativeStrings.decode("") + NativeStrings.decode("") + NativeStrings.decode("")
            + c.g.b + NativeStrings.decode("") + NativeStrings.decode("") + NativeStrings.decode("")
            + c.h.b + NativeStrings.decode("") + NativeStrings.decode("") + NativeStrings.decode("")
            + c.i.b + NativeStrings.decode("") + NativeStrings.decode("")
            + NativeStrings.decode("") + NativeStrings.decode("") + NativeStrings.decode("")
            + NativeStrings.decode("") + NativeStrings.decode("") + c.b.b + NativeStrings.decode("") + NativeStrings.decode("")
            + NativeStrings.decode("") + h.a.b + NativeStrings.decode("")
            + NativeStrings.decode("") + NativeStrings.decode("") + c.e.b + NativeStrings.decode("");

    private static final Executor g;
    private static final int b = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is processors minus one, clamped to 2..4: 8 processors give min(7,4)=4, and 2 give
     * max(2,1)=2. The maximum is 2b+1, for example 17 with 8 processors.
     */
    private static final int c_3 = Math.max(2, Math.min(b - 1, 4));
    private static final int d_3 = b * 2 + 1;

    private static final ThreadFactory e = new ThreadFactory() {
        private final AtomicInteger a = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, NativeStrings.decode("") + a.getAndIncrement());
        }
    };
    /**
     * With this bounded queue, threads beyond the core count start only once 128 tasks are
     * waiting. When the queue is full and the maximum is reached, the default policy rejects new
     * tasks with RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> f_2 = new LinkedBlockingQueue<>(128);
    private final Context k;

    /**
     * Static, so every d instance shares this one lock.
     */
    private static final ReentrantReadWriteLock h_2 = new ReentrantReadWriteLock();

    private static final Lock i = h_2.readLock();
    private static final Lock j = h_2.writeLock();

    static {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                c_3,
                d_3,
                30L,
                TimeUnit.SECONDS,
                f_2,
                e);
        // allowCoreThreadTimeOut is false by default; here core threads also time out
        threadPoolExecutor.allowCoreThreadTimeOut(true);

        g = threadPoolExecutor;
    }


    public d(Context context) {
        this.k = context;
        this.l = new h(this);
        this.m = new c(this);
    }

    /**
     * The l-then-m order sets the order in which e creates and downgrades the tables and b() calls
     * their hooks.
     */
    public g[] c() {
        return new g[]{l, m};
    }

    public SQLiteDatabase a() {
        // database access is not allowed on the main thread
        if(Looper.myLooper() == Looper.getMainLooper()){
            throw new IllegalStateException(NativeStrings.decode(""));
        }

        return i();
    }

    /**
     * Synchronized so that concurrent callers create at most one helper; getWritableDatabase may
     * run e's create, upgrade or downgrade callbacks on first open.
     */
    private synchronized SQLiteDatabase i() {
        if (n == null) {
            n = new e(k, this);
        }
        return n.getWritableDatabase();
    }

    /**
     * Each table's e() hook runs first; n is then cleared so the next a() builds a fresh helper.
     */
    public synchronized void b() {
        for (g table : c()) {
            table.e();
        }
        if (n != null) {
            n.close();
            n = null;
        }
    }

    /**
     * Runs an f task in doInBackground on a pool thread, then invokes the a callback on the main
     * thread in onPostExecute.
     */
    private static class a<T> extends AsyncTask<Void, Void, T> {
        private final f<T> a_3;
        private final com.facebook.ads.internal.e.a<T> b;
        @Nullable
        private f.a c;

        a(f<T> task, com.facebook.ads.internal.e.a<T> callback) {
            this.a_3 = task;
            this.b = callback;
        }

        @Override
        protected T doInBackground(Void... params) {
            T result = null;
            try {
                result = a_3.b();
                // Read only after b() returns; null selects the result path in onPostExecute.
                c = a_3.c();
            } catch (SQLiteException ignored) {
                // An SQLiteException leaves result null and sets f.a.a; other exceptions are not
                // caught here.
                c = f.a.a;
            }

            return result;
        }

        @Override
        protected void onPostExecute(@Nullable T result) {
            // Exactly one of the two a overloads runs, followed by a() in both cases.
            if (c == null) {
                b.a(result);
            } else {
                b.a(c.a(), c.b());
            }
            b.a();
        }
    }


    @WorkerThread
    public Cursor a(int limit) {
        i.lock();
        try {
            // limit is an int, so only digits and a sign are appended; for example, 50 appends
            // "50".
            return a().rawQuery(a_3 + NativeStrings.decode("") + String.valueOf(limit), null);
        } finally {
            i.unlock();
        }
    }

    @WorkerThread
    public Cursor f() {
        i.lock();
        try {
            return l.c();
        } finally {
            i.unlock();
        }
    }

    /**
     * Reaches a() through m, so calling it on the main thread throws just like e() and f().
     */
    public Cursor d() {
        i.lock();
        try {
            return m.c();
        } finally {
            i.unlock();
        }
    }

    @WorkerThread
    public Cursor e() {
        i.lock();
        try {
            return m.d();
        } finally {
            i.unlock();
        }
    }

    /**
     * Passes a wrapper around task and callback, together with pool g, to
     * AsyncTaskHelper.executeTask and returns the AsyncTask it produces.
     */
    public <T> AsyncTask a(f<T> task, com.facebook.ads.internal.e.a<T> callback) {
        return com.facebook.ads.internal.util.AsyncTaskHelper.executeTask(g, new a<T>(task, callback), new Void[0]);
    }

    /**
     * Queues a write through l and then m in one transaction. The task's result is m's new row id,
     * or null when key is empty or the write fails.
     */
    public AsyncTask a(final String key,
                                 final int index,
                                 final String val,
                                 final double score,
                                 final double weight,
                                 final String payload,
                                 final Map<String, String> extraData,
                                 com.facebook.ads.internal.e.a<String> callback) {
        return a(new i() {
            @Nullable
            public String a() {
                // TextUtils.isEmpty covers both null and "", so neither takes the lock.
                if (TextUtils.isEmpty(key)) {
                    return null;
                }

                // The write lock is held for the whole transaction and released only after
                // endTransaction, so d's read-locked methods cannot run between the two writes.
                com.facebook.ads.internal.e.d.j.lock();
                SQLiteDatabase db = null;
                try {
                    db = d.this.a();
                    db.beginTransaction();
                    // The value l.a returns is passed to m's insert, which stores it in m's column
                    // b.
                    String eventId = d.this.l.a(key);
                    String result = d.this.m.a(eventId, index, val, score, weight, payload, extraData);
                    db.setTransactionSuccessful();
                    return result;
                } catch (Exception e) {
                    a(com.facebook.ads.internal.e.f.a.c);
                    com.facebook.ads.internal.util.errors.ErrorReporter.report(e, d.this.k);
                } finally {
                    try {
                        // inTransaction covers a db that was opened but whose beginTransaction
                        // failed. An error while ending is reported rather than rethrown, so the
                        // unlock still runs.
                        if (db != null && db.inTransaction()) {
                            db.endTransaction();
                        }
                    } catch (Exception e) {
                        com.facebook.ads.internal.util.errors.ErrorReporter.report(e, d.this.k);
                    }
                    com.facebook.ads.internal.e.d.j.unlock();
                }

                return null;
            }

            @Override
            @Nullable
            public Object b() {
                return a();
            }
        }, callback);
    }


    @WorkerThread
    public void g() {
        j.lock();
        try {
            l.d();
        } finally {
            j.unlock();
        }
    }

    @WorkerThread
    public boolean b(String id) {
        j.lock();
        try {
            return m.a(id);
        } finally {
            j.unlock();
        }
    }


    /**
     * Runs a statement naming column i twice and column a, with id bound as its only argument.
     * true means it ran without an SQLiteException, not that any row matched.
     */
    @WorkerThread
    public boolean a(String id) {
        j.lock();
        try {
            a().execSQL(
                    NativeStrings.decode("")
                            + NativeStrings.decode("")
                            + NativeStrings.decode("")
                            + c.i.b + NativeStrings.decode("") + c.i.b + NativeStrings.decode("")
                            + NativeStrings.decode("")
                            + c.a.b + NativeStrings.decode(""),
                    new String[]{id});
            return true;
        } catch (SQLiteException ignored) {
        } finally {
            j.unlock();
        }

        return false;
    }

}
