/*
 * Exposes an AMap map view to JavaScript as a native module. It launches external navigation apps
 * by intent, forwards lifecycle calls to the map view on the UI queue thread, places and clears
 * count-labelled markers, reads camera and location state, and animates the camera. Each camera
 * animation settles its promise when the animation finishes or is cancelled. Every map call goes
 * through the RCTMapManager passed in at construction, so that manager's map view must exist
 * before any marker or camera method runs. Markers added here are kept in mMarkerList, the only
 * record removeAllMarker uses to take them off the map.
 */
package com.torlavio.dianzhuang.amap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.torlavio.dianzhuang.Contents;

import java.util.ArrayList;

public class RCTMapModule extends ReactContextBaseJavaModule {
    private RCTMapManager mRctMapManager;
    /**
     * Markers created by addMarker, in insertion order; emptied only by removeAllMarker.
     */
    private ArrayList<Marker> mMarkerList = new ArrayList<Marker>();
    private Bitmap markerIcon;
    private Bitmap markerIconGray;
    /**
     * Scaled icon of the previous growInto frame, recycled before the next frame replaces it;
     * being a field, it is shared by every growInto run.
     */
    private Bitmap lastMarkerBitMap = null;
    private final ReactApplicationContext mReactContext;
    /**
     * One-shot JS callback for the next marker click; null before setOnMarkerClickListener is
     * called and again once spent.
     */
    private Callback mMarkerClickListener;

    @Override
    public String getName() {
        // Name under which JavaScript finds this module among the native modules.
        return "RCTMapModule";
    }

    public RCTMapModule(ReactApplicationContext reactContext, RCTMapManager rctMapManager) {
        super(reactContext);
        mReactContext = reactContext;
        mRctMapManager = rctMapManager;
    }

    @ReactMethod
    public void callNavi(ReadableMap params, Promise promise) {
        String navi = params.getString("navi");
        String destName = params.getString("dest");
        // slat and slng are used only by the second "baidu" attempt; the destination fields and
        // driving feed the other attempts.
        double slat = params.getDouble("slat");
        double slng = params.getDouble("slng");
        double dlat = params.getDouble("dlat");
        double dlng = params.getDouble("dlng");
        boolean driving = params.getBoolean("driving");

        // Each supported app gets two tries: a dedicated navigation intent first and, if
        // startActivity throws, a URI-scheme intent. The promise resolves true on the first launch
        // that succeeds and rejects with "app not found" if both throw.
        if ("autonavi".equals(navi)) {
            try {
                Intent intent = new Intent("com.autonavi.xmgd.action.NAVIGATOR");
                // This URI puts longitude before latitude, e.g. dlng 116.4 and dlat 39.9 give
                // NAVI:116.4,39.9.
                intent.setData(Uri.parse("NAVI:" + dlng + "," + dlat));
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mReactContext.startActivity(intent);
                promise.resolve(true);
			} catch (Exception e) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Here lat and lon come in latitude-then-longitude order, and t is "0" when
                    // driving is true and "2" otherwise.
                    intent.setData(Uri.parse("androidamap://navi?sourceApplication=滋滋来电&poiname=" + destName + "&poiid=BGVIS&lat=" + dlat + "&lon=" + dlng + "&dev=1&style=2&t=" + (driving ? "0" : "2")));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mReactContext.startActivity(intent);
                    promise.resolve(true);
				} catch (Exception e2) {
                    promise.reject(new RuntimeException("app not found"));
                }
			}
		} else if ("baidu".equals(navi)) {
            try {
                Uri uri = Uri.parse("bdnavi://plan?coordType=wgs84ll&dest=" + dlat + "," + dlng + "," + destName + "&strategy=10");
                Intent intent = new Intent("com.baidu.navi.action.START", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mReactContext.startActivity(intent);
                promise.resolve(true);
			} catch (Exception e) {
                try {
                    Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:" + slat + "," + slng + "|" + "name:我的位置&destination=latlng:" + dlat + "," + dlng + "|name:" + destName + "&mode=" + (driving ? "driving" : "riding") + "&region=北京&src=torlavio|滋滋来电#Intent;scheme=b" + "dapp;package=com.baidu.BaiduMap;end");
                    mReactContext.startActivity(intent);
                    promise.resolve(true);
				} catch (Exception e2) {
                    promise.reject(new RuntimeException("app not found"));
                }
			}
		} else if ("google".equals(navi)) {
            // Both "google" and any unrecognised value reject without trying a launch.
            promise.reject(new RuntimeException("app not found"));
        } else {
            promise.reject(new RuntimeException("app not found"));
        }
	}

    @ReactMethod
    public void onMapCreate() {
        // MapView lifecycle methods must run on the UI thread, but React methods arrive on the
        // native modules thread. Each lifecycle call is therefore posted to the UI queue, and the
        // React method returns before it runs.
        mReactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // An empty Bundle is passed, so no saved map state is restored.
                mRctMapManager.getMapView().onCreate(new Bundle());
            }
        });
    }

    @ReactMethod
    public void onResume() {
        mReactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                mRctMapManager.getMapView().onResume();
            }
        });
    }

    @ReactMethod
    public void onPause() {
        mReactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                mRctMapManager.getMapView().onPause();
            }
        });
    }

    @ReactMethod
    public void onDestroy() {
        mReactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                mRctMapManager.destroyMap();
            }
        });
    }


    @ReactMethod
    public void setOnMarkerClickListener(Callback clickListener) {
        mMarkerClickListener = clickListener;
        // Returning true marks the click as handled, so the map's own marker-click behaviour does
        // not run. JavaScript receives the map's marker id, not the poiId stored as the title.
        // A JS callback may run only once, so it is spent on the first click; JS sets the
        // listener again to hear the next one.
        mRctMapManager.getMapView().getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if(mMarkerClickListener != null) {
                    mMarkerClickListener.invoke(marker.getId());
                    mMarkerClickListener = null;
                }
                return true;
            }
        });
    }

    @ReactMethod
    public void getCameraPosition(Promise promise) {
        CameraPosition cp = mRctMapManager.getMapView().getMap().getCameraPosition();
        WritableMap args = Arguments.createMap();
        args.putDouble("bearing", cp.bearing);
        args.putDouble("tilt", cp.tilt);
        args.putDouble("zoom", cp.zoom);
        args.putDouble("lat", cp.target.latitude);
        args.putDouble("lng", cp.target.longitude);
        // Resolves only when both coordinates are non-zero; a target with either coordinate
        // exactly 0 rejects, e.g. lat 39.9 with lng 0.
        if (cp.target.latitude != 0 && cp.target.longitude != 0) {
            promise.resolve(args);
		} else {
            promise.reject(new RuntimeException("data is illegal"));
        }
	}

    @ReactMethod
    public void getCurrentLocation(Promise promise) {
        // Reads the static Contents.currentLocation; while it is null the promise rejects.
        if(Contents.currentLocation == null){
            promise.reject(new RuntimeException("can not located!"));
		} else {
            WritableMap args = Arguments.createMap();
            args.putDouble("accuracy", Contents.currentLocation.getAccuracy());
            args.putDouble("lat", Contents.currentLocation.getLatitude());
            args.putDouble("lng", Contents.currentLocation.getLongitude());
            promise.resolve(args);
        }
    }

    @ReactMethod
    public void addMarker(double lat, double lng, String poiId, int poiType, int quickCount, int slowCount) {
        // Builds a mipmap resource name from the POI type and its counts; any count or sum above
        // 30 switches to the matching *_more name.
        String markerName = "";
        // Type 1 chooses by which counts are positive. Both give total_<sum>, e.g. quick 3 and
        // slow 5 give total_8, while 20 and 15 give total_more. Only quick gives quick_<n>, only
        // slow gives slow_<n>, and neither gives icon_marker_gray.
        if (poiType == 1) {
            if (quickCount > 0 && slowCount > 0) {//双充
	            if(quickCount+slowCount > 30){
		            markerName = "total_more";
	            } else {
		            markerName = "total_" + (quickCount + slowCount);
	            }
			} else if (quickCount > 0) {//快充
	            if(quickCount > 30){
		            markerName = "quick_more";
	            } else {
		            markerName = "quick_" + quickCount;
	            }
			} else if (slowCount > 0) {//慢充
				if(slowCount > 30){
					markerName = "slow_more";
				} else {
					markerName = "slow_" + slowCount;
				}
			} else {
				markerName = "icon_marker_gray";
			}
		} else if (poiType == 2) {
			if(slowCount > 30){
				markerName = "bike_more";
			} else {
				markerName = "bike_" + slowCount;
			}
		} else if (poiType == 3) {
			if(slowCount > 30){
				markerName = "bike_r_more";
			} else {
				markerName = "bike_r_" + slowCount;
			}
		}

        Log.e("foodbus=====", "quickNum: " + quickCount + ",slowNum: " + slowCount + ", marker res name : " + markerName);
        // getIdentifier returns 0 when no mipmap has this name, which includes the empty name.
        int imageResID = mReactContext.getResources().getIdentifier(markerName, "mipmap", mReactContext.getPackageName());
        // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so a pin-shaped
        // icon points at the spot.
        Marker marker = mRctMapManager.getMapView().getMap().addMarker(new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromResource(imageResID))
				.anchor(0.5f, 1)
				.position(new LatLng(lat, lng))
				.setFlat(false)
				.title(poiId));

        // Recorded so that removeAllMarker can take it off the map later.
        mMarkerList.add(marker);
    }

    @ReactMethod
    public void removeAllMarker(){
		// Each tracked marker is removed from the map and then destroyed; clearing the list
		// afterwards keeps the next removeAllMarker from touching the same markers again.
		for (int i = 0; i < mMarkerList.size(); i++) {
            mMarkerList.get(i).remove();
            mMarkerList.get(i).destroy();
        }
        mMarkerList.clear();
    }

    @ReactMethod
    public void animateCameraWithCenter(double lat, double lng, int duration, final Promise promise) {
        // changeLatLng moves only the centre and keeps zoom, tilt and bearing; duration is in
        // milliseconds. The promise resolves with null when the animation finishes and rejects if
        // it is cancelled.
        mRctMapManager.getMapView().getMap().animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)), duration, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                promise.resolve(null);
			}

            @Override
            public void onCancel() {
                promise.reject(new RuntimeException());
            }
        });
    }

    @ReactMethod
    public void animateCameraWithBearing(float bearing, int duration, final Promise promise) {
        // Same promise handling as animateCameraWithCenter; only the bearing changes.
        mRctMapManager.getMapView().getMap().animateCamera(CameraUpdateFactory.changeBearing(bearing), duration, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                promise.resolve(null);
			}

            @Override
            public void onCancel() {
                promise.reject(new RuntimeException());
            }
        });
    }

    @ReactMethod
    public void animateCameraWithTilt(float tilt, int duration, final Promise promise) {
        // Same promise handling as animateCameraWithCenter; only the tilt changes.
        mRctMapManager.getMapView().getMap().animateCamera(CameraUpdateFactory.changeTilt(tilt), duration, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                promise.resolve(null);
			}

            @Override
            public void onCancel() {
                promise.reject(new RuntimeException());
            }
        });
    }

    @ReactMethod
    public void animateCameraWithZoom(float zoom, int duration, final Promise promise) {
        // Same promise handling as animateCameraWithCenter; only the zoom changes.
        mRctMapManager.getMapView().getMap().animateCamera(CameraUpdateFactory.zoomTo(zoom), duration, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                promise.resolve(null);
			}

            @Override
            public void onCancel() {
                promise.reject(new RuntimeException());
            }
        });
    }

    @ReactMethod
    public void animateCameraWithAllProps(float bearing, float tilt, float zoom, double lat, double lng, int duration, final Promise promise) {
        // Sets all four camera properties in one update, so unlike the single-property methods it
        // replaces zoom, tilt and bearing as well as the centre.
        mRctMapManager.getMapView().getMap().animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().bearing(bearing).tilt(tilt).zoom(zoom).target(new LatLng(lat, lng)).build()), duration, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                promise.resolve(null);
			}

            @Override
            public void onCancel() {
                promise.reject(new RuntimeException());
            }
        });
    }


    /**
     * Emits the named event with no payload through RCTDeviceEventEmitter, where JavaScript
     * listeners receive it.
     */
    private void sendJSEvent(String event) {
        mReactContext
		.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
		.emit(event, null);
    }






    /**
     * Animates a marker's icon growing from nothing to full size over 250 ms, speeding up as it
     * goes.
     */
    private void growInto(final Marker marker) {
        marker.setVisible(false);
        // A Handler built this way binds to the calling thread's Looper, so every frame runs on
        // the thread that called growInto, and that thread must have a Looper.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        // The first icon's bitmap serves as the full-size source for every scaled frame and is
        // restored at the end.
        final Bitmap bitmap = marker.getIcons().get(0).getBitmap();
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Interpolator interpolator = new AccelerateInterpolator();
        final float durationInMs = 250;

        handler.post(new Runnable() {
            long elapsed;
            float t;

            @Override
            public void run() {
                elapsed = SystemClock.uptimeMillis() - start;
                // Progress is elapsed / 250 run through the accelerate curve (t squared), clamped
                // to 1. At 125 ms t is 0.25, so a 40x60 icon is drawn at 10x15.
                t = interpolator.getInterpolation(elapsed / durationInMs);
                if (t > 1){
				    t = 1;
				}

                int targetWidth = (int) (width * t);
                int targetHeight = (int) (height * t);

                // The marker stays hidden until the first frame whose truncated size is non-zero.
                if (targetWidth > 0 && targetHeight > 0) {// 宽高为0时不缩放
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)));
                    marker.setVisible(true);

					// 释放上一帧的缩放图
                    if (lastMarkerBitMap != null && !lastMarkerBitMap.isRecycled()) {
                        lastMarkerBitMap.recycle();
                    }
					// Remembers the icon just set so the next frame can recycle it.
					ArrayList<BitmapDescriptor> list = marker.getIcons();
					if (list != null && list.size() > 0) {
                        lastMarkerBitMap = list.get(0).getBitmap();
                    }
				}

                // Frames repeat about every 16 ms until t reaches 1. The last pass recycles the
                // final scaled copy and puts back the original bitmap.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
				} else {
                    if (lastMarkerBitMap != null && !lastMarkerBitMap.isRecycled()) {
                        lastMarkerBitMap.recycle();
                    }
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    marker.setVisible(true);
                }
            }
        });
    }

}
