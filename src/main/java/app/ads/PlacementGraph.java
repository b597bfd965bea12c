/*
 * Indexes the Steps of an ApiResponse by timestamp and enables only those whose title matches a
 * decoded name, ignoring case. Then, for each Condition whose key is among the response's
 * triggers, the configured step ids are widened to include every ancestor reached through
 * Step.getId. Each step in that set is tagged with the condition. A step reached by several
 * conditions keeps the one that comes latest in Condition.values() order, because later tags
 * overwrite earlier ones.
 */
package app.ads;

import android.util.LongSparseArray;

import app.delegate.NativeStrings;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlacementGraph {

    private final Integer version;
    private final Map<String, AdConfig3> placementsByName;
    private final LongSparseArray<Step> itemsById;

    public PlacementGraph(ApiResponse apiResponse) {
        this.version = apiResponse.getVersion();
        this.placementsByName = apiResponse.getTriggers();
        this.itemsById = new LongSparseArray();
        for (Step item : apiResponse.getActions()) {
            if (NativeStrings.decode("").equalsIgnoreCase(item.getTitle())) {
                item.setEnabled(true);
            } else {
                item.setEnabled(false);
            }
            itemsById.put(item.getTimestamp(), item);
        }
        assignTargets();
    }

    public Integer getVersion() {
        return version;
    }

    public Map<String, AdConfig3> getPlacementsByName() {
        return placementsByName;
    }

    public LongSparseArray<Step> getItemsById() {
        return itemsById;
    }

    private void assignTargets() {
        for (Condition p : Condition.values()) {
            AdConfig3 config = getPlacementsByName().get(p.getKey());
            if (config != null) {
                Set<Long> set = new HashSet<Long>();
                for (Long id : config.getIds()) {
                    collectAncestors(id, set);
                }
                for (Long id : set) {
                    Step item = getItemsById().get(id);
                    item.setCondition(p);
                }
            }
        }
    }

    /**
     * Adds id, then follows the parent id from getId until it returns null; for example, 3 with
     * parent 2, whose parent is null, yields {3, 2}.
     */
    private void collectAncestors(Long id, Set<Long> set) {
        set.add(id);
        Step item = getItemsById().get(id);
        Long parentId = item.getId();
        if (parentId != null) {
            collectAncestors(parentId, set);
        }
    }

 

}
