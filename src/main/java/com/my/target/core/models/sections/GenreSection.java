/*
 * Container section that holds no banners of its own. Its constructor builds one SlideSection per
 * entry of Categories.VALUES, with the entry as the child's id. addBanner and addBannerAt always
 * return false, so banners go into a child found by findGenre or taken from getGenres. getCount
 * sums the children's counts and skips null entries.
 */
package com.my.target.core.models.sections;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.delegate.NativeStrings;

import com.my.target.core.enums.Categories;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.BannerType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GenreSection extends AbstractSection<BannerType>
{
	@NonNull
	private List<SlideSection> genres = new ArrayList();
	
	public GenreSection(String id, int position)
	{
		super(NativeStrings.decode(""), id, position);
		String[] categories = Categories.VALUES;
		List<SlideSection> list = this.genres;
		for(int i = 0; i < categories.length; ++i)
		{
			// Children get position 0 and the category string as id, in the order of
			// Categories.VALUES.
			list.add(new SlideSection(categories[i]));
		}
	}

	// Total of the banners in all genre sections
	@Override
	public final int getCount()
	{
		int counter = 0;
		Iterator iterator = this.genres.iterator();
		while(iterator.hasNext())
		{
			SlideSection compilationSection = (SlideSection)iterator.next();
			// getGenres hands out the live list, so callers could insert nulls; these are skipped
			// in the count and in findGenre.
			if(compilationSection != null)
			{
				counter += compilationSection.getCount();
			}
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
	public final List<SlideSection> getGenres()
	{
		// Returns the live list, not a copy.
		return this.genres;
	}

	@Nullable
	public final SlideSection findGenre(@Nullable String id)
	{
		// Both null and the empty string return null before any scan.
		if(TextUtils.isEmpty(id))
		{
			return null;
		}
		Iterator iterator = this.genres.iterator();
		while(iterator.hasNext())
		{
			SlideSection compilationSection = (SlideSection)iterator.next();
			if(compilationSection != null && id.equals(compilationSection.getId()))
			{
				return compilationSection;
			}
		}
		return null;
	}
}
