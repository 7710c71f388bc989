// Stand-in for the AMap map SDK (com.amap.api.maps): a plain view standing where the map would be drawn (no map
// tiles can be had in this build); it hands out its AMap and takes the activity's lifecycle calls.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** The map stops: its location source is deactivated. */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }
}
