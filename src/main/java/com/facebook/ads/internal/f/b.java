/*
 * Acts as an uncaught-exception handler that records a crash only when its stack trace contains a
 * marker string. A recorded crash is wrapped in an a together with the extras map. The resulting
 * map is passed, with the application context, to d.a. Control then goes to the chained previous
 * handler, or else to process termination.
 */
package com.facebook.ads.internal.f;

import android.content.Context;
import android.support.annotation.Nullable;

import com.facebook.ads.internal.util.m;
import com.facebook.ads.internal.util.StackTraces;

import app.delegate.NativeStrings;

import java.util.Map;

public class b
  implements Thread.UncaughtExceptionHandler
{
  private final Thread.UncaughtExceptionHandler a;
  private final Context b;
  private final Map<String, String> c;
  
  public b(@Nullable Thread.UncaughtExceptionHandler defaultHandler, Context context, Map<String, String> extras)
  {
    a = defaultHandler;
    if (context == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    b = context.getApplicationContext();
    c = extras;
  }
  
  // Hands the crash to the previous handler, or ends the process when there is none.
  private void a(Thread thread, Throwable e)
  {
    if (a != null)
    {
      a.uncaughtException(thread, e);
      return;
    }
    // With no previous handler, the process is killed, and System.exit(10) is tried in case the
    // kill does not end it. Failures of either call are ignored.
    try
    {
      android.os.Process.killProcess(android.os.Process.myPid());
    }
    catch (Throwable ignored) {}
    try
    {
      System.exit(10);
      return;
    }
    catch (Throwable ignored)
    {
      return;
    }
  }
  
  @Override
  public void uncaughtException(Thread thread, Throwable e)
  {
    try
    {
      String stackTrace = StackTraces.stackTraceToString(e);
      if ((stackTrace != null) && (stackTrace.contains(NativeStrings.decode(""))))
      {
        a crashInfo = new a(stackTrace, c);
        d.a(new c(m.b(), m.c(), crashInfo.a()), b);
      }
    }
    catch (Exception ignored) {}
    // Reporting errors are swallowed above, so this hand-off runs on every crash.
    a(thread, e);
  }
}
