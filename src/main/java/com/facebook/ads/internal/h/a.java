/*
 * Holds a placement id, its raw JSON, and lists of string values grouped by type e. The lists are
 * parsed from a JSON array whose entries each carry a type name and a value; a(e) returns the list
 * for one type.
 */
package com.facebook.ads.internal.h;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.delegate.StringDecoder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class a {
    private final String a;
    private final Map<e, List<String>> c;
    private final JSONObject b;
    public a(String placementId,JSONObject json,@Nullable JSONArray entries) {
        this.c= new HashMap();
        this.a=placementId;
        this.b=json;
        // A null or empty array creates no lists, so a(e) returns null for every type. Otherwise
        // every type gets a list, which may be empty.
        if(entries!=null && entries.length()!=0) {
            e[]values=e.values();
            int i=0;
            for (e type : values) {
                this.c.put(type, new LinkedList());
            }
            while(i<entries.length()) {
                try {
                    JSONObject entry=entries.getJSONObject(i);
                    String typeName=entry.getString(StringDecoder.decode(""));
                    String value=entry.getString(StringDecoder.decode(""));
                    // The type name is upper-cased with Locale.US before valueOf. An unknown name
                    // or a missing field throws and that entry is skipped; an empty value is
                    // skipped without throwing. i advances in both paths.
                    e type= e.valueOf(typeName.toUpperCase(Locale.US));
                    if(!(type==null || TextUtils.isEmpty(value))) {
                        ((List) this.c.get(type)).add(value);
                    }
                    i++;
                } catch (Exception e) {
                    i++;
                }
            }
        }
    }
    public String a() {
        return this.a;
    }
    public List<String> a(e type) {
        return this.c.get(type);
    }
    public JSONObject b() {
        return this.b;
    }
}
