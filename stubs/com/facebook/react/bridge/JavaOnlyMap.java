// Stand-in for React Native: a JS object backed by a Java map.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Copies the given map, so later changes to the caller's map do not show; a missing number or
 * boolean key throws NullPointerException.
 */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> mValues;

    public JavaOnlyMap(Map<String, ?> values) {
        mValues = new HashMap<>(values);
    }

    @Override
    public String getString(String name) {
        return (String) mValues.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) mValues.get(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) mValues.get(name)).intValue();
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) mValues.get(name);
    }

    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
