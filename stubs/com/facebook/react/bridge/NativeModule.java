// Stand-in for React Native: a native module, called from JS by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
