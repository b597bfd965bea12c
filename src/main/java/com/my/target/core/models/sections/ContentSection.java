/*
 * Section of BannerData entries with playback settings (interval, looping, shuffle, repeat count,
 * defaulting to 60, true, true and 1), layout values and a StyleSettings object. addBanner accepts
 * only BannerData with an unseen id, and addBannerAt ignores its index and delegates to it.
 * getTimer and getSettings return the same StyleSettings instance, so changes through one appear
 * through the other.
 */
package com.my.target.core.models.sections;

import app.delegate.NativeStrings;

import com.my.target.core.models.StyleSettings;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.BannerData;

public final class ContentSection extends AbstractSection<BannerData>
{

	private int timeout;
	private boolean cornersVisible;
	private int defaultCardsPerRowCount;
	private boolean shadowVisible;
	private int format;
	private final StyleSettings timer = new StyleSettings();
	private int interval = 60;
	private boolean looping = true;
	private boolean shuffle = true;
	private int repeatCount = 1;
	
	public ContentSection(String id, int position)
	{
		super(NativeStrings.decode(""), id, position);
	}

	@Override
	public final boolean addBanner(Banner banner)
	{
		// Other banner classes and repeated ids are refused with false, leaving count unchanged.
		if(banner instanceof BannerData && this.findBanner(banner.getId()) == null)
		{
			this.banners.add((BannerData)banner);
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

	public final void setInterval(int interval)
	{
		this.interval = interval;
	}

	public final void setLooping(boolean looping)
	{
		this.looping = looping;
	}

	public final void setShuffle(boolean shuffle)
	{
		this.shuffle = shuffle;
	}

	public final void setRepeatCount(int repeatCount)
	{
		this.repeatCount = repeatCount;
	}

	public final int getInterval()
	{
		return this.interval;
	}

	public final boolean isLooping()
	{
		return this.looping;
	}

	public final boolean isShuffle()
	{
		return this.shuffle;
	}

	public final int getRepeatCount()
	{
		return this.repeatCount;
	}

	public final StyleSettings getTimer()
	{
		return this.timer;
	}

	public final StyleSettings getSettings() {
		return timer;
	}

	/**
	 * timeout is private and assigned nowhere in this class, so this returns 0.
	 */
	public final int getTimeout() {
		return timeout;
	}

	public final void setCornersVisible(boolean cornersVisible) {
		this.cornersVisible = cornersVisible;
	}

	public final void setDefaultCardsPerRowCount(int defaultCardsPerRowCount) {
		this.defaultCardsPerRowCount = defaultCardsPerRowCount;
	}

	public final void setShadowVisible(boolean shadowVisible) {
		this.shadowVisible = shadowVisible;
	}

	/**
	 * Stores an int in format; the base class's type string, set in the constructor, is not
	 * affected.
	 */
	public final void setType(int format) {
		this.format = format;
	}
}
