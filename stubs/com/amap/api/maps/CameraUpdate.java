// Stand-in for the AMap map SDK (renderer not available here): a camera change; null parts are kept.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    private final LatLng mTarget;
    private final Float mZoom;
    private final Float mTilt;
    private final Float mBearing;

    CameraUpdate(LatLng target, Float zoom, Float tilt, Float bearing) {
        mTarget = target;
        mZoom = zoom;
        mTilt = tilt;
        mBearing = bearing;
    }

    CameraPosition apply(CameraPosition from) {
        return new CameraPosition(mTarget != null ? mTarget : from.target, mZoom != null ? mZoom : from.zoom,
                mTilt != null ? mTilt : from.tilt, mBearing != null ? mBearing : from.bearing);
    }
}
