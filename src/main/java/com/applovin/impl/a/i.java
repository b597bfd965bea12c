/*
 * Creates an i, or fills in an existing one, from a ga node. It records a kind from j together
 * with either a Uri or a text value. Three decoded child keys are tried in order, and the first
 * match wins. An i that already holds a Uri or text is returned unchanged, so calling this
 * repeatedly with the same object keeps the value found first. A null node or SDK throws before
 * the try block. Any other failure is logged and gives null.
 */
package com.applovin.impl.a;

import android.net.Uri;
import android.webkit.URLUtil;

import com.applovin.impl.sdk.fy;
import com.applovin.impl.sdk.ga;
import com.applovin.sdk.AppLovinSdk;

import app.delegate.NativeStrings;

public class i
{
  private j a;
  private Uri b;
  private String c;
  
  private i() {}
  
  static i a(ga node, i existing, AppLovinSdk sdk)
  {
    if (node == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    if (sdk == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    try
    {
      i resource = existing;
      if (existing == null) {
        resource = new i();
      }
      // Merge rule: resolution runs only while both the Uri and the text are unset. The kind is
      // set only together with one of them.
      if ((resource.b == null) && (!fy.isValidString(resource.c)))
      {
        String value = a(node, NativeStrings.decode(""));
        // The first key counts only when its value is a valid URL. A non-URL value under it is
        // ignored, and the second key is tried.
        if (URLUtil.isValidUrl(value))
        {
          resource.b = Uri.parse(value);
          resource.a = j.b;
        }
        else
        {
          String otherValue = a(node, NativeStrings.decode(""));
          // The second and third keys accept any valid string. A URL is stored as b and anything
          // else as c, under kinds j.c and j.d respectively.
          if (fy.isValidString(otherValue))
          {
            resource.a = j.c;
            if (URLUtil.isValidUrl(otherValue)) {
              resource.b = Uri.parse(otherValue);
            } else {
              resource.c = otherValue;
            }
          }
          else
          {
            // If none of the three keys gives a value, the resource comes back with its kind, Uri
            // and text all still unset.
            value = a(node, NativeStrings.decode(""));
            if (fy.isValidString(value))
            {
              resource.a = j.d;
              if (URLUtil.isValidUrl(value)) {
                resource.b = Uri.parse(value);
              } else {
                resource.c = value;
              }
            }
          }
        }
      }
      return resource;
    }
    catch (Throwable t)
    {
      // Any Throwable thrown during the lookups, including one from node.b or URL parsing, ends
      // here, and the caller gets null instead of a partial resource.
      sdk.getLogger().e(NativeStrings.decode(""), NativeStrings.decode(""), t);
    }
    return null;
  }
  
  /**
   * Returns the c() value of the child that node.b(key) finds, or null when there is no such
   * child.
   */
  private static String a(ga node, String key)
  {
    ga child = node.b(key);
    if (child != null) {
      return child.c();
    }
    return null;
  }
  
  public j a()
  {
    return this.a;
  }
  
  /**
   * The setters replace the Uri or text without touching the kind.
   */
  public void a(Uri uri)
  {
    this.b = uri;
  }
  
  public void a(String text)
  {
    this.c = text;
  }
  
  public Uri b()
  {
    return this.b;
  }
  
  public String c()
  {
    return this.c;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof i)) {
      return false;
    }
    i other = (i)obj;
    if (this.a != other.a) {
      return false;
    }
    if (this.b != null ? !this.b.equals(other.b) : other.b != null) {
      return false;
    }
    if (this.c != null) {
      return this.c.equals(other.c);
    }
    return other.c == null;
  }
  
  @Override
  public int hashCode()
  {
    // Combines kind, Uri and text with multiplier 31, using 0 for a null field, which matches the
    // fields that equals() compares.
    return 31 * ((this.a != null ? this.a.hashCode() : 0) * 31 + (this.b != null ? this.b.hashCode() : 0)) + (this.c != null ? this.c.hashCode() : 0);
  }
  
  @Override
  public String toString()
  {
    return NativeStrings.decode("") + this.a + NativeStrings.decode("") + this.b + NativeStrings.decode("") + this.c + "";
  }
}
