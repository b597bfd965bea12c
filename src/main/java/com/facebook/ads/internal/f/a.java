/*
 * Holds a crash's stack trace, extra fields and a fatal flag, and flattens them into one string
 * map.
 */
package com.facebook.ads.internal.f;

import app.delegate.NativeStrings;

import java.util.HashMap;
import java.util.Map;

public class a
{
  private final String a;
  private final Map<String, String> b;
  private final String c;
  
  public a(String stackTrace, Map<String, String> extras)
  {
    // This form always records the report as non-fatal.
    this(stackTrace, extras, false);
  }
  
  public a(String stackTrace, Map<String, String> extras, boolean isFatal)
  {
    a = stackTrace;
    b = extras;
    c = isFatal ? NativeStrings.decode("") : NativeStrings.decode("");
  }
  
  public Map<String, String> a()
  {
    Map<String, String> map = new HashMap<>();
    map.put(NativeStrings.decode(""), a);
    map.put(NativeStrings.decode(""), c);
    // Extras go in last, so an extra with the trace's or flag's key replaces that entry.
    map.putAll(b);
    return map;
  }
}
