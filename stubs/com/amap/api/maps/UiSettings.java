// Stand-in for the AMap map SDK (renderer not available here): the map's UI flags, which nothing draws.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
