// Stand-in for the AMap map SDK (com.amap.api.maps): a camera move (here: a zoom level).
package com.amap.api.maps;

public class CameraUpdate {

    private final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
