/*
 * Caps how often actions happen, using timestamps in seconds: a session start, the newest action
 * time and a list of named action records. addRecord appends a record and drops records older than
 * a day. When persistence is on, it saves the newest time and the list through AppPrefs.
 * checkLimit compares that state with a FrequencyCapSettings and names the first cap that blocks.
 * getInstance hands out one lazily created shared instance.
 */
package app.ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.List;

public class ActionLimiter {

    private static volatile ActionLimiter instance;

    private Integer sessionStart;
    private Integer lastActionTime;
    protected List<ActionRecord> records;

    public ActionLimiter() {
        if (isPersistenceEnabled()) {
            AppPrefs helper = new AppPrefs();
            sessionStart = helper.getOrCreateInt();
            lastActionTime = helper.getIntOrZero();
            records = helper.getList();
        } else {
            sessionStart = now();
            lastActionTime = 0;
            records = new ArrayList<>();
        }
    }

    public void recordAction(String actionName) {
        addRecord(actionName, now());
    }

    /**
     * Math.max keeps lastActionTime from moving back when an older time is added, e.g. newest 1000
     * and time 900 leaves 1000. sessionStart is never rewritten here.
     */
    public synchronized void addRecord(@NonNull String actionName, int time) {
        lastActionTime = Math.max(lastActionTime, time);
        records.add(new ActionRecord(time, actionName));
        purgeOld();
        if (isPersistenceEnabled()) {
            new AppPrefs().setDefaultInt(lastActionTime).setList(records);
        }
    }

    /**
     * A record is dropped when its timestamp is below now minus 86400, e.g. at now 100000 a record
     * at 13599 goes and one at 13600 stays. Matches are collected first and removed afterwards, so
     * the list is not changed while the stream walks it.
     */
    public void purgeOld() {
        final long now = now();
        // drop records older than one day
        List<ActionRecord> old = Stream.of(records).filter(new Predicate<ActionRecord>() {
            @Override
            public boolean test(ActionRecord record) {
                return (now - 86400L) > record.timestamp;
            }
        }).collect(Collectors.<ActionRecord>toList());
        records.removeAll(old);
        if (isPersistenceEnabled()) {
            new AppPrefs().setList(records);
        }
    }

    public LimitResult check(FrequencyCapSettings settings) {
        return checkLimit(settings, null);
    }

    /**
     * Caps are tried in a fixed order, the first that blocks wins, and null means none does. E.g.
     * start 1000 with firstDelay 60 blocks while now is below 1060. A lastActionTime of 0 means no
     * action yet, so minInterval is skipped. Hourly and daily caps that are null, 0 or less are
     * off. When actionName is given, those caps count only records with that name.
     */
    public LimitResult checkLimit(FrequencyCapSettings settings, @Nullable String actionName) {
        if (settings.getFirstDelay() != null && sessionStart + settings.getFirstDelay() > now()) {
            return LimitResult.FIRST_DELAY;
        } else if (settings.getMinInterval() != null && lastActionTime != null && lastActionTime > 0
            && now() - lastActionTime < settings.getMinInterval()) {
            return LimitResult.MIN_INTERVAL;
        } else if (settings.getMaxPerHour() != null && settings.getMaxPerHour() > 0
            && countLastHour(actionName) >= settings.getMaxPerHour()) {
            return LimitResult.HOURLY_LIMIT;
        } else if (settings.getMaxPerDay() != null && settings.getMaxPerDay() > 0
            && countLastDay(actionName) >= settings.getMaxPerDay()) {
            return LimitResult.DAILY_LIMIT;
        } else {
            return null;
        }
    }

    /**
     * Counts records strictly newer than now minus 3600, so a record exactly an hour old no longer
     * counts; countLastDay does the same over 86400 seconds.
     */
    private long countLastHour(@Nullable final String actionName) {
        return Stream.of(records).filter(new Predicate<ActionRecord>() {
            @Override
            public boolean test(ActionRecord record) {
                if (actionName != null && !actionName.equals(record.actionName)) return false;
                return record.timestamp > (now() - 3600);
            }
        }).count();
    }

    private long countLastDay(@Nullable final String actionName) {
        return Stream.of(records).filter(new Predicate<ActionRecord>() {
            @Override
            public boolean test(ActionRecord record) {
                if (actionName != null && !actionName.equals(record.actionName)) return false;
                return record.timestamp > (now() - 86400);
            }
        }).count();
    }

    /**
     * Seconds since the epoch as an int, the unit of every timestamp in this class.
     */
    private int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    protected boolean isPersistenceEnabled() {
        return true;
    }

    /**
     * Double-checked locking on the volatile field: the inner check stops two threads that both
     * saw null from each constructing an instance.
     */
    public static ActionLimiter getInstance() {
        if (instance == null) {
            synchronized (ActionLimiter.class) {
                if (instance == null) {
                    instance = new ActionLimiter();
                }
            }
        }
        return instance;
    }

    public static class ActionRecord {
        @SerializedName("timestamp")
        public int timestamp;
        @SerializedName("actionName")
        public String actionName;

        public ActionRecord(int timestamp, String actionName) {
            this.timestamp = timestamp;
            this.actionName = actionName;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                .add(NativeStrings.ACFKO(""), timestamp)
                .add(NativeStrings.ACFKO(""), actionName)
                .add(NativeStrings.ACFKO(""), DateFormatter.format(timestamp * 1000L))
                .toString();
        }
    }
}
