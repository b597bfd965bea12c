/*
 * Collects two strings from a ga node into a k: field a from node.c() and field b from a decoded
 * key in the node.b() map. Each field is filled only while it does not yet hold a valid string.
 * Passing the same k across several nodes therefore gathers the first valid value for each field,
 * and values already set are never overwritten. A null node or SDK throws. Other failures are
 * logged and return null.
 */
package com.applovin.impl.a;

import com.applovin.impl.sdk.fy;
import com.applovin.impl.sdk.ga;
import com.applovin.sdk.AppLovinSdk;

import app.delegate.NativeStrings;

public class k
{
  private String a;
  private String b;
  
  private k() {}
  
  public static k a(ga node, k existing, AppLovinSdk sdk)
  {
    if (node == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    if (sdk == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    try
    {
      k info = existing;
      if (existing == null) {
        info = new k();
      }
      String value;
      // An invalid replacement value is skipped, so the field keeps its previous content, which
      // may be null.
      if (!fy.isValidString(info.a))
      {
        value = node.c();
        if (fy.isValidString(value)) {
          info.a = value;
        }
      }
      if (!fy.isValidString(info.b))
      {
        // The cast assumes the map value is a String. A ClassCastException is caught below and
        // turns the whole result into null.
        value = (String)node.b().get(NativeStrings.decode(""));
        if (fy.isValidString(value)) {
          info.b = value;
        }
      }
      return info;
    }
    catch (Throwable t)
    {
      sdk.getLogger().e(NativeStrings.decode(""), NativeStrings.decode(""), t);
    }
    return null;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof k)) {
      return false;
    }
    k other = (k)obj;
    if (this.a != null ? !this.a.equals(other.a) : other.a != null) {
      return false;
    }
    if (this.b != null) {
      return this.b.equals(other.b);
    }
    return other.b == null;
  }
  
  @Override
  public int hashCode()
  {
    // Hash of a and b with multiplier 31, null counting as 0, which is consistent with equals().
    return 31 * (this.a != null ? this.a.hashCode() : 0) + (this.b != null ? this.b.hashCode() : 0);
  }
  
  @Override
  public String toString()
  {
    return NativeStrings.decode("") + this.a + "" + NativeStrings.decode("") + this.b + "";
  }
}
