/*
 * Builds an l from a ga node. The node's c() text is required and becomes c. Two decoded
 * attributes become a and b. A trigger is then set either as a percent in e or as seconds in d.
 * a(long, int) tests whether the current playback position has reached that trigger. Without valid
 * text, and on any exception, the failure is logged and null is returned. Null node or SDK throws
 * IllegalArgumentException.
 */
package com.applovin.impl.a;

import com.applovin.impl.sdk.aa;
import com.applovin.impl.sdk.fy;
import com.applovin.impl.sdk.ga;
import com.applovin.sdk.AppLovinSdk;

import app.delegate.NativeStrings;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class l
{
  private String a;
  private String b;
  private String c;
  /**
   * -1 means no time trigger.
   */
  private long d = -1L;
  /**
   * -1 means no percent trigger.
   */
  private int e = -1;
  
  private l() {}
  
  /**
   * Maps five decoded names, ignoring case, to the percents 0, 25, 50 and 75. The fifth name uses
   * response.h(), or 95 when no response is given. Any other name, including null, gives -1, which
   * disables the percent trigger.
   */
  private static int a(String value, g response)
  {
    if (NativeStrings.decode("").equalsIgnoreCase(value)) {
      return 0;
    }
    if (NativeStrings.decode("").equalsIgnoreCase(value)) {
      return 25;
    }
    if (NativeStrings.decode("").equalsIgnoreCase(value)) {
      return 50;
    }
    if (NativeStrings.decode("").equalsIgnoreCase(value)) {
      return 75;
    }
    if (NativeStrings.decode("").equalsIgnoreCase(value))
    {
      if (response != null) {
        return response.h();
      }
      return 95;
    }
    return -1;
  }
  
  public static l a(ga node, g response, AppLovinSdk sdk)
  {
    if (node == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    if (sdk == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    try
    {
      String text = node.c();
      if (fy.isValidString(text))
      {
        l event = new l();
        event.c = text;
        event.a = (String)node.b().get(NativeStrings.decode(""));
        event.b = (String)node.b().get(NativeStrings.decode(""));
        // a() returns field b, so this name lookup uses the second attribute, not field a.
        event.e = a(event.a(), response);
        // An offset attribute, when present, overrides the percent derived from the name.
        String offset = (String)node.b().get(NativeStrings.decode(""));
        if (fy.isValidString(offset))
        {
          offset = offset.trim();
          if (offset.contains(NativeStrings.decode("")))
          {
            // Drops the last character and stores fy.e's result of the remainder as the percent. d
            // stays -1.
            event.e = fy.e(offset.substring(0, offset.length() - 1));
          }
          else if (offset.contains(NativeStrings.decode("")))
          {
            // Time-style offset: split into parts, with the rightmost part treated as seconds.
            List<String> parts = aa.a(offset, NativeStrings.decode(""));
            int count = parts.size();
            if (count > 0)
            {
              // The last part counts as seconds, the one before as minutes, the one before that as hours
              int last = count - 1;
              long seconds = 0L;
              // Example: parts "1","2","3", assuming each passes fy.d, give 3 + 2·60 + 1·3600 =
              // 3723 seconds. Parts further left than the third from the end, and parts that fail
              // fy.d, add nothing.
              for (int index = last; index >= 0; index--)
              {
                String part = parts.get(index);
                if (fy.d(part))
                {
                  int number = Integer.parseInt(part);
                  if (index == last) {
                    seconds += number;
                  } else if (index == count - 2) {
                    seconds += TimeUnit.MINUTES.toSeconds(number);
                  } else if (index == count - 3) {
                    seconds += TimeUnit.HOURS.toSeconds(number);
                  }
                }
              }
              event.d = seconds;
              // Clears the percent so that only the time trigger can fire.
              event.e = -1;
            }
          }
          else
          {
            // An offset with neither marker is only logged. The event is still returned with the
            // percent taken from the name.
            sdk.getLogger().e(NativeStrings.decode(""), NativeStrings.decode("") + offset);
          }
        }
        // If the time offset split into no parts, both d and the name-based e are kept.
        return event;
      }
      sdk.getLogger().e(NativeStrings.decode(""), NativeStrings.decode(""));
    }
    catch (Throwable t)
    {
      sdk.getLogger().e(NativeStrings.decode(""), NativeStrings.decode(""), t);
    }
    return null;
  }
  
  public String a()
  {
    return this.b;
  }
  
  /**
   * True once either enabled trigger is reached. For example, with d=5 and e=-1, (4, 90) gives
   * false and (5, 0) gives true.
   */
  public boolean a(long seconds, int percent)
  {
    return ((this.d >= 0L) && (seconds >= this.d)) || ((this.e >= 0) && (percent >= this.e));
  }
  
  public String b()
  {
    return this.c;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof l)) {
      return false;
    }
    l other = (l)obj;
    if (this.d != other.d) {
      return false;
    }
    if (this.e != other.e) {
      return false;
    }
    if (this.a != null ? !this.a.equals(other.a) : other.a != null) {
      return false;
    }
    if (this.b != null ? !this.b.equals(other.b) : other.b != null) {
      return false;
    }
    // c is never null here, because the factory builds an event only after the text passes
    // fy.isValidString.
    return this.c.equals(other.c);
  }
  
  @Override
  public int hashCode()
  {
    // Combines a, b, c, the folded long d and e with multiplier 31, matching the fields compared
    // in equals().
    return 31 * ((((this.a != null ? this.a.hashCode() : 0) * 31 + (this.b != null ? this.b.hashCode() : 0)) * 31 + this.c.hashCode()) * 31 + (int)(this.d ^ this.d >>> 32)) + this.e;
  }
  
  @Override
  public String toString()
  {
    return NativeStrings.decode("") + this.a + "" + NativeStrings.decode("") + this.b + "" + NativeStrings.decode("") + this.c + "" + NativeStrings.decode("") + this.d + NativeStrings.decode("") + this.e + "";
  }
}
