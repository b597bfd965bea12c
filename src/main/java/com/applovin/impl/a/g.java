/*
 * Wraps one response JSON object and one ad JSON object together with the SDK instance and the
 * time of construction. The list of ga items starts empty and is exposed directly through b() and
 * the protected field, so anything added to it changes the count that a() reports. f() reads three
 * decoded fields from the ad JSON to build an n. g() parses a list from the response JSON and
 * substitutes a fixed default list when that parse comes back empty.
 */
package com.applovin.impl.a;

import com.applovin.impl.sdk.AppLovinSdkImpl;
import com.applovin.impl.sdk.aa;
import com.applovin.impl.sdk.bt;
import com.applovin.impl.sdk.fy;
import com.applovin.impl.sdk.ga;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinSdk;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class g
{
  /**
   * Default for g(). Arrays.asList makes it fixed-size and shared by every instance, so adding to
   * or removing from what g() returns on the fallback path throws UnsupportedOperationException.
   */
  private static final List<String> c = Arrays.asList(new String[] { NativeStrings.decode(""), NativeStrings.decode(""), NativeStrings.decode(""), NativeStrings.decode("") });
  protected List<ga> a;
  private final AppLovinSdkImpl b;
  private final JSONObject d;
  private final JSONObject e;
  private final long f;
  
  public g(JSONObject responseJson, JSONObject adJson, AppLovinSdkImpl sdk)
  {
    this.b = sdk;
    this.d = responseJson;
    this.e = adJson;
    this.a = new ArrayList<>();
    // Epoch milliseconds at construction, returned by e().
    this.f = System.currentTimeMillis();
  }
  
  public int a()
  {
    return this.a.size();
  }
  
  public List<ga> b()
  {
    // Returns the live list, not a copy.
    return this.a;
  }
  
  public JSONObject c()
  {
    return this.d;
  }
  
  public JSONObject d()
  {
    return this.e;
  }
  
  public long e()
  {
    return this.f;
  }
  
  public com.applovin.impl.sdk.n f()
  {
    // Each of the three fields defaults to null when bt.a does not produce a value, and each
    // result is passed on unchecked.
    String zoneId = bt.a(this.e, NativeStrings.decode(""), (String)null, (AppLovinSdk)this.b);
    AppLovinAdType type = AppLovinAdType.fromString(bt.a(this.e, NativeStrings.decode(""), (String)null, (AppLovinSdk)this.b));
    return com.applovin.impl.sdk.n.a(AppLovinAdSize.fromString(bt.a(this.e, NativeStrings.decode(""), (String)null, (AppLovinSdk)this.b)), type, com.applovin.impl.sdk.o.b, zoneId, this.b);
  }
  
  public List<String> g()
  {
    // Unlike f(), this passes null as the SDK argument. The empty-list check lets g() fall back to
    // the shared default list c.
    List<String> list = aa.a(bt.a(this.d, NativeStrings.decode(""), (String)null, (AppLovinSdk)null));
    if (!list.isEmpty()) {
      return list;
    }
    return c;
  }
  
  public int h()
  {
    return fy.a(this.d);
  }
}
