package com.applovin.impl.a;

import android.net.Uri;
import android.webkit.URLUtil;

import com.applovin.impl.sdk.fy;
import com.applovin.impl.sdk.ga;
import com.applovin.sdk.AppLovinSdk;

import app.delegate.NativeStrings;

import java.util.Locale;

public class r {
    private Uri a;
    private Uri b;
    private s c;
    private String d;
    private int e;
    private int f;
    private int g;

    private r() {
    }

    /**
     * Parses a media file from the given node.
     */
    public static r a(final ga node, AppLovinSdk sdk)
    {
        if ( node == null )
        {
            throw new IllegalArgumentException( NativeStrings.decode("") );
        }

        if ( sdk == null )
        {
            throw new IllegalArgumentException( NativeStrings.decode("") );
        }

        try
        {
            // Parse URL
            final String urlString = node.c();
            if ( URLUtil.isValidUrl( urlString ) )
            {
                final Uri uri = Uri.parse(urlString);
                // Create file
                final r mediaFile = new r();
                mediaFile.a = uri;
                mediaFile.b = uri;
                mediaFile.g = fy.e( node.b().get( NativeStrings.decode("") ) );
                mediaFile.c = a( node.b().get( NativeStrings.decode("") ) );
                mediaFile.f = fy.e( node.b().get( NativeStrings.decode("") ) );
                mediaFile.e = fy.e( node.b().get( NativeStrings.decode("") ) );
                mediaFile.d = node.b().get( NativeStrings.decode("") ).toLowerCase( Locale.ENGLISH );
                return mediaFile;
            }
            else
            {
                sdk.getLogger().e( NativeStrings.decode(""), NativeStrings.decode("") );
            }
        }
        catch ( Throwable thr )
        {
            sdk.getLogger().e( NativeStrings.decode(""), NativeStrings.decode(""), thr );
        }

        return null;
    }

    private static s a(final String deliveryTypeString)
    {
        s deliveryType = s.a;

        if ( fy.isValidString( deliveryTypeString ) )
        {
            if ( NativeStrings.decode("").equalsIgnoreCase( deliveryTypeString ) )
            {
                deliveryType = s.a;
            }
            else if ( NativeStrings.decode("").equalsIgnoreCase( deliveryTypeString ) )
            {
                deliveryType = s.b;
            }
        }

        return deliveryType;
    }

    public Uri a() {
        return a;
    }

    public void a(final Uri uri) {
        this.b = uri;
    }

    public Uri b() {
        return b;
    }

    public boolean c() {
        return c == s.b;
    }

    public String d() {
        return d;
    }

    public int e() {
        return g;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof r)) return false;

        final r that = (r) o;

        if (e != that.e) return false;
        if (f != that.f) return false;
        if (g != that.g) return false;
        if (a != null ? !a.equals(that.a) : that.a != null) return false;
        if (b != null ? !b.equals(that.b) : that.b != null)
            return false;
        if (c != that.c) return false;
        return d != null ? d.equals(that.d) : that.d == null;
    }

    @Override
    public int hashCode() {
        int result = a != null ? a.hashCode() : 0;
        result = 31 * result + (b != null ? b.hashCode() : 0);
        result = 31 * result + (c != null ? c.hashCode() : 0);
        result = 31 * result + (d != null ? d.hashCode() : 0);
        result = 31 * result + e;
        result = 31 * result + f;
        result = 31 * result + g;
        return result;
    }

    @Override
    public String toString() {
        return NativeStrings.decode("") + a +
                NativeStrings.decode("") + b +
                NativeStrings.decode("") + c +
                NativeStrings.decode("") + d +
                "" +
                NativeStrings.decode("") + e +
                NativeStrings.decode("") + f +
                NativeStrings.decode("") + g +
                "";
    }
}
