/*
 * Handles banner clicks by opening the advertised app, a store page, a browser, a package-pinned
 * intent or the SDK's own activity. When the banner's navigation type equals a gggnr constant and
 * its bundle names an installed package, handleClick first tries to open that app. Otherwise
 * processLink either opens the tracking link at once or resolves it through an AsyncCommand. The
 * command's result comes back to onExecute, which opens it through openLink. pendingBanners and
 * the last click's context are shared between the click methods and the asynchronous callback.
 */
package com.my.target.core.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.my.target.ads.MyTargetActivity;
import com.my.target.core.async.StatsTracker;
import com.my.target.core.async.commands.AsyncCommand;
import com.my.target.core.factories.CommandFactory;
import com.my.target.core.Logger;
import com.my.target.core.models.banners.Banner;

import app.delegate.gggnr;

import java.util.HashMap;
import java.util.Map;

/**
 * Открывает ссылки баннеров: в приложении, в магазине или в браузере.
 */

public final class BannerLinkOpener implements AsyncCommand.Listener
{

	/**
	 * Maps each in-flight link-resolving command to the banner whose click started it. While a
	 * banner is present as a value, further clicks on it are ignored until onExecute removes its
	 * command.
	 */
	private final Map<AsyncCommand<String>, Banner> pendingBanners;
	/**
	 * Context of the most recent click. Each handle method overwrites it, and every later open,
	 * including the asynchronous one in onExecute, starts activities with it.
	 */
	private Context context;


	public BannerLinkOpener()
	{
		this.pendingBanners = new HashMap<AsyncCommand<String>, Banner>();
	}

	/**
	 * Called back with the command's String result. The banner is opened only if the command is
	 * still mapped and a context exists, and the mapping is dropped either way so the banner
	 * becomes clickable again.
	 */
	@Override
	public final void onExecute(final AsyncCommand command, final Object result)
	{
		final String link = (String) result;
		final Banner banner = this.pendingBanners.get(command);

		if (banner != null && this.context != null)
		{
			this.openLink(banner, link);
		}

		if (this.pendingBanners.containsKey(command))
		{
			this.pendingBanners.remove(command);
		}
	}

	/**
	 * When the navigation type matches and the bundle id has a launch intent, the app's deep link
	 * is tried first, then its URL scheme or a plain launch. A deep-link success tracks stats and
	 * stops. A scheme or launch success sets logPbMetric to false, so the tracking link is still
	 * requested but never opened.
	 */
	public final void handleClick(final Banner banner, final Context context)
	{
		this.context = context;

		if (this.pendingBanners.containsValue(banner))
		{
			return;
		}

		String packageId = banner.getBundleId();
		boolean logPbMetric = true;

		if (gggnr.ACFKO("").equals(banner.getNavigationType()) && !TextUtils.isEmpty(packageId))
		{
			Intent launchIntent = this.context == null ? null : this.context.getPackageManager().getLaunchIntentForPackage(packageId);

			if (launchIntent != null)
			{
				if (this.openInPackage(packageId, banner.getDeepLink()))
				{
					StatsTracker.trackStats(banner.getStats(), gggnr.ACFKO(""), context);
					return;
				}

				logPbMetric = !this.openWithIntentOrPackage(launchIntent, packageId, banner.getUrlScheme());
			}

		}

		String link = banner.getTrackingLink();
		this.processLink(banner, link, logPbMetric);
	}

	/**
	 * Uses the same duplicate-click guard as handleClick, but goes straight to processing the
	 * given link with opening enabled.
	 */
	public final void handleLinkClick(final Banner banner, final String link, final Context context)
	{
		this.context = context;

		if (this.pendingBanners.containsValue(banner))
		{
			return;
		}

		this.processLink(banner, link, true);
	}


	/**
	 * Tries an intent built from the URL scheme and pinned to the package, then the launch intent
	 * if that failed. It returns true when one of them started, and false without a context or a
	 * launch intent.
	 */
	private boolean openWithIntentOrPackage(final Intent launchIntent, final String bundleId, final String urlScheme)
	{
		if (this.context == null)
		{
			return false;
		}

		boolean success = false;

		if (!TextUtils.isEmpty(bundleId) && !TextUtils.isEmpty(urlScheme))
		{
			try
			{
				Intent intent = new Intent(gggnr.ACFKO(""), Uri.parse(urlScheme));

				// Starting an activity from a context that is not an Activity requires
				// FLAG_ACTIVITY_NEW_TASK, so every start in this class adds it in that case.
				if (!(this.context instanceof Activity))
				{
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				intent.setPackage(bundleId);
				this.context.startActivity(intent);
				success = true;
			}
			catch (Exception ignored)
			{
			}

		}

		if (launchIntent == null)
		{
			return false;
		}

		if (!success)
		{
			try
			{
				if (!(this.context instanceof Activity))
				{
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				this.context.startActivity(launchIntent);
				success = true;
			}
			catch (Exception ignored)
			{
			}

		}

		return success;
	}

	/**
	 * Returns true only when both the deep link and the bundle id are non-empty and the pinned
	 * intent starts without throwing.
	 */
	private boolean openInPackage(final String bundleId, final String deepLink)
	{
		boolean success = false;

		if (this.context == null)
		{
			return false;
		}

		if (!TextUtils.isEmpty(deepLink) && !TextUtils.isEmpty(bundleId))
		{
			try
			{
				Intent intent = new Intent(gggnr.ACFKO(""), Uri.parse(deepLink));

				if (!(this.context instanceof Activity))
				{
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				intent.setPackage(bundleId);
				this.context.startActivity(intent);
				success = true;
			}
			catch (Exception ignored)
			{
			}

		}

		return success;
	}

	/**
	 * Store links go to an intent-URL start or to openInAppOrBrowser and return on success. Any
	 * other link, or a failed store open, falls through to a browser intent when the banner asks
	 * for one, otherwise to a package-pinned intent or MyTargetActivity.
	 */
	private void openLink(final Banner banner, final String urlOrIntent)
	{
		if (this.context == null || TextUtils.isEmpty(urlOrIntent))
		{
			return;
		}

		if (UrlUtils.isStoreUrl(urlOrIntent))
		{
			boolean success = false;

			if (UrlUtils.isIntentUrl(urlOrIntent))
			{
				try
				{
					Intent e = new Intent(gggnr.ACFKO(""), Uri.parse(urlOrIntent));

					if (!(this.context instanceof Activity))
					{
						e.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}

					this.context.startActivity(e);
					success = true;
				}
				catch (Exception ignored)
				{
				}
			}
			else
			{
				success = this.openInAppOrBrowser(banner.getUsePlayStoreAction(), urlOrIntent);
			}

			if (success)
			{
				return;
			}
		}

		if (this.context == null)
		{
			return;
		}

		if (banner.isOpenInBrowser())
		{
			Intent browserIntent = new Intent(gggnr.ACFKO(""), Uri.parse(urlOrIntent));

			if (!(this.context instanceof Activity))
			{
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			try
			{
				this.context.startActivity(browserIntent);
			}
			catch (ActivityNotFoundException ignored)
			{
			}
		}
		else
		{
			// Bundle.putBinder exists only from API 18 (JELLY_BEAN_MR2), so older devices go
			// straight to the in-SDK activity.
			if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				if (this.context != null)
				{
					try
					{
						Intent intent = new Intent(gggnr.ACFKO(""), Uri.parse(urlOrIntent));
						Bundle e = new Bundle();
						e.putBinder(gggnr.ACFKO(""), null);

						if (!(this.context instanceof Activity))
						{
							Logger.log(gggnr.ACFKO(""));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}

						intent.setPackage(gggnr.ACFKO(""));
						intent.putExtras(e);
						this.context.startActivity(intent);
					}
					catch (ActivityNotFoundException ane)
					{
						// When no activity handles the pinned package, the link is shown in
						// MyTargetActivity instead.
						this.openInActivity(urlOrIntent);
					}
				}
			}
			else
			{
				this.openInActivity(urlOrIntent);
			}

		}
	}

	/**
	 * With openInApp, the package's launch intent is redirected to a fixed component with the URL
	 * as its data. If the package manager returns no launch intent, the call on it throws and the
	 * catch yields false. Otherwise a plain intent on the URL is started.
	 */
	private boolean openInAppOrBrowser(final boolean openInApp, final String videoUrl)
	{
		if (this.context == null)
		{
			return false;
		}

		try
		{
			Intent e;

			if (openInApp)
			{
				e = this.context.getPackageManager().getLaunchIntentForPackage(gggnr.ACFKO(""));
				e.setComponent(new ComponentName(gggnr.ACFKO(""), gggnr.ACFKO("")));

				if (!(this.context instanceof Activity))
				{
					e.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				e.setData(Uri.parse(videoUrl));
			}
			else
			{
				e = new Intent(gggnr.ACFKO(""), Uri.parse(videoUrl));

				if (!(this.context instanceof Activity))
				{
					e.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}

			this.context.startActivity(e);
			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * When opening is enabled, store URLs and direct links are opened at once. Other links run
	 * through an async command, which is registered in pendingBanners with this as listener only
	 * when opening is enabled. With logPbMetric false the command still executes but its result is
	 * dropped. Stats are tracked whenever a context exists, even for an empty url.
	 */
	private void processLink(final Banner banner, final String url, final boolean logPbMetric)
	{
		if (this.context == null)
		{
			return;
		}

		if (!TextUtils.isEmpty(url))
		{
			if (logPbMetric && (UrlUtils.isStoreUrl(url) || banner.isDirectLink()))
			{
				this.openLink(banner, url);
			}
			else
			{
				AsyncCommand<String> command = CommandFactory.createStringCommand(url, this.context);
				if (logPbMetric)
				{
					command.setListener(this);
					this.pendingBanners.put(command, banner);
				}

				command.execute();
			}
		}

		StatsTracker.trackStats(banner.getStats(), gggnr.ACFKO(""), this.context);
	}

	/**
	 * Opens the URL in the SDK's own MyTargetActivity, passing it as an extra under a gggnr key.
	 */
	private void openInActivity(final String url)
	{
		if (this.context == null)
		{
			return;
		}

		Intent intent = new Intent(this.context, MyTargetActivity.class);
		intent.setAction(gggnr.ACFKO(""));
		intent.putExtra(gggnr.ACFKO(""), url);

		if (!(this.context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		this.context.startActivity(intent);
	}
}
