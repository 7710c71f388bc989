// Stand-in for the AMap map SDK (com.amap.api.maps): a source of location fixes for the map's "my location" dot.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
