package com.my.target.core.models;

import com.my.target.core.models.banners.Companion;
import com.my.target.core.models.stats.Stat;
import com.my.target.core.models.stats.Stat2;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One ad request of a chain: the URL to load, the stats that go with its answer, the items loaded after it
 * (children) and the one tried instead when it brings no ad (next).
 */
public final class ChoiceItem {

    private final String url;
    private final ArrayList<ChoiceItem> children = new ArrayList<>();
    private final ArrayList<Stat> stats = new ArrayList<>();
    private final ArrayList<Stat2> trackingStats = new ArrayList<>();
    private final ArrayList<Stat2> simpleStats = new ArrayList<>();
    private final ArrayList<Stat2> inheritedStats = new ArrayList<>();
    private ChoiceItem next;
    private String slotId;
    private String sectionName;
    private String adText;
    private String clickUrl;
    private List<Companion> companions;
    private AtomicInteger positionCounter;
    private int choiceId;
    private int parentChoiceId = -1;
    private int level;
    private int wrapperCount;
    private boolean card;
    private boolean triplet;
    private float duration;
    private float nextDuration;

    public ChoiceItem(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    public final ArrayList<ChoiceItem> getChildren() {
        return children;
    }

    /** Adds an item to load after this one. */
    public final void addChoiceItem(ChoiceItem item) {
        children.add(item);
    }

    /** Adds an item to try when this one (or the last one tried instead) brings no ad. */
    public final void addChildItem(ChoiceItem item) {
        if (next == null) {
            next = item;
        } else {
            next.addChildItem(item);
        }
    }

    public final ChoiceItem getNext() {
        return next;
    }

    /** Takes the ad that a wrapper answer points to: it is loaded after this item, one wrapper level deeper. */
    public final void updateAd(ChoiceItem item) {
        item.wrapperCount = wrapperCount + 1;
        children.add(item);
    }

    public final int getWrapperCount() {
        return wrapperCount;
    }

    public final String getWrapperError() {
        return url;
    }

    public final ArrayList<Stat> getStats() {
        return stats;
    }

    public final void addStat(Stat2 stat) {
        if (stat != null && !stats.contains(stat)) {
            stats.add(Stat.of(stat));
        }
    }

    public final ArrayList<Stat2> getTrackingStats() {
        return trackingStats;
    }

    /** The stats that go to the section the answer fills. */
    public final ArrayList<Stat2> getSectionStats() {
        return trackingStats;
    }

    public final void addTrackingStat(Stat2 stat) {
        if (stat != null) {
            trackingStats.add(stat);
        }
    }

    public final void addSimpleStat(Stat2 stat) {
        simpleStats.add(stat);
    }

    public final ArrayList<Stat2> getInheritedStats() {
        return inheritedStats;
    }

    public final void addInheritedStat(Stat2 stat) {
        inheritedStats.add(stat);
    }

    private Stat findStat(String type) {
        for (Stat stat : stats) {
            if (type.equals(stat.getType())) {
                return stat;
            }
        }
        return null;
    }

    public final Stat getStartStat() {
        return findStat(NativeStrings.decode(""));
    }

    public final Stat getEndStat() {
        return findStat(NativeStrings.decode(""));
    }

    public final Stat getCompleteStat() {
        return findStat(NativeStrings.decode(""));
    }

    public final Stat getCustomStat() {
        return findStat(NativeStrings.decode(""));
    }

    public final String getSlotId() {
        return slotId;
    }

    public final void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public final String getSectionName() {
        return sectionName;
    }

    public final void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public final void setAdText(String adText) {
        this.adText = adText;
    }

    public final String getClickUrl() {
        return clickUrl;
    }

    public final void setCompanions(List<Companion> companions) {
        this.companions = companions;
    }

    public final AtomicInteger getPositionCounter() {
        return positionCounter;
    }

    public final void setPositionCounter(AtomicInteger positionCounter) {
        this.positionCounter = positionCounter;
    }

    public final int getChoiceId() {
        return choiceId;
    }

    public final void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }

    public final int getParentChoiceId() {
        return parentChoiceId;
    }

    public final void setParentChoiceId(int parentChoiceId) {
        this.parentChoiceId = parentChoiceId;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final boolean isCard() {
        return card;
    }

    public final void setCard(boolean card) {
        this.card = card;
    }

    public final boolean isTriplet() {
        return triplet;
    }

    public final void setTriplet(boolean triplet) {
        this.triplet = triplet;
    }

    /** Card items are the regular ones of a section, triplets the premium ones. */
    public final boolean isRegular() {
        return card;
    }

    public final boolean isPremium() {
        return triplet;
    }

    public final float getDuration() {
        return duration;
    }

    public final void setDuration(float duration) {
        this.duration = duration;
    }

    public final void setNextDuration(float nextDuration) {
        this.nextDuration = nextDuration;
    }

    /** The point of the video (seconds) to show this item at. */
    public final float getPoint() {
        return duration;
    }

    public final void setPoint(float point) {
        this.duration = point;
    }

    /** The point of the video (percent of it) to show this item at. */
    public final float getPointPercent() {
        return nextDuration;
    }
}
