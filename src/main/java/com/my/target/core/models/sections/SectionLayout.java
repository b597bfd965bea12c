/*
 * Section of GridBanner entries with visibility, expansion and text settings. addBanner accepts
 * only GridBanner with an unseen id, and addBannerAt ignores its index and appends. setExpanded
 * and setExpandedMode both write the expanded flag read by isExpanded. The section starts visible
 * and not expanded.
 */
package com.my.target.core.models.sections;

import android.support.annotation.Nullable;

import app.delegate.NativeStrings;

import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.GridBanner;

public final class SectionLayout extends AbstractSection<GridBanner>
{

	private String closeActionText;
	private String replayActionText;
	private boolean allowClose;
	private boolean autoMute;
	private String bannerStyle;
	private String proportionStyle;
	private boolean reloadButtonVisible;
	private boolean expanded;
	private boolean visible = true;
	/**
	 * headline and subheadline start from NativeStrings.decode(""), but their setters accept null,
	 * so the getters may return null afterwards.
	 */
	private String headline = NativeStrings.decode("");
	private String subheadline = NativeStrings.decode("");
	
	public SectionLayout(String id, int position)
	{
		super(NativeStrings.decode(""), id, position);
		this.expanded = false;
	}

	@Override
	public final boolean addBanner(Banner banner)
	{
		// Other banner classes and repeated ids are refused with false and leave count unchanged.
		if(banner instanceof GridBanner && this.findBanner(banner.getId()) == null)
		{
			this.banners.add((GridBanner)banner);
			++this.count;
			return true;
		}
		return false;
	}

	@Override
	public final boolean addBannerAt(int index, Banner banner)
	{
		// The index is ignored and the banner is appended.
		return this.addBanner(banner);
	}

	public final boolean isVisible()
	{
		return this.visible;
	}

	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public final String getHeadline()
	{
		return this.headline;
	}

	public final void setHeadline(@Nullable String headline)
	{
		this.headline = headline;
	}

	public final String getSubheadline()
	{
		return this.subheadline;
	}

	public final void setSubheadline(@Nullable String subheadline)
	{
		this.subheadline = subheadline;
	}

	public final boolean isExpanded()
	{
		return this.expanded;
	}

	public final void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	public final String getCloseActionText() {
		return closeActionText;
	}

	public final String getReplayActionText() {
		return replayActionText;
	}

	public final boolean isAllowClose() {
		return allowClose;
	}

	public final boolean isAutoMute() {
		return autoMute;
	}

	public final void setBannerStyle(String bannerStyle) {
		this.bannerStyle = bannerStyle;
	}

	/**
	 * Writes the same expanded field as setExpanded, so the last call of either decides
	 * isExpanded.
	 */
	public final void setExpandedMode(boolean expanded) {
		this.expanded = expanded;
	}

	public final void setProportionStyle(String proportionStyle) {
		this.proportionStyle = proportionStyle;
	}

	public final void setReloadButtonVisible(boolean reloadButtonVisible) {
		this.reloadButtonVisible = reloadButtonVisible;
	}
}
