// Stand-in for React Native: makes JS values in Java.
package com.facebook.react.bridge;

import java.util.Collections;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap(Collections.emptyMap());
    }
}
