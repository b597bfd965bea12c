/*
 * Collects request parameters in one map that subclasses fill through addParam and callers read,
 * copy or clear; every method locks on the instance.
 */
package com.my.target.core.providers;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of request parameters (name to value) that a provider collects.
 */
public abstract class ParamProvider {

    private final Map<String, String> params = new HashMap<>();

    /**
     * Adding a name that is already present replaces its value.
     */
    protected final synchronized void addParam(String name, String value) {
        params.put(name, value);
    }

    /**
     * Returns the live map, whereas getData returns a copy made while holding the lock.
     */
    public final synchronized Map<String, String> getMap() {
        return params;
    }

    public final synchronized Map<String, String> getData() {
        return new HashMap<>(params);
    }

    public final synchronized void removeAll() {
        params.clear();
    }

    public final synchronized void putDataTo(Map<String, String> map) {
        map.putAll(params);
    }
}
