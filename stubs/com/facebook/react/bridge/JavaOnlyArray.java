// Stand-in for React Native: a JS array backed by a Java list.
package com.facebook.react.bridge;

import java.util.List;

public class JavaOnlyArray implements ReadableArray {
    private final List<?> mValues;

    public JavaOnlyArray(List<?> values) {
        mValues = values;
    }

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public String getString(int index) {
        return (String) mValues.get(index);
    }
}
