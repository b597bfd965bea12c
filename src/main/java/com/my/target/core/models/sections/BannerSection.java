/*
 * Section of NativeBanner entries that also carries many display strings and a separate list of
 * SectionItem entries kept unique by id. addBanner accepts only NativeBanner with an unseen id and
 * raises the section-level hasNotification flag when an added banner carries a notification.
 * updateNotification later clears one banner's notification and recomputes the flag over all
 * banners, reporting whether it changed. addItem and findItem keep items unique by id, and
 * getItemForStatus looks an item up using the status string as its id.
 */
package com.my.target.core.models.sections;

import android.support.annotation.Nullable;

import app.delegate.NativeStrings;

import com.my.target.core.models.SectionItem;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.NativeBanner;

import java.util.ArrayList;
import java.util.Iterator;

public final class BannerSection extends AbstractSection<NativeBanner>
{

	private String mainIcon;
	private String secondaryIcon;
	private String extraIcon;
	private String highlightIcon;
	private String borderColor;
	private String fillColor;
	private String iconsBackground;
	private String iconsBorderColor;
	private String iconsFillColor;
	private String iconsTextColor;
	private String numberColor;
	private String numbersBackgroundColor;
	private String numbersColor;
	private String titlesColor;
	/**
	 * Section-level flag meaning at least one banner has a notification; addBanner can only set
	 * it, while updateNotification recomputes it from every banner.
	 */
	private boolean hasNotification = false;
	private String titleText;
	private String descriptionText;
	private String category;
	private String subcategory;
	private final ArrayList<SectionItem> items = new ArrayList();
	private String disclaimer;
	private String advertisingLabel;
	private String ctaText;
	private String domain;
	private String ratingText;
	private String votesText;
	
	public BannerSection(String id, int position)
	{
		super(NativeStrings.decode(""), id, position);
	}

	public final void setTitleText(@Nullable String titleText)
	{
		this.titleText = titleText;
	}

	public final void setDescriptionText(@Nullable String descriptionText)
	{
		this.descriptionText = descriptionText;
	}

	public final void setCtaText(@Nullable String ctaText)
	{
		this.ctaText = ctaText;
	}

	public final void setDisclaimer(@Nullable String disclaimer)
	{
		this.disclaimer = disclaimer;
	}

	public final String getDomain()
	{
		return this.domain;
	}

	public final void setDomain(@Nullable String domain)
	{
		this.domain = domain;
	}

	public final void setRatingText(@Nullable String ratingText)
	{
		this.ratingText = ratingText;
	}

	public final String getVotesText()
	{
		return this.votesText;
	}

	public final void setVotesText(@Nullable String votesText)
	{
		this.votesText = votesText;
	}

	/**
	 * Writes through the base class's setAdvertisingText, so the value is what the inherited
	 * getAdvertisingLabel returns.
	 */
	public final void setAdvertisingLabel(@Nullable String advertisingLabel)
	{
		setAdvertisingText(advertisingLabel);
	}

	public final String getCategory()
	{
		return this.category;
	}

	public final void setCategory(@Nullable String category)
	{
		this.category = category;
	}

	public final String getSubcategory()
	{
		return this.subcategory;
	}

	public final void setSubcategory(@Nullable String subcategory)
	{
		this.subcategory = subcategory;
	}

	@Override
	public final boolean addBanner(Banner banner)
	{
		// A banner of another class, or one whose id is already present, is refused with false and
		// leaves count unchanged.
		if(banner instanceof NativeBanner && this.findBanner(banner.getId()) == null)
		{
			this.banners.add((NativeBanner)banner);
			++this.count;
			NativeBanner nativeBanner = (NativeBanner)banner;
			// This only moves the flag from false to true; adding a banner never clears it.
			if(nativeBanner.isHasNotification() && !this.hasNotification)
			{
				this.hasNotification = true;
			}
			return true;
		}
		return false;
	}

	@Override
	public final boolean addBannerAt(int index, Banner banner)
	{
		// The index is ignored and the banner is appended, under the same acceptance rules as
		// addBanner.
		return this.addBanner(banner);
	}

	public final boolean hasNotificationById(String id)
	{
		// Returns the notification state of the first banner with a matching id; an unknown id
		// gives false, the same as a banner without a notification.
		for(Iterator iterator = this.banners.iterator(); iterator.hasNext();)
		{
			NativeBanner nativeBanner = (NativeBanner)iterator.next();
			if(nativeBanner.getId().equals(id))
			{
				return nativeBanner.isHasNotification();
			}
		}
		return false;
	}

	// Clears the notification of the banner with the given id; returns true if the section's flag changed.
	public final boolean updateNotification(String excludingId)
	{
		boolean hasNotification = false;
		Iterator iterator = this.banners.iterator();
		while(iterator.hasNext())
		{
			NativeBanner nativeBanner = (NativeBanner)iterator.next();
			// The match is cleared before it is read below, so the named banner never keeps the
			// flag up; the loop continues past it to check later banners.
			if(nativeBanner.getId().equals(excludingId))
			{
				nativeBanner.setHasNotification(false);
			}
			// Once any banner reports a notification, the local result stays true. Example:
			// banners A and B both notified, call with A: A is cleared, B is true, the flag stays
			// true and the method returns false. A later call with B clears B, the result is
			// false, and the method returns true.
			if(!hasNotification)
			{
				hasNotification = nativeBanner.isHasNotification();
			}
		}
		// Returns true only when the recomputed flag differs from the stored one, so callers can
		// refresh the display only on a real change.
		if(hasNotification != this.hasNotification)
		{
			this.hasNotification = hasNotification;
			return true;
		}
		return false;
	}

	public final boolean addItem(SectionItem item)
	{
		// An item whose id is already present is refused with false, so items stay unique by id.
		if(this.findItem(item.getId()) == null)
		{
			this.items.add(item);
			return true;
		}
		return false;
	}

	@Nullable
	public final SectionItem findItem(String id)
	{
		Iterator iterator = this.items.iterator();
		while(iterator.hasNext())
		{
			SectionItem sectionItem = (SectionItem)iterator.next();
			// The item's id is the receiver, so a null search id matches nothing and gives null.
			if(sectionItem.getId().equals(id))
			{
				return sectionItem;
			}
		}
		return null;
	}

	public final String getMainIcon() {
		return mainIcon;
	}

	public final String getSecondaryIcon() {
		return secondaryIcon;
	}

	public final String getExtraIcon() {
		return extraIcon;
	}

	public final String getHighlightIcon() {
		return highlightIcon;
	}

	public final void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public final void setFillColor(String fillColor) {
		this.fillColor = fillColor;
	}

	public final void setIconsBackground(String iconsBackground) {
		this.iconsBackground = iconsBackground;
	}

	public final void setIconsBorderColor(String iconsBorderColor) {
		this.iconsBorderColor = iconsBorderColor;
	}

	public final void setIconsFillColor(String iconsFillColor) {
		this.iconsFillColor = iconsFillColor;
	}

	public final void setIconsTextColor(String iconsTextColor) {
		this.iconsTextColor = iconsTextColor;
	}

	public final void setNumberColor(String numberColor) {
		this.numberColor = numberColor;
	}

	public final void setNumbersBackgroundColor(String numbersBackgroundColor) {
		this.numbersBackgroundColor = numbersBackgroundColor;
	}

	public final void setNumbersColor(String numbersColor) {
		this.numbersColor = numbersColor;
	}

	public final void setTitlesColor(String titlesColor) {
		this.titlesColor = titlesColor;
	}

	@Nullable
	public final SectionItem getItemForStatus(String status)
	{
		// A null status returns null at once without scanning; any other status is treated as an
		// item id.
		return status == null ? null : this.findItem(status);
	}
}
