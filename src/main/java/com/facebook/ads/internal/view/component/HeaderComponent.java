package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.n.NativeAdManager;

/** Header of a native ad layout: the ad's title and its body text, in the style's fonts and colours. */
public class HeaderComponent extends LinearLayout {
    public HeaderComponent(Context context, NativeAdManager ad, com.facebook.ads.internal.n.h style) {
        super(context);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(ad.getAdTitleText());
        title.setTextColor(style.c());
        title.setTypeface(style.a());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.h());
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine(true);
        addView(title);
        TextView body = new TextView(context);
        body.setText(ad.getAdBody());
        body.setTextColor(style.d());
        body.setTypeface(style.a());
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.i());
        body.setMaxLines(3);
        body.setEllipsize(TextUtils.TruncateAt.END);
        addView(body);
    }
}
