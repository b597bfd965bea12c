/*
 * Holds one logged event: a numeric value, a name, a parameter map and its creation time.
 */
package com.facebook.ads.internal.f;

import app.delegate.NativeStrings;

import java.util.Map;

public class c
{
  private double a;
  private String c;
  private Map<String, String> d;
  private double b;
  
  public c(double value, String name, Map<String, String> params)
  {
    a = value;
    c = name;
    d = params;
    // The time is in seconds with a millisecond fraction, so 1500 ms gives 1.5.
    b = System.currentTimeMillis() / 1000.0;
  }
  
  public String a()
  {
    return NativeStrings.decode("");
  }
  
  public double b()
  {
    return b;
  }
  
  public double c()
  {
    return a;
  }
  
  public String d()
  {
    return c;
  }
  
  public Map<String, String> e()
  {
    return d;
  }
}
