// Stand-in for React Native: the JS promise of a native method.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(Throwable error);
}
