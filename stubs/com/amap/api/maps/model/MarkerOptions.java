// Stand-in for the AMap map SDK (renderer not available here): what a new marker looks like.
package com.amap.api.maps.model;

public class MarkerOptions {
    BitmapDescriptor mIcon;
    float mAnchorU;
    float mAnchorV;
    LatLng mPosition;
    boolean mFlat;
    String mTitle;

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        mFlat = flat;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }
}
