package com.applovin.impl.a;

import android.net.Uri;

import com.applovin.impl.sdk.fy;
import com.applovin.impl.sdk.ga;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import app.delegate.gggnr;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class f {
    private int a;
    private int b;
    private Uri c;
    private i d;
    private Set<l> e;
    private Map<String, Set<l>> f;

    private f() {
        this.e = new HashSet();
        this.f = new HashMap();
    }

    // Fills in the given instance (or a new one) from the node; values already set are kept.
    public static f a(ga vastResourceNode, f fileTrackers, g parentAd, AppLovinSdk sdk) {
        if (vastResourceNode == null) {
            throw new IllegalArgumentException(gggnr.ACFKO(""));
        } else if (sdk == null) {
            throw new IllegalArgumentException(gggnr.ACFKO(""));
        } else {
            try {
                f vastMedia = fileTrackers == null ? new f() : fileTrackers;
                if (vastMedia.a == 0 && vastMedia.b == 0) {
                    int videoWidth = fy.e((String) vastResourceNode.b().get(gggnr.ACFKO("")));
                    int videoHeight = fy.e((String) vastResourceNode.b().get(gggnr.ACFKO("")));
                    if (videoWidth > 0 && videoHeight > 0) {
                        vastMedia.a = videoWidth;
                        vastMedia.b = videoHeight;
                    }
                }
                vastMedia.d = i.a(vastResourceNode, vastMedia.d, sdk);
                if (vastMedia.c == null) {
                    ga mediaUriNode = vastResourceNode.b(gggnr.ACFKO(""));
                    if (mediaUriNode != null) {
                        String mediaUrl = mediaUriNode.c();
                        if (AppLovinSdkUtils.isValidString(mediaUrl)) {
                            vastMedia.c = Uri.parse(mediaUrl);
                        }
                    }
                }
                n.a(vastResourceNode.a(gggnr.ACFKO("")), vastMedia.e, parentAd, sdk);
                n.a(vastResourceNode, vastMedia.f, parentAd, sdk);
                return vastMedia;
            } catch (Throwable th) {
                sdk.getLogger().e(gggnr.ACFKO(""), gggnr.ACFKO(""), th);
                return null;
            }
        }
    }

    public Uri a() {
        return this.c;
    }

    public i b() {
        return this.d;
    }

    public Set<l> c() {
        return this.e;
    }

    public Map<String, Set<l>> d() {
        return this.f;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof f)) {
            return false;
        }
        f fileInfo = (f) o;
        if (this.a != fileInfo.a || this.b != fileInfo.b) {
            return false;
        }
        if (this.c != null) {
            if (!this.c.equals(fileInfo.c)) {
                return false;
            }
        } else if (fileInfo.c != null) {
            return false;
        }
        if (this.d != null) {
            if (!this.d.equals(fileInfo.d)) {
                return false;
            }
        } else if (fileInfo.d != null) {
            return false;
        }
        if (this.e != null) {
            if (!this.e.equals(fileInfo.e)) {
                return false;
            }
        } else if (fileInfo.e != null) {
            return false;
        }
        if (this.f != null) {
            return this.f.equals(fileInfo.f);
        }
        return fileInfo.f == null;
    }

    @Override
    public int hashCode() {
        return (((((((((this.a * 31) + this.b) * 31) + (this.c != null ? this.c.hashCode() : 0)) * 31) + (this.d != null ? this.d.hashCode() : 0)) * 31) + (this.e != null ? this.e.hashCode() : 0)) * 31) + (this.f != null ? this.f.hashCode() : 0);
    }

    @Override
    public String toString() {
        return gggnr.ACFKO("") + this.a + gggnr.ACFKO("") + this.b + gggnr.ACFKO("") + this.c + gggnr.ACFKO("") + this.d + gggnr.ACFKO("") + this.e + gggnr.ACFKO("") + this.f;
    }
}
