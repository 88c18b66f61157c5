// Stand-in for the AMap map SDK (renderer not available here): makes icons from app resources or bitmaps.
package com.amap.api.maps.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptorFactory {
    private static Context sAppContext;

    public static void init(Context appContext) {
        sAppContext = appContext;
    }

    public static BitmapDescriptor fromResource(int resId) {
        Bitmap bitmap = sAppContext == null ? null : BitmapFactory.decodeResource(sAppContext.getResources(), resId);
        if (bitmap == null) {
            throw new Resources.NotFoundException("Resource ID #0x" + Integer.toHexString(resId));
        }
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
