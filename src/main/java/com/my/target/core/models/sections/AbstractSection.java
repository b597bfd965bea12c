/*
 * Base class for ad sections. It holds identity fixed at construction (type, id, position),
 * editable display text, a ClickArea provider, a banner list that subclasses fill and a stats list
 * filled through addStat. Each subclass's addBanner decides which banners to accept, and it adds
 * to banners and increments count together, because getCount returns the field and not
 * banners.size(). getBanners and getStats return copies, so editing a returned list leaves the
 * section unchanged.
 */
package com.my.target.core.models.sections;

import android.support.annotation.NonNull;

import com.my.target.core.models.BaseModel;
import com.my.target.core.models.ClickArea;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.stats.Stat2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractSection<T extends Banner> extends BaseModel implements GenericSection<T>
{
	private final int position;
	private final String id;
	private final String type;
	private String name;
	private String title;
	private String advertisingLabel;
	@NonNull
	ClickArea provider;
	/**
	 * Counter of accepted banners, package-visible so subclasses can increment it in step with the
	 * banners list; CategorySection and GenreSection override getCount and ignore it.
	 */
	int count = 0;
	protected final ArrayList<T> banners = new ArrayList();
	private final ArrayList<Stat2> stats = new ArrayList();
	
	public AbstractSection(String type, String id, int position)
	{
		super();
		this.provider = new ClickArea();
		this.type = type;
		this.id = id;
		// name is private and assigned only here, so getName always returns the id passed to the
		// constructor.
		this.name = id;
		this.position = position;
	}

	@Override
	public final void setAdvertisingText(String text)
	{
		this.advertisingLabel = text;
	}

	@Override
	public final String getAdvertisingLabel()
	{
		return this.advertisingLabel;
	}

	@Override
	public final String getType()
	{
		return this.type;
	}

	@Override
	public final String getId()
	{
		return this.id;
	}

	@Override
	public final String getName()
	{
		return this.name;
	}

	@Override
	public final int getPosition()
	{
		return this.position;
	}

	@Override
	public int getCount()
	{
		return this.count;
	}

	@Override
	public final void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public final String getTitle()
	{
		return this.title;
	}

	@Override
	public final T findBanner(String id)
	{
		Iterator iterator = this.banners.iterator();
		while(iterator.hasNext())
		{
			T cardBanner = (T)iterator.next();
			// The banner's id is the receiver of equals, so a null id argument matches nothing and
			// the method returns null after a full linear scan.
			if(cardBanner.getId().equals(id))
			{
				return cardBanner;
			}
		}
		return null;
	}

	@Override
	public final ArrayList<T> getBanners()
	{
		return new ArrayList(this.banners);
	}

	/**
	 * Duplicates are detected with contains, which uses Stat2.equals. The method returns true only
	 * when the stat was really appended; the lock covers both the check and the add.
	 */
	public final synchronized boolean addStat(Stat2 stat)
	{
		if(!this.stats.contains(stat))
		{
			this.stats.add(stat);
			return true;
		}
		return false;
	}

	@Override
	public final ArrayList<Stat2> getStats()
	{
		return new ArrayList(this.stats);
	}

	public final void addStats(List<Stat2> stats)
	{
		// Each element goes through addStat, so duplicates already in the section and repeats
		// within the given list are both dropped.
		Iterator iterator = stats.iterator();
		while(iterator.hasNext())
		{
			this.addStat((Stat2)iterator.next());
		}
	}

	@Override
	@NonNull
	public final ClickArea getProvider()
	{
		return this.provider;
	}

	@Override
	public final void setProvider(@NonNull ClickArea provider)
	{
		this.provider = provider;
	}
}
