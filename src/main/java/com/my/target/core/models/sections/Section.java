/*
 * Section of ImageBanner entries with int colour settings and an icon. addBanner accepts only
 * ImageBanner with an unseen id, and addBannerAt ignores its index and appends. setIcon and
 * setImage both write the icon field that getIcon reads.
 */
package com.my.target.core.models.sections;

import android.support.annotation.Nullable;

import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.nativeads.models.ImageData;

import app.delegate.NativeStrings;

public final class Section extends AbstractSection<ImageBanner>
{

	private ImageData closeIcon;

	private int advertisingBackgroundColor;
	private int advertisingTextColor;
	private ImageData icon;
	/**
	 * Colours start from these fixed int values and keep them until the matching setter runs.
	 */
	private int textColor = -1;
	private int backgroundColor = -14696781;
	private int buttonColor = -16368537;
	
	public Section(String id, int position)
	{
		super(NativeStrings.decode(""), id, position);
	}

	public final int getBackgroundColor()
	{
		return this.backgroundColor;
	}

	public final int getButtonColor()
	{
		return this.buttonColor;
	}

	public final ImageData getIcon()
	{
		return this.icon;
	}

	public final int getTextColor()
	{
		return this.textColor;
	}

	public final void setBackgroundColor(int backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public final void setButtonColor(int buttonColor)
	{
		this.buttonColor = buttonColor;
	}

	public final void setIcon(@Nullable ImageData icon)
	{
		this.icon = icon;
	}

	public final void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	@Override
	public final boolean addBanner(Banner banner)
	{
		// Other banner classes and repeated ids are refused with false, and count stays unchanged.
		if(banner instanceof ImageBanner && this.findBanner(banner.getId()) == null)
		{
			this.banners.add((ImageBanner)banner);
			++this.count;
			return true;
		}
		return false;
	}

	@Override
	public final boolean addBannerAt(int index, Banner newBanner)
	{
		// The index is ignored; the banner goes through addBanner and is appended.
		return this.addBanner(newBanner);
	}

	public final void setAdvertisingBackgroundColor(int advertisingBackgroundColor) {
		this.advertisingBackgroundColor = advertisingBackgroundColor;
	}

	public final void setAdvertisingTextColor(int advertisingTextColor) {
		this.advertisingTextColor = advertisingTextColor;
	}

	/**
	 * Writes icon, the same field as setIcon, so getIcon returns whichever of the two was called
	 * last.
	 */
	public final void setImage(ImageData icon) {
		this.icon = icon;
	}

	public final ImageData getCloseIcon() {
		return closeIcon;
	}
}
