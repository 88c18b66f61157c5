/*
 * Exercises the map module and map view through the bridge: creating the map, its first camera,
 * markers and their icons, taps, camera animation promises, location fixes, navigation intents and
 * destroying the view. Most tests start from mountMap, which mounts the view, calls onMapCreate
 * and drains the looper. They then reach the AMap through the RCTMapManager singleton, which
 * AppTestBase clears before each test.
 */
package com.torlavio.dianzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.torlavio.dianzhuang.amap.RCTMapManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapTest extends AppTestBase {

    private AMap mountMap() {
        js.mountView("RCTMapView");
        call("RCTMapModule", "onMapCreate");
        idle();
        return RCTMapManager.getInstance().getMapView().getMap();
    }

    /**
     * The arguments are latitude, longitude, POI id, POI type, quick count and slow count. The
     * marker just added is taken to be the last screen marker.
     */
    private Marker addMarker(String poiId, int poiType, int quickCount, int slowCount) {
        call("RCTMapModule", "addMarker", 39.9, 116.4, poiId, poiType, quickCount, slowCount);
        List<Marker> markers = RCTMapManager.getInstance().getMapView().getMap().getMapScreenMarkers();
        return markers.get(markers.size() - 1);
    }

    @Test
    public void loadedMapMovesToTheInitialCamera() {
        AMap map = mountMap();
        // map_loaded is the first event JS receives after the map is created.
        assertEquals("map_loaded", events.get(0)[0]);
        // Until the first camera move finishes, getCameraPosition rejects. After 200 ms of looper
        // time there have been several map_move events and one map_move_finish, and the camera
        // resolves to lat 40, lng 105.5 and zoom 3.8.
        assertEquals("data is illegal", promise("RCTMapModule", "getCameraPosition").error);
        idleFor(200);
        assertTrue(received("map_move").size() > 1);
        assertEquals(1, received("map_move_finish").size());
        ReadableMap camera = (ReadableMap) promise("RCTMapModule", "getCameraPosition").value;
        assertEquals(40, camera.getDouble("lat"), 1e-9);
        assertEquals(105.5, camera.getDouble("lng"), 1e-9);
        assertEquals(3.8, camera.getDouble("zoom"), 1e-6);
        assertEquals(map.getCameraPosition().tilt, camera.getDouble("tilt"), 0);
    }

    @Test
    public void tapsOnMarkersAndMapReachJS() {
        AMap map = mountMap();
        // tapMarker reports whether the click was handled. A marker with id "poi-7" is handled and
        // reported to JS. One whose id is a single space is not handled and sends nothing.
        assertTrue(map.tapMarker(addMarker("poi-7", 1, 2, 3)));
        assertFalse(map.tapMarker(addMarker(" ", 1, 2, 3)));
        assertEquals(List.of("poi-7"), received("marker_clicked"));
        map.tapMap(new LatLng(1, 1));
        // A tap on the map itself sends one marker_unclicked.
        assertEquals(1, received("marker_unclicked").size());
    }

    @Test
    public void markerClickListenerGetsTheMarkerIdOncePerSetting() {
        AMap map = mountMap();
        List<Object> ids = new ArrayList<>();
        Callback listener = args -> ids.add(args[0]);
        call("RCTMapModule", "setOnMarkerClickListener", listener);
        Marker marker = addMarker("poi-7", 1, 2, 3);
        assertTrue(map.tapMarker(marker));
        // A JS callback runs once: the next tap is heard after JS sets the listener again.
        assertTrue(map.tapMarker(marker));
        call("RCTMapModule", "setOnMarkerClickListener", listener);
        assertTrue(map.tapMarker(marker));
        assertEquals(List.of(marker.getId(), marker.getId()), ids);
        // While a JS listener is set, taps go to it with the AMap marker id. No tap in this test
        // emits marker_clicked, not even the one between the two settings.
        assertEquals(0, received("marker_clicked").size());
    }

    @Test
    public void markerIconFollowsTheCountsAndRemoveAllClears() {
        mountMap();
        // Each case is {POI type, quick count, slow count, expected icon}. For type 1, both counts
        // give a total: 2+3 gives total_5 and 20+11 gives total_more. A single count gives quick_
        // or slow_, and zero counts give the gray icon. Types 2 and 3 follow the slow count: 9
        // quick and 0 slow gives bike_0. Counts of 31 and 40 give the _more icons.
        Object[][] cases = {{1, 2, 3, "total_5"}, {1, 20, 11, "total_more"}, {1, 4, 0, "quick_4"},
                {1, 31, 0, "quick_more"}, {1, 0, 7, "slow_7"}, {1, 0, 31, "slow_more"},
                {1, 0, 0, "icon_marker_gray"}, {2, 9, 0, "bike_0"}, {2, 0, 31, "bike_more"},
                {3, 0, 5, "bike_r_5"}, {3, 0, 40, "bike_r_more"}};
        for (Object[] c : cases) {
            Marker marker = addMarker("p", (int) c[0], (int) c[1], (int) c[2]);
            // The icon is identified by the resource it was decoded from, then turned into its
            // entry name.
            int resId = shadowOf(marker.getIcons().get(0).getBitmap()).getCreatedFromResId();
            assertEquals(c[3], app.getResources().getResourceEntryName(resId));
        }
        call("RCTMapModule", "removeAllMarker");
        assertEquals(0, RCTMapManager.getInstance().getMapView().getMap().getMapScreenMarkers().size());
    }

    @Test
    public void cameraMovesResolveAndACancelledMoveRejects() {
        AMap map = mountMap();
        idleFor(200);
        List<Answer> moves = new ArrayList<>();
        // Each move lasts 100 ms and they are 150 ms apart, so each finishes before the next
        // starts. The final camera keeps the first move's target and zoom and takes the later
        // bearing of 90 and tilt of 45.
        moves.add(promise("RCTMapModule", "animateCameraWithAllProps", 10, 20, 5, 31.0, 121.0, 100));
        idleFor(150);
        moves.add(promise("RCTMapModule", "animateCameraWithBearing", 90, 100));
        idleFor(150);
        moves.add(promise("RCTMapModule", "animateCameraWithTilt", 45, 100));
        idleFor(150);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(List.of(31.0, 121.0, 5f, 45f, 90f),
                List.of(camera.target.latitude, camera.target.longitude, camera.zoom, camera.tilt, camera.bearing));
        Answer center = promise("RCTMapModule", "animateCameraWithCenter", 30.0, 120.0, 300);
        idleFor(100);
        // Starting the zoom 100 ms into the 300 ms center move cancels that move. The center
        // promise rejects, the zoom resolves and the camera ends at zoom 12.
        Answer zoom = promise("RCTMapModule", "animateCameraWithZoom", 12, 300);
        idleFor(400);
        assertEquals(List.of(true, true, true, false, true), List.of(moves.get(0).resolved, moves.get(1).resolved,
                moves.get(2).resolved, center.resolved, zoom.resolved));
        assertTrue(center.rejected);
        assertEquals(12f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void locationFixIsKeptAndReachesJS() throws InterruptedException {
        // Granting location permissions and enabling the GPS provider lets the location client
        // register with the shadow LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Before any fix exists, getCurrentLocation rejects.
        assertEquals("can not located!", promise("RCTMapModule", "getCurrentLocation").error);
        AMap map = mountMap();
        // The request to the LocationManager is made off the test thread, so the test polls with
        // waitFor until it appears.
        waitFor(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        idleFor(2000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        waitFor(() -> !received("map_located").isEmpty());
        assertFalse(received("map_located").isEmpty());
        ReadableMap location = (ReadableMap) promise("RCTMapModule", "getCurrentLocation").value;
        // The reported position is expected to be offset from the simulated fix: 39.9 becomes
        // about 39.9014 and 116.4 about 116.4062, within 0.001. Accuracy passes through unchanged,
        // and the map's own location shows the same latitude.
        assertEquals(39.9014, location.getDouble("lat"), 0.001);
        assertEquals(116.4062, location.getDouble("lng"), 0.001);
        assertEquals(5, location.getDouble("accuracy"), 0);
        assertEquals(39.9014, map.getMyLocation().getLatitude(), 0.001);
    }

    private Map<String, Object> navi(String app) {
        return Map.of("navi", app, "dest", "Station", "slat", 39.0, "slng", 116.0,
                "dlat", 40.0, "dlng", 117.0, "driving", true);
    }

    /**
     * Registers a dummy activity with the given filter plus the DEFAULT category, so implicit
     * intents for that package resolve to it.
     */
    private void install(String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".Navi");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static IntentFilter filter(String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        return filter;
    }

    @Test
    public void autonaviOpensItsNavigationOrItsFallback() {
        // With checkActivities on, starting an intent that no activity can handle fails. That is
        // how the module reaches "app not found".
        shadowOf(app).checkActivities(true);
        assertEquals("app not found", promise("RCTMapModule", "callNavi", navi("autonavi")).error);
        install("com.autonavi.minimap", filter(Intent.ACTION_VIEW, "androidamap"));
        assertTrue(promise("RCTMapModule", "callNavi", navi("autonavi")).resolved);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("androidamap://navi?"));
        install("com.autonavi.xmgd", filter("com.autonavi.xmgd.action.NAVIGATOR", "NAVI"));
        assertTrue(promise("RCTMapModule", "callNavi", navi("autonavi")).resolved);
        // Once com.autonavi.xmgd is installed it is preferred over the androidamap fallback. Its
        // data puts longitude first: dlat 40 and dlng 117 give "NAVI:117.0,40.0".
        assertEquals("NAVI:117.0,40.0", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void baiduOpensItsNavigationOrItsFallbackAndGoogleRejects() {
        shadowOf(app).checkActivities(true);
        assertEquals("app not found", promise("RCTMapModule", "callNavi", navi("baidu")).error);
        install("com.baidu.BaiduMap", filter(Intent.ACTION_VIEW, "bdapp"));
        assertTrue(promise("RCTMapModule", "callNavi", navi("baidu")).resolved);
        Intent fallback = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", fallback.getPackage());
        // The fallback is sent to the BaiduMap package, with the start point as origin.
        assertTrue(fallback.getDataString().startsWith("bdapp://map/direction?origin=latlng:39.0,116.0"));
        install("com.baidu.navi", filter("com.baidu.navi.action.START", "bdnavi"));
        assertTrue(promise("RCTMapModule", "callNavi", navi("baidu")).resolved);
        // Once com.baidu.navi is installed it is used instead, with the destination written as
        // lat,lng,name.
        assertEquals("bdnavi://plan?coordType=wgs84ll&dest=40.0,117.0,Station&strategy=10",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("app not found", promise("RCTMapModule", "callNavi", navi("google")).error);
    }

    @Test
    public void destroyFromJSMakesTheNextMapANewOne() {
        // After onDestroy from JS, the manager hands out a view other than the one first mounted.
        View first = js.mountView("RCTMapView");
        call("RCTMapModule", "onDestroy");
        idle();
        assertNotSame(first, RCTMapManager.getInstance().getMapView());
    }
}
