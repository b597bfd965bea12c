package app.ads;

/** Something ranked by ByPriorityComparator. */
interface PriorityItem {
    int getPriority();
}
