/*
 * Section of CompanionBanner entries admitted by banner type, plus premium and regular ChoiceItem
 * lists and a Palette. A banner is accepted only when its type equals one of two strings from
 * NativeStrings.decode and its id is new. addBannerAt inserts at a position clamped to the list
 * size, and pollItem takes regular items from the front in insertion order.
 */
package com.my.target.core.models.sections;

import app.delegate.NativeStrings;

import com.my.target.core.models.ChoiceItem;
import com.my.target.core.models.Palette;
import com.my.target.core.models.banners.CompanionBanner;
import com.my.target.core.models.banners.Banner;

import java.util.ArrayList;

public final class SlideSection extends AbstractSection<CompanionBanner>
{
	private final Palette palette = new Palette();
	private ArrayList<ChoiceItem> regularItems = new ArrayList();
	private ArrayList<ChoiceItem> premiumItems = new ArrayList();
	
	public SlideSection(String id)
	{
		// Position is always 0 for these child sections.
		super(NativeStrings.decode(""), id, 0);
	}

	public final ArrayList<ChoiceItem> getRegularItems()
	{
		// Returns the live list, shared with addItem and pollItem.
		return this.regularItems;
	}

	public final ArrayList<ChoiceItem> getPremiumItems()
	{
		return this.premiumItems;
	}

	public final Palette getPalette()
	{
		return this.palette;
	}

	@Override
	public final boolean addBanner(Banner banner)
	{
		if((NativeStrings.decode("").equals(banner.getType()) || NativeStrings.decode("").equals(banner.getType())) && this.findBanner(banner.getId()) == null)
		{
			this.banners.add((CompanionBanner)banner);
			++this.count;
			return true;
		}
		return false;
	}

	@Override
	public final boolean addBannerAt(int index, Banner banner)
	{
		if((NativeStrings.decode("").equals(banner.getType()) || NativeStrings.decode("").equals(banner.getType())) && this.findBanner(banner.getId()) == null)
		{
			// Indexes past the end append the banner
			int bannersSize = index > this.banners.size() ? this.banners.size() : index;
			// Example: with 2 banners, index 5 becomes 2 and appends, and index 0 puts the banner
			// first. A negative index is not clamped and makes ArrayList.add throw.
			this.banners.add(bannersSize, (CompanionBanner)banner);
			++this.count;
			return true;
		}
		return false;
	}

	public final boolean addChoiceItem(ChoiceItem item)
	{
		return this.addItem(item);
	}

	public final boolean addItem(ChoiceItem item)
	{
		// Premium is checked first; an item flagged both ways lands in the regular list only if
		// the premium list already contains it.
		if(item.isPremium() && !this.premiumItems.contains(item))
		{
			this.premiumItems.add(item);
			return true;
		}
		if(item.isRegular() && !this.regularItems.contains(item))
		{
			this.regularItems.add(item);
			return true;
		}
		return false;
	}

	public final ChoiceItem pollItem()
	{
		if(!this.regularItems.isEmpty())
		{
			// Takes the oldest regular item; premium items are never polled, and an empty list
			// gives null.
			return this.regularItems.remove(0);
		}
		return null;
	}
}
