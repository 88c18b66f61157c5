// Stand-in for React Native: the bridge; it holds the packages' modules and view managers, lets
// the JS side call @ReactMethods by module name and mount views by manager name, and hands
// emitted events to the JS side's listeners.
package com.facebook.react.bridge;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CatalystInstance {
    public interface JSEventListener {
        void onEvent(String eventName, Object data);
    }

    private final ReactApplicationContext mContext;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private final List<JSEventListener> mListeners = new CopyOnWriteArrayList<>();
    private ViewGroup mRootView;

    CatalystInstance(ReactApplicationContext context) {
        mContext = context;
    }

    public void loadPackages(List<ReactPackage> packages) {
        for (ReactPackage reactPackage : packages) {
            for (ViewManager viewManager : reactPackage.createViewManagers(mContext)) {
                mViewManagers.put(viewManager.getName(), viewManager);
            }
        }
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(mContext)) {
                mModules.put(module.getName(), module);
            }
            reactPackage.createJSModules();
        }
    }

    public Collection<NativeModule> getNativeModules() {
        return mModules.values();
    }

    public Collection<ViewManager> getViewManagers() {
        return mViewManagers.values();
    }

    public void setRootView(ViewGroup rootView) {
        mRootView = rootView;
    }

    /** JS mounts a view of the named manager into the root view. */
    public View mountView(String managerName) {
        // React Native's CatalystInstance has no such method; mountView is how tests mount a view
        // manager's view in the root view.
        View view = mViewManagers.get(managerName).createView(new ThemedReactContext(mRootView.getContext()));
        mRootView.addView(view);
        return view;
    }

    /**
     * React Native has no such listener; events emitted here go to Java listeners instead of to
     * JS.
     */
    public void addJSEventListener(JSEventListener listener) {
        mListeners.add(listener);
    }

    void emit(String eventName, Object data) {
        Log.i("ReactNativeJS", "event " + eventName + ": " + data);
        for (JSEventListener listener : mListeners) {
            listener.onEvent(eventName, data);
        }
    }

    /**
     * JS calls a module's @ReactMethod. JS numbers, objects (Map), arrays (List) and functions
     * (Callback) become the parameter types; a Promise takes the last two functions, resolve and
     * reject.
     */
    @SuppressWarnings("unchecked")
    public void callFunction(String moduleName, String methodName, Object... jsArgs) {
        // React Native's callFunction runs a function of a JS module from native code; this one
        // goes the other way and calls a native module's @ReactMethod by reflection. The first
        // method with a matching name and annotation wins.
        NativeModule module = mModules.get(moduleName);
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    Object value = jsArgs[i];
                    if (types[i] == Promise.class) {
                        value = new PromiseImpl((Callback) jsArgs[i], (Callback) jsArgs[i + 1]);
                    } else if (types[i] == int.class) {
                        value = ((Number) value).intValue();
                    } else if (types[i] == double.class) {
                        value = ((Number) value).doubleValue();
                    } else if (types[i] == float.class) {
                        value = ((Number) value).floatValue();
                    } else if (types[i] == ReadableMap.class) {
                        value = new JavaOnlyMap((Map<String, ?>) value);
                    } else if (types[i] == ReadableArray.class) {
                        value = new JavaOnlyArray((List<?>) value);
                    } else if (types[i] == Callback.class) {
                        value = once((Callback) value);
                    }
                    args[i] = value;
                }
                try {
                    method.invoke(module, args);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
        throw new IllegalArgumentException(moduleName + "." + methodName + " is no @ReactMethod");
    }

    /** A JS function reaches native code as a callback that may run only once. */
    private static Callback once(Callback function) {
        boolean[] invoked = {false};
        return args -> {
            if (invoked[0]) {
                throw new IllegalStateException("A JS callback may be invoked only once");
            }
            invoked[0] = true;
            function.invoke(args);
        };
    }
}
