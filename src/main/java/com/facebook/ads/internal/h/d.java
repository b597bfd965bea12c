/*
 * Holds ad settings parsed from a JSON object: a placement type, several integer limits and
 * intervals, a boolean flag and a list of cookies. a(JSONObject) turns every value into a string
 * and passes the map to the private constructor. The constructor starts from defaults and
 * overwrites each field whose key it recognizes, ignoring other keys. The cookie key also writes
 * those cookies into the WebView cookie store. The creation time is recorded and returned by a().
 */
package com.facebook.ads.internal.h;

import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.ads.internal.protocol.AdPlacementType;

import app.delegate.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class d{
    /**
     * Placement type used when the map has no placement key.
     */
    private static final AdPlacementType d;
    public int a;
    public int b_3;
    private AdPlacementType f;
    private int g;
    private int h;
    private int i;
    private int j;
    private int k;
    private int l;
    private int m;
    private boolean n;
    private List<b> o;
    /**
     * Creation time in milliseconds, set once in the constructor.
     */
    private final long e;
    private static final String c = d.class.getSimpleName();
    private d(Map<String,String>map){
        // Defaults for keys the map lacks: g 1, j 20, l 1000, m 10000, a and b_3 -1, and the rest
        // 0, false or null.
        this.a = -1;
        this.b_3 = -1;
        this.f = d;
        this.g = 1;
        this.h = 0;
        this.i = 0;
        this.j = 20;
        this.k = 0;
        this.l = 1000;
        this.m = 10000;
        this.n = false;
        this.o = null;
        this.e = System.currentTimeMillis();
        for(Map.Entry<String,String>entry:map.entrySet()){
            String key=entry.getKey();
            // The hash code picks the candidate key, the string comparison confirms it.
            char keyIndex=65535;
            switch (key.hashCode()){
                case -553208868:
                    if(key.equals(StringDecoder.decode(""))){
                        keyIndex=5;
                        break;
                    }
                    break;
                case 3575610:
                    if(key.equals(StringDecoder.decode(""))){
                        keyIndex=0;
                        break;
                    }
                    break;
                case 700812481:
                    if(key.equals(StringDecoder.decode(""))){
                        keyIndex=1;
                        break;
                    }
                    break;
                case 858630459:
                    if(key.equals(StringDecoder.decode(""))){
                        keyIndex=2;
                        break;
                    }
                    break;
                case 1085444827:
                    if(key.equals(StringDecoder.decode(""))){
                        keyIndex=3;
                        break;
                    }
                    break;
                case 1503616961:
                    if(key.equals(StringDecoder.decode(""))){
                        keyIndex=7;
                        break;
                    }
                    break;
                case 2002133996:
                    if(key.equals(StringDecoder.decode(""))){
                        keyIndex=6;
                        break;
                    }
                    break;
                case -1899431321:
                    if(key.equals(StringDecoder.decode(""))){
                        keyIndex=11;
                        break;
                    }
                    break;
                case -1561601017:
                    if(key.equals(StringDecoder.decode(""))){
                        keyIndex=4;
                        break;
                    }
                    break;
                case -856794442:
                    if(key.equals(StringDecoder.decode(""))){
                        keyIndex=9;
                        break;
                    }
                    break;
                case -726276175:
                    if(key.equals(StringDecoder.decode(""))){
                        keyIndex=10;
                        break;
                    }
                    break;
                case 1183549815:
                    if(key.equals(StringDecoder.decode(""))){
                        keyIndex=8;
                        break;
                    }
                    break;
            }
            // A key whose hash or text matches no case keeps keyIndex 65535, which no case
            // handles, so it changes no field.
            switch (keyIndex){
                case 0:
                    this.f=AdPlacementType.fromString(entry.getValue());
                    break;
                case 1:
                    // Integer.parseInt throws NumberFormatException on a non-numeric value, and
                    // nothing in the constructor catches it for these cases, so one bad value
                    // makes a(JSONObject) throw.
                    this.g=Integer.parseInt(entry.getValue());
                    break;
                case 2:
                    this.h=Integer.parseInt(entry.getValue());
                    break;
                case 3:
                    this.i=Integer.parseInt(entry.getValue());
                    break;
                case 4:
                    this.j=Integer.parseInt(entry.getValue());
                    break;
                case 5:
                    // Boolean.valueOf gives true only for "true" in any letter case; anything
                    // else, including "null" from a JSON null, gives false.
                    this.n=Boolean.valueOf(entry.getValue()).booleanValue();
                    break;
                case 6:
                    this.a=Integer.parseInt(entry.getValue());
                    break;
                case 7:
                    this.b_3=Integer.parseInt(entry.getValue());
                    break;
                case 8:
                    this.k=Integer.parseInt(entry.getValue());
                    break;
                case 9:
                    this.l=Integer.parseInt(entry.getValue());
                    break;
                case 10:
                    this.m=Integer.parseInt(entry.getValue());
                    break;
                case 11:
                    // Stores the configured cookies in the WebView cookie store.
                    this.o=b.a(entry.getValue());
                    try {
                        CookieManager instance = CookieManager.getInstance();
                        boolean acceptCookie = instance.acceptCookie();
                        // Acceptance is switched on while the cookies are written, and the earlier
                        // setting is restored afterwards.
                        instance.setAcceptCookie(true);
                        for(b cookie:this.o){
                            // Only cookies with URL, name and value all non-null are written. Each
                            // cookie string joins the name, value, URL and formatted expiry with
                            // fixed separators.
                            if(cookie.b()){
                                instance.setCookie(cookie.a,cookie.b+StringDecoder.decode("")+cookie.c+StringDecoder.decode("")+cookie.a+StringDecoder.decode("")+cookie.a()+StringDecoder.decode(""));
                            }
                        }
                        if(Build.VERSION.SDK_INT<21){
                            // Before API 21, CookieSyncManager is started so the cookie changes
                            // are synced; later versions skip this call.
                            CookieSyncManager.getInstance().startSync();
                        }
                        instance.setAcceptCookie(acceptCookie);
                        break;
                    } catch (Exception e) {
                        Log.w(c,StringDecoder.decode(""),e);
                        break;
                    }
            }
        }
    }
    public static d a(JSONObject json){
        if (json==null){
            return null;
        }
        Iterator keys=json.keys();
        Map values = new HashMap();
        while(keys.hasNext()){
            String key=(String)keys.next();
            // String.valueOf turns numbers and booleans into text and a JSON null into "null"; a
            // nested array becomes its JSON text, which is the form b.a parses for the cookie key.
            values.put(key,String.valueOf(json.opt(key)));
        }
        return new d(values);
    }
    public long a(){return this.e;}
    public AdPlacementType b(){return this.f;}
    /**
     * i and j are held in seconds and returned in milliseconds; e.g. the default j of 20 gives
     * 20,000.
     */
    public long c(){return (long)(this.i*1000);}
    public long d(){return (long)(this.j*1000);}
    public boolean e(){return this.n;}
    public int f(){return this.g;}
    public int g(){return this.h;}
    public int h(){return this.k;}
    public int i(){return this.l;}
    public int j(){return this.m;}

    static {
        d = AdPlacementType.UNKNOWN;
    }

}
