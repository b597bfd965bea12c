package app.ads;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the server's action graph, knows the modules by the name in their @ProviderInfo, starts the steps of a
 * trigger and, when a step fails, the step that follows it.
 */
public class AdRegistry {

    /** The module classes; a class that is not in the build is skipped. */
    private static final String[] MODULES = {
            "app.ads.OpenUrlAction", "app.ads.LauncherShortcutRemover", "app.ads.AdMobInterstitialProvider",
            "app.ads.AdcolonyInterstitialLauncher", "app.ads.UnityInterstitialLauncher", "app.ads.VungleInterstitial",
            "app.ads.MobfoxInterstitial", "app.ads.AppLovinAction", "app.ads.FacebookInterstitialAdapter",
            "app.ads.MyTargetInterstitialAdapter"};

    private static final AdRegistry INSTANCE = new AdRegistry();

    private final Map<String, Class<?>> modules = new HashMap<>();
    private volatile PlacementGraph graph;

    private AdRegistry() {
        for (String name : MODULES) {
            try {
                Class<?> module = Class.forName(name);
                modules.put(module.getAnnotation(ProviderInfo.class).name(), module);
            } catch (ClassNotFoundException e) {
                AppLog.log(Log.DEBUG, this, "module not built: " + name);
            }
        }
    }

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    public void setGraph(PlacementGraph graph) {
        this.graph = graph;
    }

    public PlacementGraph getGraph() {
        return graph;
    }

    public AdEntity getEntity(Long id) {
        PlacementGraph current = graph;
        return current == null || id == null ? null : current.getItemsById().get(id);
    }

    public Class<?> getActionClass(String name) {
        return modules.get(name);
    }

    /** Runs the step that follows the given one, if the graph has one. */
    public void loadEntity(AdEntity entity, boolean test) {
        AdEntity next = entity == null ? null : getEntity(entity.getId());
        if (next != null) {
            new AdLoadTask2(0, test).execute(next);
        }
    }

    /** Starts the steps of the trigger that the action fires, each unless the trigger's limits hold it back. */
    public void dispatchAction(String action) {
        Condition condition = Condition.fromString(action);
        PlacementGraph current = graph;
        AdConfig3 trigger = condition == null || current == null ? null : current.getPlacementsByName().get(condition.getKey());
        if (trigger == null) {
            return;
        }
        for (Long id : trigger.getIds()) {
            AdEntity step = getEntity(id);
            if (step == null) {
                continue;
            }
            LimitResult limit = trigger.getLimits() == null ? null
                    : ActionLimiter.getInstance().checkLimit(trigger.getLimits(), step.getTitle());
            if (limit != null) {
                AppLog.log(Log.DEBUG, this, step.getTitle() + ": " + limit);
                continue;
            }
            EventStore.getInstance().track(AdEvent.ACTION, condition.getKey(), step.getTimestamp(), step.getId());
            new AdLoadTask2(trigger.getDelay(), false).execute(step);
        }
    }
}
