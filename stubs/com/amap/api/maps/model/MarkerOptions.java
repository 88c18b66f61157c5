// Stand-in for the AMap map SDK (renderer not available here): a new marker's icon and title; placement is not drawn.
package com.amap.api.maps.model;

public class MarkerOptions {
    BitmapDescriptor mIcon;
    String mTitle;

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }
}
