/*
 * Turns ad network names into adapter class names, creates those adapters by reflection and caches
 * the controllers that wrap them. loadPluginByName picks the class name from an explicit argument
 * first, then a metadata map, then the app manifest's meta-data, and last the static alias table.
 * loadPlugin keys both the controller cache and the blacklist by class name and holds one lock
 * while using them, so each class is tried at most once per registry. loadAllPlugins replays
 * mappings saved in preferences and mappings declared in the manifest, each only when its host
 * setting is on. registerPlugin adds a controller's mapping to the saved set.
 */
package app.ads;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

class PluginRegistry {
    // Fallback adapter class names, keyed by ad network name
    static final Map aliases = new HashMap<>();
    static {
        // Lookups here come from two places. loadPluginByName lowercases the network name before
        // it looks it up, so only lowercase keys match there. readManifestPlugins uses the name
        // exactly as written.
        aliases.put(NativeStrings.decode(""), NativeStrings.decode(""));
        aliases.put(NativeStrings.decode(""), NativeStrings.decode(""));
        aliases.put(NativeStrings.decode(""), NativeStrings.decode(""));
        aliases.put(NativeStrings.decode(""), NativeStrings.decode(""));
        aliases.put(NativeStrings.decode(""), NativeStrings.decode(""));
        aliases.put(NativeStrings.decode(""), NativeStrings.decode(""));
        aliases.put(NativeStrings.decode(""), NativeStrings.decode(""));
        aliases.put(NativeStrings.decode(""), NativeStrings.decode(""));
        aliases.put(NativeStrings.decode(""), NativeStrings.decode(""));
    }

    private final Logger logger;
    private final AdSource pluginHost;
    /**
     * Guards loadedPlugins, blacklist and enabledPlugins. Java monitors are reentrant, so
     * loadAllPlugins and registerPlugin can call methods that take this lock again.
     */
    private final Object lock = new Object();
    /**
     * Maps an adapter class name to its controller, so network names that resolve to the same
     * class share one controller.
     */
    private final Map loadedPlugins = new HashMap();
    /**
     * Holds class names that failed to load or produced an inactive controller.
     */
    private final Collection blacklist = new HashSet();
    /**
     * Holds the network-to-class mappings that savePlugins writes to preferences and
     * loadSavedPlugins reads back.
     */
    private final Collection enabledPlugins = new HashSet();

    /**
     * A null host is rejected at once because the logger and every later lookup depend on it.
     */
    PluginRegistry(AdSource host) {
        if (host == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        this.pluginHost = host;
        this.logger = host.getLogger();
    }

    /**
     * Returns null for every failure so loadPlugin can blacklist the class. This covers a class
     * that is not an AdLoader2, a controller that reports itself inactive, and any Throwable from
     * loading or constructing the class.
     */
    private AdController2 createPlugin(KeyValueSpec pluginEntry, Map metadata) {
        try {
            Class cls = Class.forName(pluginEntry.getValue());
            if (cls != null) {
                // newInstance needs an accessible no-argument constructor. Otherwise it throws,
                // and the catch below logs the error and returns null.
                Object obj = cls.newInstance();
                if (obj instanceof AdLoader2) {
                    AdController2 controller = new AdController2(
                            pluginEntry.getName(), (AdLoader2) obj, pluginHost);
                    controller.updateMetadata(metadata);
                    // The activity check comes after updateMetadata, so the metadata passed in
                    // decides whether the controller is kept.
                    if (controller.isActive()) {
                        return controller;
                    }
                    logger.verbose(NativeStrings.decode(""),
                            NativeStrings.decode("") + pluginEntry);
                    return null;
                }
                logger.verbose(NativeStrings.decode(""),
                        pluginEntry + NativeStrings.decode("") + AdLoader2.class.getName()
                                + NativeStrings.decode(""));
                return null;
            }
            logger.verbose(NativeStrings.decode(""),
                    NativeStrings.decode("") + pluginEntry);
            return null;
        } catch (Throwable th) {
            logger.error(NativeStrings.decode(""),
                    NativeStrings.decode("") + pluginEntry, th);
            return null;
        }
    }

    private void savePlugins() {
        String joined;
        // The set is joined while the lock is held so it is not changed during iteration. The
        // preference write after it is outside this method's own synchronized block.
        synchronized (lock) {
            joined = KeyValueSpec.join(enabledPlugins);
        }
        pluginHost.getPreferencesHelper().getPreferences().edit()
                .putString(NativeStrings.decode(""), joined).apply();
    }

    private Collection loadSavedPlugins() {
        String saved = pluginHost.getPreferencesHelper().getPreferences()
                .getString(NativeStrings.decode(""), NativeStrings.decode(""));
        return KeyValueSpec.parseList(saved, logger);
    }

    private Collection readManifestPlugins() {
        try {
            ApplicationInfo appInfo = pluginHost.getAppContext()
                    .getPackageManager().getApplicationInfo(
                            pluginHost.getAppContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, and that case
            // yields an empty list.
            if (appInfo.metaData == null) {
                return Collections.emptyList();
            }
            String manifestValue = appInfo.metaData.getString(NativeStrings.decode(""));
            Collection specs = KeyValueSpec.parseList(manifestValue, logger);
            if (specs == null || specs.isEmpty()) {
                logger.info(NativeStrings.decode(""),
                        NativeStrings.decode("")
                                + manifestValue + NativeStrings.decode(""));
                return Collections.emptyList();
            }
            Collection resolved = new ArrayList(specs.size());
            Iterator iter = specs.iterator();
            while (iter.hasNext()) {
                KeyValueSpec spec = (KeyValueSpec) iter.next();
                String name = spec.getName();
                String value = spec.getValue();
                // An entry with no network name is logged and dropped, whatever class name it
                // carries.
                if (!AdUtils.isNonEmpty(name)) {
                    logger.verbose(NativeStrings.decode(""),
                            NativeStrings.decode("") + value + NativeStrings.decode(""));
                } else if (AdUtils.isNonEmpty(value)) {
                    resolved.add(spec);
                } else {
                    // Without a class name, look for a per-network meta-data entry, then an alias
                    String altKey = NativeStrings.decode("") + spec.getName()
                            + NativeStrings.decode("") + NativeStrings.decode("");
                    String altValue = appInfo.metaData.getString(altKey);
                    if (AdUtils.isNonEmpty(altValue)) {
                        resolved.add(new KeyValueSpec(spec.getName(), altValue));
                    } else {
                        // This alias lookup uses the network name as it appears in the manifest
                        // and does not lowercase it.
                        String aliasValue = (String) aliases.get(spec.getName());
                        if (!AdUtils.isNonEmpty(aliasValue)) {
                            logger.verbose(NativeStrings.decode(""),
                                    NativeStrings.decode("") + spec.getName()
                                            + NativeStrings.decode(""));
                        } else {
                            resolved.add(new KeyValueSpec(spec.getName(), aliasValue));
                        }
                    }
                }
            }
            return resolved;
        } catch (Throwable th) {
            logger.error(NativeStrings.decode(""),
                    NativeStrings.decode(""), th);
            return Collections.emptyList();
        }
    }

    private AdController2 loadPlugin(KeyValueSpec pluginEntry, Map metadata) {
        if (pluginEntry == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        synchronized (lock) {
            String key = pluginEntry.getValue();
            // The blacklist is checked before the cache, so a class that failed once returns null
            // even when called with different metadata.
            if (blacklist.contains(key)) {
                logger.info(NativeStrings.decode(""),
                        NativeStrings.decode("") + pluginEntry + NativeStrings.decode(""));
                return null;
            }
            // On a cache hit the existing controller is returned and the metadata argument is not
            // applied to it.
            if (loadedPlugins.containsKey(key)) {
                return (AdController2) loadedPlugins.get(key);
            }
            // createPlugin runs under the lock, so a second caller with the same class waits and
            // then gets the cached controller or the blacklist result.
            AdController2 controller = createPlugin(pluginEntry, metadata);
            if (controller != null) {
                logger.info(NativeStrings.decode(""), NativeStrings.decode("") + pluginEntry);
                loadedPlugins.put(key, controller);
                return controller;
            }
            // Classes that fail to load are not tried again
            logger.debug(NativeStrings.decode(""),
                    NativeStrings.decode("") + pluginEntry);
            blacklist.add(key);
            return null;
        }
    }

    private String findPluginClassName(String advertiserName) {
        if (!AdUtils.isNonEmpty(advertiserName)) {
            return null;
        }
        try {
            ApplicationInfo appInfo = pluginHost.getAppContext()
                    .getPackageManager().getApplicationInfo(
                            pluginHost.getAppContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            Collection specs = KeyValueSpec.parseList(
                    appInfo.metaData.getString(NativeStrings.decode("")), logger);
            // The first entry whose name matches regardless of case and whose class name is
            // non-empty wins. For example, advertiserName "foo" matches a manifest entry named
            // "Foo".
            if (!specs.isEmpty()) {
                Iterator iter = specs.iterator();
                while (iter.hasNext()) {
                    KeyValueSpec spec = (KeyValueSpec) iter.next();
                    if (spec.getName().equalsIgnoreCase(advertiserName)
                            && AdUtils.isNonEmpty(spec.getValue())) {
                        return spec.getValue();
                    }
                }
            }
            String metaKey = NativeStrings.decode("") + advertiserName
                    + NativeStrings.decode("") + NativeStrings.decode("");
            // This may return null when the per-network key is absent. loadPluginByName then falls
            // back to the alias table. Any exception here, such as from a missing meta-data
            // bundle, is caught and gives null.
            return appInfo.metaData.getString(metaKey);
        } catch (Throwable th) {
            logger.warn(NativeStrings.decode(""),
                    NativeStrings.decode("") + advertiserName, th);
            return null;
        }
    }

    private void loadPluginsFrom(Collection plugins, String sourceName) {
        Iterator iter = plugins.iterator();
        while (iter.hasNext()) {
            KeyValueSpec pluginEntry = (KeyValueSpec) iter.next();
            // Metadata is passed as null, so an entry with an empty class name goes through
            // findPluginClassName and then the aliases.
            AdController2 controller = loadPluginByName(
                    pluginEntry.getName(), pluginEntry.getValue(), null);
            if (controller != null) {
                logger.warn(NativeStrings.decode(""),
                        NativeStrings.decode("")
                                + sourceName + NativeStrings.decode("") + controller);
            }
        }
    }

    Collection getLoadedPlugins() {
        synchronized (lock) {
            // Returns a copy made under the lock, so callers can iterate without holding it.
            return new ArrayList(loadedPlugins.values());
        }
    }

    Collection getBlacklist() {
        synchronized (lock) {
            return new ArrayList(blacklist);
        }
    }

    AdController2 loadPluginByName(String advertiserName, String className, Map metadata) {
        if (!AdUtils.isNonEmpty(advertiserName)) {
            logger.debug(NativeStrings.decode(""),
                    NativeStrings.decode("")
                            + className + NativeStrings.decode(""));
            return null;
        }
        String resolvedClassName;
        if (AdUtils.isNonEmpty(className)) {
            logger.info(NativeStrings.decode(""),
                    NativeStrings.decode("") + className);
            resolvedClassName = className;
        } else if (metadata != null && metadata.containsKey(NativeStrings.decode(""))) {
            String metadataClassName = (String) metadata.get(NativeStrings.decode(""));
            // If the key is present but its value is empty, the method stops here and returns
            // null. It does not fall back to the manifest or the aliases.
            if (!AdUtils.isNonEmpty(metadataClassName)) {
                logger.error(NativeStrings.decode(""),
                        NativeStrings.decode("")
                                + advertiserName + NativeStrings.decode(""));
                return null;
            }
            logger.info(NativeStrings.decode(""),
                    NativeStrings.decode("") + advertiserName
                            + NativeStrings.decode("") + metadataClassName);
            resolvedClassName = metadataClassName;
        } else {
            // Trace with advertiserName "Foo", no class name and no metadata. The manifest list is
            // searched first, then the per-network meta-data key, and last aliases.get("foo").
            resolvedClassName = findPluginClassName(advertiserName);
            if (!AdUtils.isNonEmpty(resolvedClassName)) {
                resolvedClassName = (String) aliases.get(advertiserName.toLowerCase());
                if (!AdUtils.isNonEmpty(resolvedClassName)) {
                    logger.error(NativeStrings.decode(""),
                            NativeStrings.decode("") + advertiserName + NativeStrings.decode(""));
                    return null;
                }
                logger.info(NativeStrings.decode(""),
                        NativeStrings.decode("") + advertiserName
                                + NativeStrings.decode("") + resolvedClassName);
            }
        }
        // The mapping is rebuilt from the resolved name, so loadPlugin caches by the final class
        // name whichever source supplied it.
        return loadPlugin(
                new KeyValueSpec(advertiserName, resolvedClassName), metadata);
    }

    void loadAllPlugins() {
        synchronized (lock) {
            // Saved mappings are loaded before manifest ones. A manifest entry that resolves to an
            // already loaded class gets the cached controller back.
            if (pluginHost.get(
                    SettingsRegistry.boolSetting72).booleanValue()) {
                loadPluginsFrom(loadSavedPlugins(), NativeStrings.decode(""));
            }
            if (pluginHost.get(
                    SettingsRegistry.boolSetting73).booleanValue()) {
                loadPluginsFrom(readManifestPlugins(), NativeStrings.decode(""));
            }
        }
    }

    void registerPlugin(AdController2 controller) {
        if (controller == null) {
            return;
        }
        // The mapping uses the controller's placement id as its name. loadPluginsFrom later passes
        // that name to loadPluginByName as the network name.
        KeyValueSpec mapping = new KeyValueSpec(
                controller.getPlacementId(), controller.getAdapterClassName());
        synchronized (lock) {
            // Whether a mapping counts as already present depends on KeyValueSpec equality.
            // Preferences are rewritten only when a new mapping is added.
            if (!enabledPlugins.contains(mapping)) {
                enabledPlugins.add(mapping);
                savePlugins();
            }
        }
    }
}
