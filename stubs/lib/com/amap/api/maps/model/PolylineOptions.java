// Stand-in for the AMap map SDK (com.amap.api.maps.model): a line through points.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike AMap's PolylineOptions, this class has no getters, so its points, color and geodesic flag
 * can never be read back.
 */
public class PolylineOptions {

    private final List<LatLng> points = new ArrayList<LatLng>();
    private boolean geodesic;
    private int color;

    public PolylineOptions add(LatLng... more) {
        points.addAll(Arrays.asList(more));
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
