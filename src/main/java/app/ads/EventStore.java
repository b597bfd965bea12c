/*
 * Keeps a list of tracking events, stored as one JSON array in the default shared preferences and
 * read back when the store is built. track turns the two id arguments into entity titles, adds an
 * event and rewrites the whole array. getEvents stamps events that have no sequence id with one
 * shared time and returns the live list. removeEvents deletes the events passed in. The public
 * methods that touch the list are synchronized on the store.
 */
package app.ads;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventStore implements Resolver {


    @Override
    public Object resolve(@NonNull AdEvent viewMode, String location, Long param, Long view) {
        // Resolver entry point that records the event through track and returns this store.
        return track(viewMode, location, param, view);
    }

    /**
     * The shared instance is built when the class loads, and its constructor reads saved events
     * then; any failure there is logged and the list starts empty.
     */
    private static final EventStore INSTANCE = new EventStore();

    private final List<TrackingEvent> events = new ArrayList<>();
    private SharedPreferences prefs;

    public EventStore() {
        load();
    }

    public synchronized EventStore track(@NonNull AdEvent name, String action, Long mode, Long view) {
        String actionName = null;
        String nextActionName = null;
        // A null or unknown id leaves its title null, and the event is stored with that null.
        AdEntity modeEntity = AdRegistry.getInstance().getEntity(mode);
        if (modeEntity != null) {
            actionName = modeEntity.getTitle();
        }
        AdEntity viewEntity = AdRegistry.getInstance().getEntity(view);
        if (viewEntity != null) {
            nextActionName = viewEntity.getTitle();
        }

        // Only ACTION events go to the action limiter, keyed by the title of the mode entity.
        if (name == AdEvent.ACTION) {
            ActionLimiter.getInstance().recordAction(actionName);
        }

        if (events.size() > Integer.MAX_VALUE) {
            AppLog.log(Log.ERROR, this,
                    NativeStrings.ACFKO("")
            );
            return this;
        }
        final TrackingEvent event = new TrackingEvent();
        event.timestamp = System.currentTimeMillis();
        event.actionName = actionName;
        event.nextActionName = nextActionName;
        event.eventName = name.getName();
        event.extraData = action;
        events.add(event);

        // Each call rewrites the full stored array, so the cost grows with the number of held
        // events.
        save();

        return this;
    }

    private void load() {
        // The list is cleared first, so a failed parse leaves it empty.
        events.clear();
        try {
            String eventsJson = getPrefs().getString(NativeStrings.ACFKO(""), null);
            if (eventsJson != null) {
                TrackingEvent[] arr = JsonUtils2.fromJson2(eventsJson, TrackingEvent[].class);
                events.addAll(Arrays.asList(arr));
            }
        } catch (Throwable t) {
            AppLog.log(Log.ERROR, t.getMessage(), t);
        }
    }

    private void save() {
        // Builds the array one event at a time with a single Gson instance, then writes it with
        // apply(), which commits in the background.
        Gson gson = JsonUtils2.createGson();
        JsonArray arrayJson = new JsonArray();
        for (TrackingEvent event : events) {
            arrayJson.add(gson.toJsonTree(event));
        }
        getPrefs().edit().putString(NativeStrings.ACFKO(""), gson.toJson(arrayJson)).apply();
    }

    synchronized public List<TrackingEvent> getEvents() {
        // Every unstamped event gets the same time; for example, three new events read at time T
        // all get sequenceId T. The stamps are saved, and the internal list itself is returned.
        long currentTimeMillis = System.currentTimeMillis();
        for (TrackingEvent event : events) {
            if (event.sequenceId == null) {
                event.sequenceId = currentTimeMillis;
            }
        }
        save();
        return events;
    }

    public synchronized void removeEvents(List<TrackingEvent> events1) {
        // Null or empty input returns at once without rewriting preferences.
        if (events1 == null || events1.size() < 1) {
            return;
        }
        // TrackingEvent does not override equals, so removal matches the same objects, such as
        // those handed out by getEvents.
        events.removeAll(events1);
        save();
    }

    synchronized private SharedPreferences getPrefs() {
        if (prefs == null) {
            // Preferences are fetched on first use and then cached.
            prefs = PreferenceManager.getDefaultSharedPreferences(SdkInitReceiver.getInstance().getAppContext());
        }
        return prefs;
    }

    public static EventStore getInstance() {
        return INSTANCE;
    }
}
