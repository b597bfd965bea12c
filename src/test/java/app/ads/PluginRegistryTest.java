package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mediation: the registry finds an adapter class by the network's manifest meta-data and wraps it in AdController2. */
@RunWith(RobolectricTestRunner.class)
public class PluginRegistryTest {

    /** A host app's adapter, as the manifest names it. */
    public static class TestAdapter implements AdLoader2 {
        int initialized;

        public String getPlacementId() { return "test"; }
        public boolean isReady() { return true; }
        public void display(ValueMap values, CallTag tag, String name, Activity activity, SdkMarker marker) { }
        public void load(CallTag tag, Context context) { }
        public void loadInto(CallTag tag, Tracker tracker, Activity activity) { initialized++; }
        public void loadWithListener(CallTag tag, Context context, LoadListener listener) { }
        public void preload(CallTag tag, Context context) { }
        public void preloadWithListener(CallTag tag, Context context, LoadListener listener) { }
        public void release() { }
        public void reset() { }
        public void show(ValueMap values, CallTag tag, String name, Activity activity, SdkMarker marker) { }
    }

    @Test
    public void adapterNamedInTheManifestIsLoadedOnceAndWrappedAndAMissingOneIsBlacklisted() {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("testnet", TestAdapter.class.getName());
        info.metaData.putString("gonenet", "app.ads.NoSuchAdapter");
        PluginRegistry registry = new PluginRegistry((AdSource) Tracker.create("plugin-key", null, context));

        AdController2 controller = registry.loadPluginByName("testnet", null, null);
        assertTrue(controller.getAdapter() instanceof TestAdapter);
        assertEquals("testnet", controller.getPlacementId());
        assertTrue(controller.isReady());
        assertEquals(1, ((TestAdapter) controller.getAdapter()).initialized);
        assertSame(controller, registry.loadPluginByName("testnet", null, null));

        assertNull(registry.loadPluginByName("gonenet", null, null));
        assertTrue(registry.getBlacklist().contains("app.ads.NoSuchAdapter"));
        assertEquals(1, registry.getLoadedPlugins().size());
    }
}
