// Stand-in for the AMap map SDK (renderer not available here): the map's UI flags.
package com.amap.api.maps;

public class UiSettings {
    private boolean mZoomControlsEnabled;
    private boolean mMyLocationButtonEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }
}
