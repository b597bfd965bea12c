/*
 * Holds one parsed ad answer: its raw JSON, a name, a session id, and a list of sections kept in
 * position order. The expiry time is fixed when the object is built, from the lifetime given.
 * addSection builds the ordered list, and getType, getTitle and hasBanners read from it.
 * consumeBanner needs setJson and setSessionId to have been called first. The static helpers check
 * their arguments, log which ones were missing, and pass stats on to StatsTracker. One static LRU
 * cache is shared by every instance and is filled by cacheBannerIds.
 */
package com.my.target.core.models;

import android.content.Context;
import android.text.TextUtils;

import decoder.StringDecoder;

import com.my.target.core.AdParams;
import com.my.target.core.Logger;
import com.my.target.core.async.StatsTracker;
import com.my.target.core.factories.CommandFactory;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.GridBanner;
import com.my.target.core.models.sections.BannerSection;
import com.my.target.core.models.sections.Section2;
import com.my.target.core.models.sections.SectionLayout;
import com.my.target.core.models.stats.Stat;
import com.my.target.core.models.stats.StatBundle;
import com.my.target.core.utils.BannerLinkOpener;
import com.my.target.core.utils.LruCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfig extends BaseModel {

    /**
     * Static, so banner ids that cacheBannerIds stores from one instance can be seen through
     * getCache by code using any other instance.
     */
    private static final LruCache<String, String> cache = new LruCache<>();

    private final ArrayList<Section2> sections = new ArrayList<>();

    private String name;
    private JSONObject json;
    private String sessionId;

    /**
     * Milliseconds, because it is added to System.currentTimeMillis; consumeBanner also passes it
     * on to the track command.
     */
    private final long lifetime;
    /**
     * Fixed at construction: with lifetime 60000 created at time t, isExpired turns true only
     * after t + 60000, since the test is strictly greater.
     */
    private final long expiryTime;
    private final BannerLinkOpener tracker;

    /**
     * Set only by finish and never cleared, so once finished the object stays finished.
     */
    private boolean finished;

    public static LruCache<String, String> getCache() {
        return cache;
    }

    public AdConfig(long lifetime) {
        this.lifetime = lifetime;
        expiryTime = System.currentTimeMillis() + lifetime;
        tracker = new BannerLinkOpener();
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final JSONObject getJson() {
        return json;
    }

    public final void setJson(JSONObject json) {
        this.json = json;
    }

    public final boolean isExpired() {
        return System.currentTimeMillis() > expiryTime;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Keeps sections in ascending position, with position -1 always at the tail. A section already
     * present by equals gives false and is not added. Example: for positions [1, 3, -1], adding 2
     * goes in at index 1, giving [1, 2, 3, -1]. Adding 5 goes before the -1, giving [1, 3, 5, -1].
     * A tie, such as adding 3 to [1, 3], passes the existing 3 because the test is strictly
     * greater, so equal positions keep insertion order.
     */
    public final boolean addSection(Section2 section) {
        if (sections.contains(section)) {
            return false;
        }

        if (sections.size() == 0 || section.getPosition() == -1) {
            sections.add(section);
            return true;
        }

        boolean isAdded = false;

        // Insert before the first section with a higher position or without a position
        for (int i = 0; i < sections.size(); i++) {
            Section2 item = sections.get(i);

            int itemPosition = item.getPosition();
            int currentSectionPosition = section.getPosition();

            if (itemPosition > currentSectionPosition || itemPosition == -1) {
                sections.add(i, section);

                isAdded = true;
                break;
            }
        }

        if (!isAdded) {
            sections.add(section);
        }
        return true;
    }

    /**
     * Linear scan that returns the first match or null. Each section must have a non-null id,
     * because equals is called on it.
     */
    public final Section2 findSection(String sectionId) {
        for (Section2 section : sections) {
            if (section.getId().equals(sectionId)) {
                return section;
            }
        }
        return null;
    }

    /** The type of the answer's first section. */
    public final String getType() {
        // Depends on addSection's ordering, so this is the lowest-positioned section, not the
        // first one added.
        return sections.isEmpty() ? null : sections.get(0).getType();
    }

    /** The title of the answer's first section. */
    public final String getTitle() {
        return sections.isEmpty() ? null : sections.get(0).getTitle();
    }

    public final ArrayList<Section2> getSections() {
        // Returns a new list, so callers cannot reorder or add to the internal list and get past
        // addSection's ordering.
        return new ArrayList<>(sections);
    }

    /**
     * An empty section list gives false.
     */
    public final boolean hasBanners() {
        for (Section2 section : sections) {
            if (section.getCount() > 0) {
                return true;
            }
        }
        return false;
    }

    public final void trackBanner(Banner banner, Context context) {
        this.tracker.handleClick(banner, context);
    }

    public final void trackBannerWithUrl(Banner banner, String url, Context context) {
        this.tracker.handleLinkClick(banner, url, context);
    }

    /**
     * On a null argument it logs which one was missing and returns a fixed decoded string in place
     * of a link. Otherwise it sends the banner's stats under a decoded key before returning the
     * banner's tracking link.
     */
    public static String handleClick(Banner banner, Context context) {
        if (banner == null || context == null) {
            String errorMessage = StringDecoder.decode("");

            if (banner == null) {
                errorMessage += StringDecoder.decode("");
            }

            if (context == null) {
                errorMessage += StringDecoder.decode("");
            }

            Logger.log(errorMessage);

            return StringDecoder.decode("");
        }

        StatsTracker.send(banner.getStats(), StringDecoder.decode(""), context);

        return banner.getTrackingLink();
    }

    /**
     * Returns false with no side effects if the section has no notification for this banner.
     * Otherwise the result comes from updateNotification, whether or not the JSON steps that
     * follow succeed. json must be non-null here, because a null one throws outside the
     * JSONException handlers.
     */
    public final boolean consumeBanner(AdParams adParams, BannerSection section, Banner banner,
                                       Context context) {
        String bannerId = banner.getId();

        if (!section.hasNotificationById(bannerId)) {
            return false;
        }

        boolean isConsumed = section.updateNotification(bannerId);

        try {
            // Walks the array stored under the section's id in the kept JSON and writes false to a
            // field of each entry whose id matches the banner.
            JSONArray jsonArray = getJson()
                    .getJSONObject(section.getId())
                    .getJSONArray(StringDecoder.decode(""));

            for (int i = 0; i < jsonArray.length(); i++) {
                // The cast needs every array element to be a JSONObject.
                JSONObject object = (JSONObject) jsonArray.get(i);

                if (object.getString(StringDecoder.decode("")).equals(bannerId)) {
                    object.put(StringDecoder.decode(""), false);
                    Logger.log(StringDecoder.decode("") + bannerId);
                }
            }

        } catch (JSONException e) {
            Logger.log(StringDecoder.decode("") + section.getId()
                    + StringDecoder.decode("") + bannerId + StringDecoder.decode("") + e);
        }

        try {
            // The session id is put in before toString so the command carries it, then removed so
            // the kept JSON stays as it was.
            json.put(StringDecoder.decode(""), sessionId);

            String command = json.toString();
            json.remove(StringDecoder.decode(""));

            CommandFactory.createTrackCommand(lifetime, adParams.getAdType(), command, context)
                    .execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isConsumed;
    }

    /**
     * All three arguments are needed; the log line adds the section id only when the section has
     * one.
     */
    public static void sendSectionBannerStats(Banner banner, Section2 section, Context context) {
        if (banner == null || context == null || section == null) {
            String errorMessage = StringDecoder.decode("");

            if (banner == null) {
                errorMessage += StringDecoder.decode("");
            }

            if (context == null) {
                errorMessage += StringDecoder.decode("");
            }

            if (section == null) {
                errorMessage += StringDecoder.decode("");
            }

            Logger.log(errorMessage);
            return;
        }

        if (section.getId() != null) {
            Logger.log(StringDecoder.decode("") + banner.getId() + StringDecoder.decode("")
                    + section.getId());
        } else {
            Logger.log(StringDecoder.decode("") + banner.getId());
        }

        StatsTracker.send(banner.getStats(), StringDecoder.decode(""), context);
    }

    /**
     * Sends each stat whose value is at or below the playhead and removes it from the set, so each
     * stat fires once. Example: for values {0, 5, 10} at playhead 5, the first two are sent and
     * only 10 stays. The set must support removal through its iterator.
     */
    public static void sendStats(Set<Stat> stats, float playhead, Context context) {
        if (stats == null || context == null) {
            String errorMessage = StringDecoder.decode("");

            if (stats == null) {
                errorMessage += StringDecoder.decode("");
            }

            if (context == null) {
                errorMessage += StringDecoder.decode("");
            }

            Logger.log(errorMessage);

            return;
        }

        Iterator<Stat> statsIterator = stats.iterator();

        while (statsIterator.hasNext()) {
            Stat stat = statsIterator.next();

            float statValue = stat.getValue();

            if (statValue <= playhead) {
                StatsTracker.send(stat, context);

                statsIterator.remove();
            }
        }
    }

    public static void sendStat(StatBundle bundle, Context context) {
        if (bundle == null || context == null) {
            String errorMessage = StringDecoder.decode("") + bundle;

            if (context == null) {
                errorMessage += StringDecoder.decode("");
            }

            if (bundle == null || bundle.getStats() == null) {
                errorMessage += StringDecoder.decode("");
            }

            Logger.log(errorMessage);

            return;
        }

        StatsTracker.send(bundle, context);
    }

    public static void sendStatsByUrl(Banner banner, String url, Context context) {
        // TextUtils.isEmpty counts both null and "" as missing, so an empty url is logged and
        // nothing is sent.
        if (banner == null || context == null || TextUtils.isEmpty(url)) {
            String errorMessage = StringDecoder.decode("") + url;

            if (banner == null) {
                errorMessage += StringDecoder.decode("");
            }

            if (context == null) {
                errorMessage += StringDecoder.decode("");
            }

            if (TextUtils.isEmpty(url)) {
                errorMessage += StringDecoder.decode("");
            }

            Logger.log(errorMessage);

            return;
        }

        StatsTracker.send(banner.getStats(), url, context);
    }

    public static void sendSectionStatsByUrl(Section2 section, String url, Context context) {
        // Same checks as sendStatsByUrl, but it sends the section's stats instead of a banner's.
        if (section == null || context == null || TextUtils.isEmpty(url)) {
            String errorMessage = StringDecoder.decode("") + url;

            if (section == null) {
                errorMessage += StringDecoder.decode("");
            }

            if (context == null) {
                errorMessage += StringDecoder.decode("");
            }

            if (TextUtils.isEmpty(url)) {
                errorMessage += StringDecoder.decode("");
            }

            Logger.log(errorMessage);

            return;
        }

        StatsTracker.send(section.getStats(), url, context);
    }

    public static void sendBannerShowStats(Banner banner, Context context) {
        if (banner == null || context == null) {
            String errorMessage = StringDecoder.decode("");

            if (banner == null) {
                errorMessage += StringDecoder.decode("");
            }

            if (context == null) {
                errorMessage += StringDecoder.decode("");
            }

            Logger.log(errorMessage);

            return;
        }

        Logger.log(StringDecoder.decode("") + banner.getId());

        StatsTracker.send(banner.getStats(), StringDecoder.decode(""), context);
    }

    /**
     * Only a section with the decoded id that is a SectionLayout with a count above zero adds
     * anything. Each banner id is stored as both key and value.
     */
    public final void cacheBannerIds() {
        Section2 section = findSection(StringDecoder.decode(""));

        if (section instanceof SectionLayout) {
            SectionLayout layout = (SectionLayout) section;

            if (layout.getCount() > 0) {
                for (GridBanner banner : layout.getBanners()) {
                    cache.put(banner.getId(), banner.getId());
                }
            }
        }
    }

    public final void finish() {
        this.finished = true;
    }

    public final boolean isFinished() {
        return finished;
    }
}
