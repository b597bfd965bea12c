/*
 * Builds an ad model from a parsed tree and can merge several inline nodes into one instance when
 * the same VastAd is passed back to parse. Duration and click-through keep the first usable value.
 * Newly parsed media files are placed ahead of earlier ones. Impressions and tracking events
 * accumulate across calls. pickMediaFile then picks a file by preferred MIME type and position
 * after a priority sort.
 */
package app.ads;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class VastAd {
	/**
	 * Starts as the immutable empty list; parse replaces the reference instead of adding to it.
	 */
	private List mediaFiles = Collections.EMPTY_LIST;

	private int duration;
	private Uri clickThrough;
	/**
	 * Preferred MIME types in order, taken from ActionParams; it stays empty for the no-argument
	 * constructor.
	 */
	private List mimeTypes = Collections.EMPTY_LIST;
	/**
	 * A set, so equal entries gathered from several nodes are kept once.
	 */
	private final Set impressions = new HashSet();
	private final Map trackingEvents = new HashMap();

	private VastAd() {

	}

	private VastAd(ActionParams params) {
		mimeTypes = params.getMimeTypes();
	}

	/**
	 * Needs exactly three parts (hours, minutes, seconds), each parsed with parseIntOrZero. For
	 * example, parts "1", "2", "3" give 3600 + 120 + 3 = 3723. Any other part count, empty input
	 * or exception yields 0.
	 */
	private static int parseDuration(String input, SdkContext context) {
		try {
			if (AdUtils.isNonEmpty(input)) {
				String [] parts = input.split(NativeStrings.get(""));
				if (parts.length == 3) {
					int hour = AdUtils.parseIntOrZero(parts[0]);
					int minute = AdUtils.parseIntOrZero(parts[1]);
					int second = AdUtils.parseIntOrZero(parts[2]);

					return (int) (TimeUnit.HOURS.toSeconds(hour) + TimeUnit.MINUTES.toSeconds(minute) + second);
				}
			}
		} catch (Throwable th) {
			context.getLogger().warn(NativeStrings.get(""), NativeStrings.get("") + input + NativeStrings.get(""));
		}

		return 0;
	}

	/**
	 * inline, params and context must be non-null. Any failure inside the body is logged and
	 * returns null, even though a passed-in vastAd may already be partly updated.
	 */
	public static VastAd parse(TreeNode inline, VastAd vastAd, ActionParams params, SdkContext context) {
		if (inline == null) {
			throw new IllegalArgumentException(NativeStrings.get(""));
		}

		if (params == null) {
			throw new IllegalArgumentException(NativeStrings.get(""));
		}

		if (context == null) {
			throw new IllegalArgumentException(NativeStrings.get(""));
		}

		try {
			if (vastAd == null) {
				vastAd = new VastAd(params);
			}

			// Only a positive parsed value is stored, and only while duration is still 0, so the
			// first usable duration wins.
			if (vastAd.duration == 0) {
				TreeNode durationNode = inline.findChildByName(NativeStrings.get(""));
				if (durationNode != null)	{
					int duration = parseDuration(durationNode.getText(), context);
					if (duration > 0) {
						vastAd.duration = duration;
					}
				}
			}

			TreeNode creativeElement = inline.findChildByName(NativeStrings.get(""));
			if (creativeElement != null) {
				List mediaFiles = parseMediaFiles(creativeElement, context);
				if (mediaFiles != null && mediaFiles.size() > 0) {
					if (vastAd.mediaFiles != null) {
						// New files come first and earlier ones are appended: an existing [A] with
						// a new [B, C] becomes [B, C, A]. An empty new list leaves the old one
						// untouched.
						mediaFiles.addAll(vastAd.mediaFiles);
					}
					vastAd.mediaFiles = mediaFiles;
				}
			}

			TreeNode videoClick = inline.findChildByName(NativeStrings.get(""));
			if (videoClick != null) {
				// The first non-empty click-through is kept; later nodes cannot overwrite it.
				if (vastAd.clickThrough == null) {
					TreeNode clickThrough = videoClick.findChildByName(NativeStrings.get(""));
					if (clickThrough != null) {
						String ct = clickThrough.getText();
						if (AdUtils.isNonEmpty(ct)) {
							vastAd.clickThrough = Uri.parse(ct);
						}
					}
				}

				// Impressions are only collected when the click node exists.
				List impressions = videoClick.findChildrenByName(NativeStrings.get(""));
				TrackingHelper.collectInto(impressions, vastAd.impressions, context);
			}

			TrackingHelper.groupTargets(inline, vastAd.trackingEvents, context);

			return vastAd;
		} catch (Throwable th) {
			context.getLogger().error(NativeStrings.get(""), NativeStrings.get(""), th);
			return null;
		}
	}

	private static List parseMediaFiles(TreeNode element, SdkContext context) {
		List mediaFileNodes = element.findChildrenByName(NativeStrings.get(""));
		List mediaList = new ArrayList(mediaFileNodes.size());
		SettingsReader config = new SettingsReader(context);

		// Both exclusion lists are built by splitting configuration strings, once per call.
		List blockedMime = Arrays.asList(config.getBlockedMimeTypes().split(NativeStrings.get("")));
		List excludedExtensions = Arrays.asList(config.getUserAgent().split(NativeStrings.get("")));

		for (Iterator iterator = mediaFileNodes.iterator(); iterator.hasNext(); ) {
			TreeNode node = (TreeNode) iterator.next();
			ResourceRef mediaFile = ResourceRef.fromNode(node, context);

			if (mediaFile != null) {
				try {
					// this "if" looks very ugly
					String mimeType = mediaFile.getFormat();
					// A file with a non-empty format that is not blocked is kept directly.
					// Otherwise it survives only if isBannerEnabled is true and its URL yields a
					// non-empty extension that is not excluded.
					if (!AdUtils.isNonEmpty(mimeType) || blockedMime.contains(mimeType)) {
						String extension;
						if (!config.isBannerEnabled()
								|| !AdUtils.isNonEmpty(extension = MimeTypeMap.getFileExtensionFromUrl(mediaFile.getOriginalUri().toString()))
								|| excludedExtensions.contains(extension)) {
							context.getLogger().debug(NativeStrings.get(""), NativeStrings.get("") + mediaFile);
							continue;
						}
					}

					mediaList.add(mediaFile);
				} catch (Throwable th) {
					context.getLogger().error(NativeStrings.get(""), NativeStrings.get("") + mediaFile, th);
				}
			}
		}

		return mediaList;
	}

	public Set getImpressions() {
		return impressions;
	}

	public Uri getClickThrough() {
		return clickThrough;
	}

	public Map getTrackingEvents() {
		return trackingEvents;
	}

	/**
	 * Compares duration, media files, click-through, impressions and tracking events; mimeTypes is
	 * ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof VastAd)) {
			return false;
		}

		VastAd vastAd = (VastAd) o;

		if (this.duration != vastAd.duration) {
			return false;
		}

		if (this.mediaFiles != null) {
			if (!this.mediaFiles.equals(vastAd.mediaFiles)) {
				return false;
			}
		} else if (vastAd.mediaFiles != null) {
			return false;
		}

		if (this.clickThrough != null) {
			if (!this.clickThrough.equals(vastAd.clickThrough)) {
				return false;
			}
		} else if (vastAd.clickThrough != null) {
			return false;
		}

		if (this.impressions != null) {
			if (!this.impressions.equals(vastAd.impressions)) {
				return false;
			}
		} else if (vastAd.impressions != null) {
			return false;
		}

		if (this.trackingEvents != null) {
			if (!this.trackingEvents.equals(vastAd.trackingEvents)) {
				return false;
			}
		} else if (vastAd.trackingEvents != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same five fields as equals with the usual 31 multiplier, keeping the two
		// consistent.
		int result = mediaFiles != null ? mediaFiles.hashCode() : 0;
		result = 31 * result + duration;
		result = 31 * result + (clickThrough != null ? clickThrough.hashCode() : 0);
		result = 31 * result + (impressions != null ? impressions.hashCode() : 0);
		result = 31 * result + (trackingEvents != null ? trackingEvents.hashCode() : 0);

		return result;
	}

	@Override
	public String toString() {
		return NativeStrings.get("") + mediaFiles +
				NativeStrings.get("") + duration +
				NativeStrings.get("") + clickThrough +
				NativeStrings.get("") + impressions +
				NativeStrings.get("") + trackingEvents + "";
	}

	/**
	 * Returns null when there are no media files.
	 */
	public ResourceRef pickMediaFile(AdPosition position) {
		ResourceRef result = null;

		if (mediaFiles != null && mediaFiles.size() != 0) {
			List filteredMedia = new ArrayList(3);		//In this collection will be gathered MediaFiles, that have mime type indicated in ActionParams

			// Walks the preferred MIME types in order and stops at the first one that matches any
			// file (case-insensitive), collecting every file with that type.
			for (Iterator iterator = mimeTypes.iterator(); iterator.hasNext(); ) {
				String mimeType = (String) iterator.next();

				for (Iterator mediaIterator = mediaFiles.iterator(); mediaIterator.hasNext(); ) {
					ResourceRef mediaFile = (ResourceRef) mediaIterator.next();
					String mediaMimeType = mediaFile.getFormat();

					if (AdUtils.isNonEmpty(mediaMimeType)) {
						if (mimeType.equalsIgnoreCase(mediaMimeType)) {
							filteredMedia.add(mediaFile);
						}
					}
				}

				if (!filteredMedia.isEmpty()) {
					break;
				}
			}

			if (filteredMedia.isEmpty()) {
				// With no match, all files are used, so the sort below then reorders the stored
				// list itself.
				filteredMedia = mediaFiles;
			}

			Collections.sort(filteredMedia, new ByPriorityComparator(this));

			// FIRST gives index 0, MIDDLE gives size/2, and any other value, null included, gives
			// the last index. With 5 files that is 0, 2 and 4; with 4 files MIDDLE picks 2.
			int index = (position == AdPosition.FIRST ? 0 : (position == AdPosition.MIDDLE ? filteredMedia.size() / 2 : filteredMedia.size() - 1));
			result = (ResourceRef) filteredMedia.get(index);
		}

		return result;
	}

	public List getMediaFiles() {
		return mediaFiles;
	}
}
