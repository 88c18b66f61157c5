// Stand-in for the AMap map SDK (renderer not available here): a marker on the map's marker list.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Marker {
    private static int sCount;
    private final String mId = "Marker" + (++sCount);
    private final List<Marker> mMapMarkers;
    private final String mTitle;
    private BitmapDescriptor mIcon;

    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        mMapMarkers = mapMarkers;
        mTitle = options.mTitle;
        mIcon = options.mIcon;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void remove() {
        mMapMarkers.remove(this);
    }

    public void destroy() {
        remove();
    }

    /**
     * Visibility is ignored in this stub, unlike AMap's Marker, which shows or hides the marker.
     */
    public void setVisible(boolean visible) {
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
        if (mIcon != null) {
            icons.add(mIcon);
        }
        return icons;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }
}
