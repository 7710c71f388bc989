// Stand-in for the AMap map SDK (com.amap.api.maps.model): an icon for the map (a drawable resource id).
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
