/*
 * Loads an ad config from the disk cache when a positive section id is set, and falls back to the
 * network load of PageLoadCommand otherwise. The cache key is the slot id as a string plus the
 * section id, and a cached body is parsed the same way as a fetched one.
 */
package com.my.target.core.async.commands;

import android.content.Context;

import decoder.StringDecoder;
import com.my.target.core.AdParams;
import com.my.target.core.Logger;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.parsers.AdResponseParser;
import com.my.target.core.utils.DiskCache;

public final class CachedPageLoadCommand extends PageLoadCommand {

	public CachedPageLoadCommand(ChoiceItem item, AdParams params, Context context) { super(item, params, context);
	}

	@Override
	protected final void load() {
		if (this.settings.getSectionId() > 0L) {
			Context c = this.appContext;
			Logger.log(StringDecoder.decode(""));
			String body = null;
			DiskCache cache = DiskCache.getInstance(c);
			if (cache != null) body = cache.get(Integer.toString(this.settings.getSlotId()), this.settings.getSectionId());
			// A cache hit makes no network request, calls finish() on the result, and follows no
			// cascade chain.
			if (body != null) {
				Logger.log(StringDecoder.decode(""));
				this.result = new AdConfig(this.settings.getSectionId());
				this.result.setName(this.request.getUrl());
				AdResponseParser.parseResponse(body, this.result, this.settings, this.request, this.appContext);
				this.result.finish();
			} else super.load();
		} else super.load();
	}
}
