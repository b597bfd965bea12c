/*
 * Represents a cookie with a URL, name, value and optional expiry. It is built either directly or
 * from a JSON object, and a static method parses a JSON array string into a list of cookies. a()
 * formats the expiry as text, and b() reports whether the URL, name and value are all present.
 */
package com.facebook.ads.internal.h;

import app.delegate.StringDecoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class b {
    public String a;
    public String b;
    public String c;
    public Date d;
    public boolean e;

    public b(String url,String name,String value,Date date) {
        this.a=url;
        this.b=name;
        this.c=value;
        this.d=date;
        // e is true only when name and value are both non-null; the URL is not checked here, but
        // b() checks it.
        this.e=(name==null || value==null)?false:true;
    }

    public b(JSONObject json) {
        // optString returns an empty string for a missing key, so fields built from JSON are not
        // null. The expiry is read as seconds and multiplied by 1000 into milliseconds, e.g. 3600
        // becomes 3,600,000.
        this(json.optString(StringDecoder.decode("")),json.optString(StringDecoder.decode("")),json.optString(StringDecoder.decode("")),json.has(StringDecoder.decode(""))?new Date(json.optLong(StringDecoder.decode(""))*1000):null);
    }

    /**
     * Returns null for a null or unparseable string. Elements that are not JSON objects are
     * skipped, so an array of only such elements gives an empty list.
     */
    public static List<b> a(String str) {
        if(str==null) {
            return null;
        }
        JSONArray array;
        JSONObject object;
        try {
            array=new JSONArray(str);
        } catch (JSONException e) {
            array=null;
        }
        if(array==null) {
            return null;
        }
        List arrayList=new ArrayList();
        for (int i=0;i<array.length();i++) {
            try {
                object=array.getJSONObject(i);
            } catch (JSONException e2) {
                object=null;
            }
            if (object!=null) {
                b cookie=new b(object);
                if (cookie!=null) {
                    arrayList.add(cookie);
                }
            }
        }
        return arrayList;
    }

    // Without an expiry date, one hour from now is used.
    public String a() {
        Date date=this.d;
        if(date==null) {
            date=new Date();
            date.setTime(date.getTime()+3600000);
        }
        // The pattern and the time zone are fixed, so the same expiry always formats to the same
        // text.
        DateFormat simpleDateFormat=new SimpleDateFormat(StringDecoder.decode(""));
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("")));
        return simpleDateFormat.format(date);
    }

    public boolean b() {
        return (this.b==null || this.c==null || this.a==null) ? false : true;
    }
}
