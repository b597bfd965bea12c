/*
 * Key-value cache that evicts least recently used entries once more than maxSize entries are held.
 * put counts new keys and calls trimToSize, which removes entries from the head of an
 * access-ordered LinkedHashMap until the count fits; toString summarizes capacity and hit
 * statistics.
 */
package com.my.target.core.utils;

import app.delegate.NativeStrings;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class LruCache<K, V>
{
    private final LinkedHashMap<K, V> map;
    private int hitCount;
    private int maxSize;
    private int missCount;
    private int putCount;
    private int evictionCount;
    /**
     * Counter meant to equal map.size(); trimToSize throws if it goes negative or stays nonzero on
     * an empty map.
     */
    private int size;

    {
        this.maxSize = 10;
        // access-ordered, so the eldest entry is the least recently used
        this.map = new LinkedHashMap<K, V>(0, 0.75f, true);
    }

    /**
     * Replacing an existing key adds and then removes one from size, so only new keys grow it.
     * With maxSize 10, the 11th distinct key raises size to 11 and trimToSize evicts the head
     * entry, leaving 10.
     */
    public final synchronized V put(final K k, final V v) {
        if (k == null || v == null) {
            throw new NullPointerException(NativeStrings.decode(""));
        }
        ++this.putCount;
        ++this.size;
        final V previous = this.map.put(k, v);
        if (previous != null) {
            --this.size;
        }
        this.trimToSize(this.maxSize);
        return previous;
    }

    public final Set<K> keys() {
        return this.map.keySet();
    }

    /**
     * Reached only from put, so it runs under the object lock; the iterator's first entry is the
     * least recently accessed.
     */
    private void trimToSize(final int n) {
        while (this.size > n && !this.map.isEmpty()) {
            final Map.Entry<K, V> next = this.map.entrySet().iterator().next();
            if (next == null) {
                break;
            }
            final K key = next.getKey();
            next.getValue();
            this.map.remove(key);
            --this.size;
            ++this.evictionCount;
        }
        if (this.size < 0 || (this.map.isEmpty() && this.size != 0)) {
            throw new IllegalStateException(this.getClass().getName() + NativeStrings.decode(""));
        }
    }

    @Override
    public final synchronized String toString() {
        // Integer division truncates: 2 hits and 1 miss give 200/3 = 66, and a zero total yields 0
        // instead of dividing by zero.
        final int total = this.hitCount + this.missCount;
        int hitPercent;
        if (total != 0) {
            hitPercent = this.hitCount * 100 / total;
        }
        else {
            hitPercent = 0;
        }
        return String.format(NativeStrings.decode(""), this.maxSize, this.hitCount, this.missCount, hitPercent);
    }
}
