/*
 * Fetches an ad response over HTTP and parses it into an AdConfig. In cascade mode it also walks a
 * tree of further choice items and merges their responses into the same config. load() builds the
 * request URL from device info, extra params and settings, and tries the fetch up to three times
 * through one HttpFetcher. loadChain reuses that fetcher for every child, so after any call its
 * fields describe the last request made.
 */
package com.my.target.core.async.commands;

import android.content.Context;

import decoder.StringDecoder;
import com.my.target.core.AdParams;
import com.my.target.core.Logger;
import com.my.target.core.async.StatsTracker;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.models.sections.Section2;
import com.my.target.core.parsers.AdResponseParser;
import com.my.target.core.providers.DeviceInfoProvider;
import com.my.target.core.utils.ErrorReporter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PageLoadCommand extends AsyncCommand2<AdConfig> {

	protected ChoiceItem request;
	protected AdParams settings;

	public PageLoadCommand(ChoiceItem item, AdParams params, Context context) {
		super(context);
		this.request = item;
		this.settings = params;
	}

	public PageLoadCommand(Context context) {
		super(context);
	}

	@Override
	protected void load() {
		// Without both a request item and settings, as after the context-only constructor, nothing
		// is loaded and the listener receives a null result.
		if ((this.request == null) || (this.settings == null)) {
			return;
		}
		String url = buildRequestUrl();
		HttpFetcher http = new HttpFetcher();
		// up to three attempts
		for (int i = 0; i < 3; i++) {
			http.fetch(url);
			if (http.success) {
				break;
			}
		}
		if (http.success) {
			this.result = new AdConfig(this.settings.getSectionId());
			this.result.setName(url);
			AdResponseParser.parseResponse(http.body, this.result, this.settings, this.request, this.appContext);
			if (this.settings.isCascade()) {
				loadChain(this.request.getChildren(), this.result, http);
			}
		} else {
			this.url = http.error;
		}
	}

	/**
	 * Walks the siblings in order. For each one it follows the getNext chain for as long as the
	 * looked-up section keeps the same id. Each item's children are loaded before that check is
	 * made.
	 */
	final void loadChain(ArrayList<ChoiceItem> choice, AdConfig config, HttpFetcher http) {
		Iterator<ChoiceItem> iterator = choice.iterator();
		while (iterator.hasNext()) {
			ChoiceItem item = iterator.next();
			do {
				http.fetch(item.getUrl());
				// A failed fetch ends only the current chain; the loop then moves on to the next
				// sibling.
				if (!http.success) break;
				StatsTracker.send(item.getStats(), StringDecoder.decode(""), this.appContext);
				Section2 format = null;
				String sectionFormat = this.settings.getFormat();
				if (sectionFormat.equals(StringDecoder.decode(""))) {
					format = config.findSection(StringDecoder.decode(""));
				} else if (sectionFormat.equals(StringDecoder.decode(""))) {
					format = config.findSection(StringDecoder.decode(""));
				}

				// The section id is captured before parsing so it can be compared with the section
				// found after this item and its children have been merged in.
				String id = null;
				if (format != null) id = format.getId();
				AdResponseParser.parseResponse(http.body, config, this.settings, item, this.appContext);
				// Children are loaded depth-first into the same config before deciding whether to
				// continue the chain.
				loadChain(item.getChildren(), config, http);
				if (format == null) {
					if (sectionFormat.equals(StringDecoder.decode(""))) {
						format = config.findSection(StringDecoder.decode(""));
					} else if (sectionFormat.equals(StringDecoder.decode(""))) {
						format = config.findSection(StringDecoder.decode(""));
					}
				}
				// The chain advances only when the section exists and getId returns the same
				// reference as before; otherwise it stops at this item.
				if ((format != null) && (id == format.getId())) {
					StatsTracker.send(item.getStats(), StringDecoder.decode(""), this.appContext);
					item = item.getNext();
				} else {
					break;
				}
			} while (item != null);
		}
	}

	private String buildRequestUrl() {
		try {
			// Device info collection is wrapped in a catch-all, so a failure here is only logged
			// and the URL is still built from whatever data is available.
			DeviceInfoProvider.getInstance().getSystemInfo().setAppKey(this.settings.getAppKey());
			DeviceInfoProvider.getInstance().getSystemInfo().setUserId(this.settings.getUserId());
			DeviceInfoProvider.getInstance().collect(this.appContext);
			// Extra error-report params are set only once, on the first collection that reaches
			// this line.
			if (!ErrorReporter.hasExtraParams()) ErrorReporter.setExtraParams(DeviceInfoProvider.getInstance().getDeviceInfo().getData());
		} catch (Throwable e) { Logger.log(StringDecoder.decode("") + e); }
		Map<String, String> p = new HashMap<>();
		// For a key that appears more than once, later puts overwrite earlier ones, so settings'
		// extra params replace device data and the fixed entries below replace both.
		DeviceInfoProvider.getInstance().putDataTo(p);
		if (this.settings.getExtraParams() != null) this.settings.getExtraParams().putDataTo(p);
		p.put(StringDecoder.decode(""), this.settings.getFormat());
		p.put(StringDecoder.decode(""), StringDecoder.decode(""));
		if (this.settings.isTestMode()) {
			p.put(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		if (this.settings.isCacheEnabled()) {
			putCachedIds(p);
		}
		String url = this.request.getUrl();
		boolean fl = true;
		// HashMap order is unspecified, so the order of parameters in the URL can vary. Null
		// values are skipped, and the first appended pair uses a different separator string from
		// the later ones.
		for (Map.Entry<String, String> entry : p.entrySet()) {
			String value = entry.getValue();
			if (value != null) {
				String name = entry.getKey();
				try {
					// If encoding fails, the raw value is appended without encoding.
					value = URLEncoder.encode(value, StringDecoder.decode(""));
				} catch (UnsupportedEncodingException e2) { Logger.log(e2.getMessage()); }
				if (fl) {
					url = new StringBuilder().append(url).append(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).append(value).toString();
					fl = false;
				} else {
					url = new StringBuilder().append(url).append(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).append(value).toString();
				}
			}
		}
		return url;
	}

	/**
	 * Joins every cached banner key with a separator string and then cuts off the final character;
	 * with a null or empty key set the parameter is left out.
	 */
	private static void putCachedIds(Map<String, String> params) {
		Set<String> ids = AdConfig.getCache().keys();
		if ((ids != null) && (ids.size() > 0)) {
			String value = StringDecoder.decode("");
			for (String banner : ids) {
				value = new StringBuilder().append(value).append(banner).append(StringDecoder.decode("")).toString();
			}
			value = value.substring(0, value.length() - 1);
			params.put(StringDecoder.decode(""), value);
			Logger.log(new StringBuilder().append(StringDecoder.decode("")).append(value).toString());
		}
	}

	/**
	 * Holds the outcome of the latest fetch; each call resets the fields first, so callers must
	 * read them before the next fetch.
	 */
	static final class HttpFetcher {
		boolean success;
		String body;
		int responseCode;
		String error;

		final void fetch(String url) {
			// success starts true and is cleared only on a bad status or an exception, so both 200
			// and 204 count as success.
			this.success = true;
			this.responseCode = -1;
			this.error = (this.body = null);
			HttpURLConnection c = null;
			try {
				Logger.log(new StringBuilder().append(StringDecoder.decode("")).append(url).toString());
				c = (HttpURLConnection) new URL(url).openConnection();
				c.setReadTimeout(10000);
				c.setConnectTimeout(10000);
				c.setInstanceFollowRedirects(true);
				c.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
				c.connect();
				// If opening or connecting throws, responseCode stays at -1.
				this.responseCode = c.getResponseCode();
				if (this.responseCode == HttpURLConnection.HTTP_OK) {
					// readLine drops line breaks, so a multi-line body is joined without them; for
					// example, the lines "{" and "}" become "{}".
					BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream()));
					StringBuilder r = new StringBuilder();
					String str;
					while ((str = reader.readLine()) != null) {
						r.append(str);
					}
					reader.close();
					this.body = r.toString();
				} else if (this.responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
					this.success = false;
					Logger.log(new StringBuilder().append(StringDecoder.decode("")).append(this.responseCode).toString());
				}
				return;
			} catch (Throwable t) {
				this.success = false;
				String m = t.getMessage();
				Logger.log(new StringBuilder().append(StringDecoder.decode("")).append(m).toString());
			} finally {
				if (c != null) c.disconnect();
			}
		}
	}
}
