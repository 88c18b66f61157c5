// Stand-in for React Native: a JS array read by native code.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    String getString(int index);
}
