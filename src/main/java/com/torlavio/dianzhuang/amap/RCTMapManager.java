/*
 * Singleton React Native view manager that lazily builds one AMap MapView and returns that same
 * view for every map component. It forwards activity lifecycle calls to the view and converts map
 * load, marker click, map click and camera movement into JavaScript device events. init must store
 * a React context before getMapView or sendJSEvent run, because both use it. A location source
 * must be set before the view is first built for the location layer to be attached.
 */
package com.torlavio.dianzhuang.amap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.DevServerHelper;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.torlavio.dianzhuang.Contents;

public class RCTMapManager extends SimpleViewManager<MapView> {
    public static final String REACT_CLASS = "RCTMapView";
    private MapView mMapView;
    private static RCTMapManager instance;
    public ReactApplicationContext mReactContext;
    private LocationSource mLocationSource;

    private RCTMapManager(){

    }

    /**
     * This method reads the static instance directly, so getInstance must have created it first.
     * Calling it again replaces the stored context without registering another receiver.
     */
    public  void init(final ReactApplicationContext reactContext){
        // Register the JS bundle reload receiver only on first initialization
        if(instance.mReactContext == null){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DevServerHelper.getReloadAppAction(reactContext));
            reactContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.e("Robin", "reload js bundle");
                }
            }, intentFilter);
        }
        instance.mReactContext = reactContext;
    }

    /**
     * Double-checked lazy creation. The outer check skips locking once the manager exists, and the
     * inner check under the class lock stops two threads that both saw null from building two
     * managers.
     */
    public static RCTMapManager getInstance(){
        if(instance == null){
            synchronized (RCTMapManager.class){
                if(instance == null){
                    instance = new RCTMapManager();
                }
            }
        }
        return instance;
    }

    public void resumeMap(){
        if(mMapView != null){
            mMapView.onResume();
        }
    }

    public void pauseMap(){
        if(mMapView != null){
            mMapView.onPause();
        }
    }

    /**
     * The field is cleared after destroying, so a later getMapView builds a new view instead of
     * returning a destroyed one. The null checks in the three lifecycle methods make them do
     * nothing before the first view exists.
     */
    public void destroyMap(){
        if(mMapView != null){
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    /**
     * The view is built only once. Later calls, including each createViewInstance, return the same
     * MapView and listeners until destroyMap clears it.
     */
    public MapView getMapView() {
        if(mMapView == null) {
            mMapView = new MapView(mReactContext);
            mMapView.getMap().getUiSettings().setZoomControlsEnabled(false);
            mMapView.getMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    sendJSEvent(Contents.MAP_LOADED,null);
                    // After the map loads, the camera moves over 100 ms to a fixed wide view at
                    // zoom 3.8, centred on latitude 40 and longitude 105.5, with no rotation or
                    // tilt.
                    mMapView.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .bearing(0).tilt(0).zoom(3.8f).target(new LatLng(40,105.5)).build()), 100, null);
                }
            });

            // The location layer is wired only if setLocationSource ran before this first build. A
            // source set later does not reach an already built view.
            if(mLocationSource != null){
                mMapView.getMap().setLocationSource(mLocationSource);// 设置定位监听
                mMapView.getMap().getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
                mMapView.getMap().setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
                mMapView.getMap().setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            }

            mMapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Only titles that are non-blank after trimming count as a click. For example,
                    // " Shop 7 " passes the test and the untrimmed title is sent as the payload,
                    // and returning true consumes the click. A null or whitespace-only title
                    // returns false, leaving the map's default marker handling.
                    if(marker.getTitle() != null && !"".equals(marker.getTitle().trim())
                            ){
                        System.out.print("onMarkerClick====: "+marker.getTitle());
                        sendJSEvent(Contents.MARKER_CLICKED,marker.getTitle());
                        return true;
                    }
                    return false;
                }
            });

            mMapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Any tap on the map background is reported to JavaScript as a deselect, with
                    // no payload.
                    sendJSEvent(Contents.MARKER_UNCLICKED,null);
                }
            });

            mMapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    // MAP_MOVE is sent while the camera changes, and MAP_MOVE_FINISH once the
                    // change finishes.
                    sendJSEvent(Contents.MAP_MOVE,null);
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    sendJSEvent(Contents.MAP_MOVE_FINISH,null);
                }
            });
        }
        return mMapView;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected MapView createViewInstance(ThemedReactContext reactContext) {
        return getMapView();
    }

    /**
     * Events are emitted through the stored React context, and params may be null, as with the
     * load, move and unclick events.
     */
    public void sendJSEvent(String eventName,@Nullable Object params){
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public void setLocationSource(LocationSource locationSource){
        mLocationSource = locationSource;
    }

    public LocationSource getLocationSource(){
        return  mLocationSource;
    }
}
