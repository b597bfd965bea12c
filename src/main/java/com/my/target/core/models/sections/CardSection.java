/*
 * Section of VideoBanner entries admitted by banner type, plus two ChoiceItem lists split into
 * premium and regular, and one SectionBannerData returned by both getBannerData and getPalette. A
 * banner is accepted only when its type equals one of two strings from NativeStrings.decode and
 * its id is new. addBannerAt inserts at a clamped position, and pollItem takes regular items from
 * the front, first in, first out.
 */
package com.my.target.core.models.sections;

import app.delegate.NativeStrings;

import com.my.target.core.models.ChoiceItem;
import com.my.target.core.models.SectionBannerData;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.VideoBanner;

import java.util.ArrayList;

public final class CardSection extends AbstractSection<VideoBanner> implements BannerDataSection
{
	private final SectionBannerData palette = new SectionBannerData();
	private ArrayList<ChoiceItem> regularItems = new ArrayList();
	private ArrayList<ChoiceItem> premiumItems = new ArrayList();
	
	public CardSection(String id)
	{
		// Position is always 0 for these child sections.
		super(NativeStrings.decode(""), id, 0);
	}

	public final ArrayList<ChoiceItem> getRegularItems()
	{
		// Returns the live list, so callers' changes affect what addItem and pollItem see.
		return this.regularItems;
	}

	public final ArrayList<ChoiceItem> getPremiumItems()
	{
		return this.premiumItems;
	}

	@Override
	public final SectionBannerData getBannerData()
	{
		return this.palette;
	}

	public final SectionBannerData getPalette()
	{
		return this.palette;
	}

	@Override
	public final boolean addBanner(Banner newBanner)
	{
		// Type check and id uniqueness are the only gates; a rejected banner leaves count
		// unchanged.
		if((NativeStrings.decode("").equals(newBanner.getType()) || NativeStrings.decode("").equals(newBanner.getType())) && this.findBanner(newBanner.getId()) == null)
		{
			this.banners.add((VideoBanner)newBanner);
			++this.count;
			return true;
		}
		return false;
	}

	@Override
	public final boolean addBannerAt(int index, Banner newBanner)
	{
		if((NativeStrings.decode("").equals(newBanner.getType()) || NativeStrings.decode("").equals(newBanner.getType())) && this.findBanner(newBanner.getId()) == null)
		{
			// Indexes past the end append the banner
			int bannersSize = index > this.banners.size() ? this.banners.size() : index;
			// Example: with 3 banners, index 7 is clamped to 3 and appends, while index 1 inserts
			// before the current second banner. A negative index is not clamped and makes
			// ArrayList.add throw.
			this.banners.add(bannersSize, (VideoBanner)newBanner);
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
		// Premium is tested first. An item that is both premium and regular goes to the premium
		// list, and falls through to the regular list only if the premium list already contains
		// it.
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
			// Removes from the head, so regular items come out in insertion order; premium items
			// are never polled, and an empty list gives null.
			return this.regularItems.remove(0);
		}
		return null;
	}
}
