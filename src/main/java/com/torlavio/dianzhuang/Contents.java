/*
 * Shared string constants used as event names for JavaScript and push messages, plus a static slot
 * holding an AMapLocation. Any class can read or assign these members directly.
 */
package com.torlavio.dianzhuang;

import com.amap.api.location.AMapLocation;

public class Contents {
    /**
     * Event names that RCTMapManager passes to sendJSEvent. JavaScript listeners must subscribe
     * with these exact strings.
     */
    public final static String MAP_MOVE = "map_move";
    public final static String MAP_MOVE_FINISH = "map_move_finish";
    public final static String MAP_LOADED = "map_loaded";
    public final static String MAP_LOCATED = "map_located";
    public final static String MARKER_CLICKED = "marker_clicked";
    public final static String MARKER_UNCLICKED = "marker_unclicked";
    public final static String AUTH = "wx_login";
    public final static String PAY = "account_pay";
    public final static String PUSH_MSG = "push_msg";

    public final static String CAMERA_NOT_FOUND = "camera_not_found";
    public final static String QR_CODE_READ = "qrcode_read";


    public final static String PUSH_MSG_BACKGROUND = "push_msg_background";


    public final static String FaultIntent = "com.torlavio.dianzhuang.fault";


    public final static String WX_PAY_APP_ID = "YOUR_WX_PAY_APP_ID";

    /**
     * This field is static and has no synchronization. It stays null until some code assigns it,
     * so readers must check for null.
     */
    public static AMapLocation currentLocation;
}
