package com.applovin.impl.a;

import android.net.Uri;

import com.applovin.impl.sdk.aa;
import com.applovin.impl.sdk.am;
import com.applovin.impl.sdk.bt;
import com.applovin.impl.sdk.eb;
import com.applovin.impl.sdk.fy;
import com.applovin.sdk.AppLovinSdk;

import app.delegate.gggnr;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class a extends am {
    private final String e_5;
    private final k g;
    private final String f;
    private final o i;
    private final f j;
    private final Set<l> k;
    private final Set<l> l;
    private final long h;

    a(c builder) {
        super(builder.a, builder.b, builder.c);
        this.e_5 = builder.e;
        this.g = builder.g;
        this.f = builder.f;
        this.i = builder.h;
        this.j = builder.i;
        this.k = builder.j;
        this.l = builder.k;
        this.h = builder.d;
    }

    private Set<l> a(d lookupMode, String[] keys) {
        if (keys == null || keys.length <= 0) {
            return Collections.emptySet();
        }
        Map<String, Set<l>> keyToEvents = null;
        if (lookupMode == d.a && this.i != null) {
            keyToEvents = this.i.e();
        } else if (lookupMode == d.b && this.j != null) {
            keyToEvents = this.j.d();
        }
        Set<l> tracking = new HashSet();
        if (!(keyToEvents == null || keyToEvents.isEmpty())) {
            for (String key : keys) {
                if (keyToEvents.containsKey(key)) {
                    tracking.addAll(keyToEvents.get(key));
                }
            }
        }
        return Collections.unmodifiableSet(tracking);
    }

    // Picks the entry at the stored index, falling back to the first one when out of range.
    private q an() {
        q[] posArray = q.a();
        int index = new eb(this.c_3).Y();
        if (index < 0 || index >= posArray.length) {
            return q.a;
        }
        return posArray[index];
    }

    private Set<l> ao() {
        return this.i != null ? this.i.d() : Collections.emptySet();
    }

    private Set<l> ap() {
        return this.j != null ? this.j.c() : Collections.emptySet();
    }

    public static c k() {
        return new c();
    }

    @Override
    public boolean E() {
        return g() != null;
    }

    public o a() {
        return this.i;
    }

    public String a(String blackHoleUrl) {
        try {
            String url = bt.a(this.a, gggnr.ACFKO(""), gggnr.ACFKO(""), this.c_3);
            if (!fy.isValidString(url)) {
                return gggnr.ACFKO("");
            }
            url = url.replace(gggnr.ACFKO(""), fy.c(n()));
            return (fy.isValidString(blackHoleUrl) ? url.replace(gggnr.ACFKO(""), fy.c(blackHoleUrl)) : url.replace(gggnr.ACFKO(""), gggnr.ACFKO(""))).toString();
        } catch (Throwable th) {
            this.c_3.getLogger().e(gggnr.ACFKO(""), gggnr.ACFKO(""), th);
            return gggnr.ACFKO("");
        }
    }

    public Set<l> a(e trackerType, String key) {
        return a(trackerType, new String[]{key});
    }

    public Set<l> a(e trackerType, String[] keys) {
        this.c_3.getLogger().d(gggnr.ACFKO(""), gggnr.ACFKO("") + trackerType + gggnr.ACFKO("") + keys + gggnr.ACFKO(""));
        if (trackerType == e.a) {
            return this.k;
        }
        if (trackerType == e.b) {
            return ao();
        }
        if (trackerType == e.c) {
            return ap();
        }
        if (trackerType == e.d) {
            return a(d.a, keys);
        }
        if (trackerType == e.e) {
            return a(d.b, keys);
        }
        if (trackerType == e.f) {
            return this.l;
        }
        this.c_3.getLogger().e(gggnr.ACFKO(""), gggnr.ACFKO("") + trackerType + gggnr.ACFKO("") + keys + gggnr.ACFKO(""));
        return Collections.emptySet();
    }

    public boolean a(AppLovinSdk sdk) {
        return bt.a(this.a, gggnr.ACFKO(""), Boolean.valueOf(true), sdk);
    }

    @Override
    public boolean b() {
        r mediaFile = c();
        return mediaFile != null ? mediaFile.c() : false;
    }

    public boolean b(AppLovinSdk sdk) {
        return bt.a(this.a, gggnr.ACFKO(""), Boolean.valueOf(true), sdk);
    }

    public r c() {
        return this.i != null ? this.i.a(an()) : null;
    }

    public void c(String value) {
        try {
            synchronized (this.d_3) {
                this.a.put(gggnr.ACFKO(""), value);
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public Uri d() {
        r selectedMedia = c();
        return selectedMedia != null ? selectedMedia.b() : null;
    }

    public f e() {
        return this.j;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof a) || !super.equals(o)) {
            return false;
        }
        a vastAd = (a) o;
        if (this.e_5 != null) {
            if (!this.e_5.equals(vastAd.e_5)) {
                return false;
            }
        } else if (vastAd.e_5 != null) {
            return false;
        }
        if (this.f != null) {
            if (!this.f.equals(vastAd.f)) {
                return false;
            }
        } else if (vastAd.f != null) {
            return false;
        }
        if (this.g != null) {
            if (!this.g.equals(vastAd.g)) {
                return false;
            }
        } else if (vastAd.g != null) {
            return false;
        }
        if (this.i != null) {
            if (!this.i.equals(vastAd.i)) {
                return false;
            }
        } else if (vastAd.i != null) {
            return false;
        }
        if (this.j != null) {
            if (!this.j.equals(vastAd.j)) {
                return false;
            }
        } else if (vastAd.j != null) {
            return false;
        }
        if (this.k != null) {
            if (!this.k.equals(vastAd.k)) {
                return false;
            }
        } else if (vastAd.k != null) {
            return false;
        }
        if (this.l != null) {
            return this.l.equals(vastAd.l);
        }
        return vastAd.l == null;
    }

    @Override
    public boolean f() {
        return (this.i == null || this.i.a() == null || this.i.a().size() <= 0) ? false : true;
    }

    @Override
    public Uri g() {
        return this.i != null ? this.i.c() : null;
    }

    public List<String> h() {
        return aa.a(bt.a(this.a, gggnr.ACFKO(""), (String) null, (AppLovinSdk) this.c_3));
    }

    @Override
    public int hashCode() {
        return (((((((((((((super.hashCode() * 31) + (this.e_5 != null ? this.e_5.hashCode() : 0)) * 31) + (this.f != null ? this.f.hashCode() : 0)) * 31) + (this.g != null ? this.g.hashCode() : 0)) * 31) + (this.i != null ? this.i.hashCode() : 0)) * 31) + (this.j != null ? this.j.hashCode() : 0)) * 31) + (this.k != null ? this.k.hashCode() : 0)) * 31) + (this.l != null ? this.l.hashCode() : 0);
    }

    public String i() {
        return bt.a(this.a, gggnr.ACFKO(""), gggnr.ACFKO(""), this.c_3);
    }

    public Uri j() {
        String rawUri = bt.a(this.a, gggnr.ACFKO(""), (String) null, (AppLovinSdk) this.c_3);
        return fy.isValidString(rawUri) ? Uri.parse(rawUri) : null;
    }

    @Override
    public long l() {
        return this.h;
    }

    @Override
    public String toString() {
        return gggnr.ACFKO("") + this.e_5 + gggnr.ACFKO("") + this.f + gggnr.ACFKO("") + this.g + gggnr.ACFKO("") + this.i + gggnr.ACFKO("") + this.j + gggnr.ACFKO("") + this.k + gggnr.ACFKO("") + this.l;
    }
}
