// Stand-in for the AMap map SDK (renderer not available here): camera, markers, listeners and taps.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnMapLoadedListener mLoadedListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mMapClickListener;
    private OnCameraChangeListener mCameraListener;
    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private Location mMyLocation;
    private boolean mLoaded;
    private Runnable mAnimation;
    private CancelableCallback mCallback;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraListener = listener;
    }

    public void animateCamera(CameraUpdate update, final long durationMs, final CancelableCallback cb) {
        cancelAnimation();
        final CameraPosition from = mCamera;
        final CameraPosition to = update.apply(from);
        final long start = SystemClock.uptimeMillis();
        mCallback = cb;
        mAnimation = new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                if (elapsed < durationMs) {
                    double t = (double) elapsed / durationMs;
                    mCamera = new CameraPosition(
                            new LatLng(lerp(from.target.latitude, to.target.latitude, t),
                                    lerp(from.target.longitude, to.target.longitude, t)),
                            (float) lerp(from.zoom, to.zoom, t), (float) lerp(from.tilt, to.tilt, t),
                            (float) lerp(from.bearing, to.bearing, t));
                    if (mCameraListener != null) {
                        mCameraListener.onCameraChange(mCamera);
                    }
                    mHandler.postDelayed(this, 16);
                } else {
                    mAnimation = null;
                    mCallback = null;
                    mCamera = to;
                    if (mCameraListener != null) {
                        mCameraListener.onCameraChangeFinish(to);
                    }
                    if (cb != null) {
                        cb.onFinish();
                    }
                }
            }
        };
        mHandler.post(mAnimation);
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    /**
     * This returns every added marker, whatever its position, unlike AMap, which lists only the
     * markers on screen; MarkerOptions.position is ignored here.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(mMarkers);
    }

    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        if (mLocationSource == null) {
            return;
        }
        if (enabled) {
            mLocationSource.activate(location -> mMyLocation = location);
        } else {
            mLocationSource.deactivate();
        }
    }

    public Location getMyLocation() {
        return mMyLocation;
    }

    /**
     * The type is ignored in this stub, unlike AMap, where it sets how the my-location layer
     * follows the device.
     */
    public void setMyLocationType(int type) {
    }

    /**
     * AMap has no such method; it calls the marker-click listener as a user's tap would and
     * returns its answer, or false with no listener.
     */
    public boolean tapMarker(Marker marker) {
        return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
    }

    public void tapMap(LatLng latLng) {
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(latLng);
        }
    }

    void load() {
        if (!mLoaded) {
            mLoaded = true;
            mHandler.post(() -> {
                if (mLoadedListener != null) {
                    mLoadedListener.onMapLoaded();
                }
            });
        }
    }

    void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mAnimation = null;
        mCallback = null;
        if (mMyLocationEnabled) {
            setMyLocationEnabled(false);
        }
    }

    private void cancelAnimation() {
        if (mAnimation != null) {
            mHandler.removeCallbacks(mAnimation);
            CancelableCallback cb = mCallback;
            mAnimation = null;
            mCallback = null;
            if (cb != null) {
                cb.onCancel();
            }
        }
    }

    private static double lerp(double from, double to, double t) {
        return from + (to - from) * t;
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
