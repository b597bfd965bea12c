/*
 * Raw Comparator that casts both arguments to PriorityItem and orders them by ascending priority,
 * so a sort puts lower values first.
 */
package app.ads;

import java.util.Comparator;

/**
 * Compares {@link PriorityItem} by the {@link PriorityItem#getPriority()}.
 */
class ByPriorityComparator implements Comparator {
    final VastAd owner;


    ByPriorityComparator(VastAd owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object object1, Object object2) {
        // An argument that is not a PriorityItem throws ClassCastException here.
        return comparePriority((PriorityItem) object1, (PriorityItem) object2);
    }

    public int comparePriority(PriorityItem first, PriorityItem second) {
        // Integer.compare avoids the overflow that subtraction would hit, e.g. 1 against
        // Integer.MIN_VALUE.
        return Integer.compare(first.getPriority(), second.getPriority());
    }
}
