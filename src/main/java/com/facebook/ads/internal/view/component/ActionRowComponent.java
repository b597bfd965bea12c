package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.n.NativeAdManager;
import com.facebook.ads.internal.util.Unit;

/** Action row of a native ad layout: icon, title (in a narrow row) and the call-to-action button. */
public class ActionRowComponent extends LinearLayout {
    private final ImageView iconView;
    private final Button callToActionView;

    public ActionRowComponent(Context context, NativeAdManager ad, com.facebook.ads.internal.n.h style, boolean fullWidth, int heightDp) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(8 * Unit.density);
        setPadding(padding, padding, padding, padding);

        int iconSize = Math.round(Math.max(0, heightDp - 16) * Unit.density);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        NativeAdManager.setIconImage(ad.getIconInfo(), iconView);

        TextView title = new TextView(context);
        title.setText(ad.getAdTitleText());
        title.setTextColor(style.c());
        title.setTypeface(style.a());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.h());
        title.setSingleLine(true);
        title.setPadding(padding, 0, padding, 0);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        callToActionView = new Button(context);
        callToActionView.setText(ad.getAdCallToAction());
        callToActionView.setTextColor(style.b());
        callToActionView.setBackgroundColor(style.f());
        callToActionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.i() + 4);
        addView(callToActionView, new LayoutParams(fullWidth ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, fullWidth ? 1 : 0));
    }

    public ImageView getIconView() {
        return iconView;
    }

    public Button getCallToActionView() {
        return callToActionView;
    }
}
