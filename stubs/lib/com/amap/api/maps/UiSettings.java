// Stand-in for the AMap map SDK (com.amap.api.maps): the map's gesture and button settings.
package com.amap.api.maps;

public class UiSettings {

    private boolean scrollGesturesEnabled = true;
    private boolean myLocationButtonEnabled;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
