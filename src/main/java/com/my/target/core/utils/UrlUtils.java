/*
 * Classifies URLs by fixed prefixes held as gggnr constants. isStoreUrl matches any of six store
 * prefixes, isIntentUrl matches one intent prefix, and normalizeUrl substitutes one substring for
 * another. BannerLinkOpener relies on the first two to route clicks.
 */
package com.my.target.core.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.delegate.gggnr;

public final class UrlUtils
{

	private static final String[] storeUrlPrefixes = new String[] {gggnr.ACFKO(""), gggnr.ACFKO(""), gggnr.ACFKO(""), gggnr.ACFKO(""), gggnr.ACFKO(""), gggnr.ACFKO("")};

	public UrlUtils()
	{
	}

	/**
	 * Null or empty URLs return false; otherwise the first matching prefix returns true.
	 */
	public static boolean isStoreUrl(@Nullable String url)
	{
		if (!TextUtils.isEmpty(url))
		{
			String[] prefixes = storeUrlPrefixes;
			int count = prefixes.length;

			for (int i = 0; i < count; ++i)
			{
				String prefix = prefixes[i];
				if (url.startsWith(prefix))
				{
					return true;
				}
			}
		}

		return false;
	}

	public static boolean isIntentUrl(@NonNull String url)
	{
		return url.startsWith(gggnr.ACFKO(""));
	}

	@NonNull
	public static String normalizeUrl(@NonNull String url)
	{
		return url.contains(gggnr.ACFKO("")) ? url.replace(gggnr.ACFKO(""), gggnr.ACFKO("")) : url;
	}
}
