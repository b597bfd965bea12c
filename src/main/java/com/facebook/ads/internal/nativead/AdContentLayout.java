/*
 * Builds a native ad's view tree inside a container supplied by the caller, whose height is the
 * profile's b() value scaled by screen density. The constructor wraps the content in a centred
 * column bounded to 280 to 375 dp wide. It stacks an optional header, an optional media block and
 * an action row, all picked by profile, then registers the container and the collected clickable
 * views with the listener. The add methods share the clickableViews list, so each must run before
 * registration.
 */
package com.facebook.ads.internal.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.n.NativeAdManager;
import com.facebook.ads.internal.util.Unit;
import com.facebook.ads.internal.view.WidthBoundedLayout;
import com.facebook.ads.internal.view.component.ActionRowComponent;
import com.facebook.ads.internal.view.component.HeaderComponent;

import java.util.ArrayList;

public class AdContentLayout {
  private final NativeAdManager listener;
  private final RelativeLayout container;
  private final com.facebook.ads.internal.n.h config;
  /**
   * Pixels per dp, read once when the class loads; every dp size here is multiplied by it and
   * rounded, so 280 dp at density 2 becomes 560 px.
   */
  private static final float density = Unit.density;
  /**
   * Filled by addMediaLayout and addActionRow during construction and then handed to the listener,
   * so a view added later, such as adChoices, is not in it.
   */
  private ArrayList<View> clickableViews;

  public AdContentLayout(Context context, NativeAdManager listener, RelativeLayout container, RelativeLayout adChoices, RelativeLayout mediaLayout, ClientProfile profile, com.facebook.ads.internal.n.h style){
    this.container = container;
    this.container.setBackgroundColor(style.b());
    config = style;
    this.listener = listener;

    // Read once for the container height here; getRowHeight reads b() again to size the action
    // row.
    int profileHeight = profile.b();

    this.container.setLayoutParams(new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(density*profileHeight)));

    WidthBoundedLayout contentContainer = new WidthBoundedLayout(context);
    contentContainer.setMinWidth(Math.round(density * 280));
    contentContainer.setMaxWidth(Math.round(density * 375));
    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
    contentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    contentContainer.setLayoutParams(contentParams);
    this.container.addView(contentContainer);

    LinearLayout layout = new LinearLayout(context);
    clickableViews = new ArrayList<View>();
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    contentContainer.addView(layout);

    // profile d adds the header, then falls through to add the media layout as well
    switch (profile){
      case d:
        addHeaderComponent(layout);
      case c:
        addMediaLayout(layout, mediaLayout);
    }
    // Every profile gets the action row; profiles a and b get nothing else, since the switch above
    // has no case for them.
    addActionRow(layout, profile);
    // Must follow every add call, because those calls are what fill clickableViews.
    this.listener.registerViews(this.container, clickableViews);

    // adChoices must already carry RelativeLayout.LayoutParams; null params or another params type
    // make this cast or the addRule call fail.
    RelativeLayout.LayoutParams adChoicesParams = (RelativeLayout.LayoutParams) adChoices.getLayoutParams();
    adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    adChoicesParams.setMargins(Math.round(density * 4), Math.round(density * 4), Math.round(density * 4), Math.round(density * 4));
    contentContainer.addView(adChoices);
  }

  private void addHeaderComponent(ViewGroup group){
    LinearLayout headerComponent = new HeaderComponent(this.container.getContext(), this.listener, this.config);
    headerComponent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(density*110)));
    group.addView(headerComponent);
  }

  private void addMediaLayout(ViewGroup group, RelativeLayout mediaComponent){
    RelativeLayout container = new RelativeLayout(this.container.getContext());
    container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(density*180)));
    container.setBackgroundColor(this.config.b());
    container.addView(mediaComponent);

    RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (180*density));
    mediaParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    mediaComponent.setLayoutParams(mediaParams);

    group.addView(container);
    // The media view itself is registered, not its wrapper.
    clickableViews.add(mediaComponent);
  }

  private void addActionRow(ViewGroup group, ClientProfile profile){
    ActionRowComponent actionRow = new ActionRowComponent(this.container.getContext(),
                            this.listener,
                            this.config,
                            isFullWidth(profile),
                            getRowHeight(profile));
    actionRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(getRowHeight(profile)*density)));
    group.addView(actionRow);

    // Only the icon and call-to-action views become clickable, not the whole row.
    clickableViews.add(actionRow.getIconView());
    clickableViews.add(actionRow.getCallToActionView());
  }

  private boolean isFullWidth(ClientProfile profile){
    return profile == ClientProfile.c || profile == ClientProfile.b;
  }

  /**
   * Gives the row height in dp from the profile's b() value. For d, the space left after the 180
   * dp media is halved: with 400, (400 - 180) / 2 = 110. For c the row takes all of it: with 300,
   * 300 - 180 = 120. For a and b it takes the whole value, and any other profile yields 0.
   */
  private int getRowHeight(ClientProfile profile){
    switch (profile){
      case d:
        return (profile.b() - 180)/2;
      case c:
        return profile.b() - 180;
      case a:
      case b:
        return profile.b();
    }
    return 0;
  }

  /**
   * Delegates to the listener's unregisterView, the counterpart of the registerViews call in the
   * constructor.
   */
  public void notifyAdReady(){
    this.listener.unregisterView();
  }
}
