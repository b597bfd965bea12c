/*
 * Container section that holds no banners of its own. Its constructor builds one CardSection per
 * entry of Categories.VALUES, in that order, with the entry as the child's id. addBanner and
 * addBannerAt always return false, so banners must be added to a child obtained from findCategory
 * or getCategories. getCount sums the children's counts instead of reading its own counter.
 */
package com.my.target.core.models.sections;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.delegate.NativeStrings;

import com.my.target.core.enums.Categories;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.BannerType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CategorySection extends AbstractSection<BannerType>
{
	@NonNull
	private List<CardSection> categories = new ArrayList();
	
	public CategorySection(String id, int position)
	{
		super(NativeStrings.decode(""), id, position);
		String[] categories = Categories.VALUES;
		List<CardSection> list = this.categories;
		for(int i = 0; i < categories.length; ++i)
		{
			// Each child is created with position 0 and the category string as its id.
			list.add(new CardSection(categories[i]));
		}
	}

	// Total of the banners in all category sections
	@Override
	public final int getCount()
	{
		int counter = 0;
		Iterator iterator = this.categories.iterator();
		while(iterator.hasNext())
		{
			CardSection cardSection = (CardSection)iterator.next();
			counter += cardSection.getCount();
		}
		return counter;
	}

	@Override
	public final boolean addBanner(Banner newBanner)
	{
		return false;
	}

	@Override
	public final boolean addBannerAt(int index, Banner banner)
	{
		return false;
	}

	@NonNull
	public final List<CardSection> getCategories()
	{
		// Returns the live list, not a copy, so changes by callers alter the children that
		// getCount and findCategory see.
		return this.categories;
	}

	@Nullable
	public final CardSection findCategory(@Nullable String id)
	{
		Iterator iterator = this.categories.iterator();
		while(true)
		{
			CardSection cardSection;
			do
			{
				if(!iterator.hasNext())
				{
					return null;
				}
				cardSection = (CardSection)iterator.next();
			}
			while(id == null);
			if(id.equals(cardSection.getId()))
			{
				return cardSection;
			}
		}
	}
}
