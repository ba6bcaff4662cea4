// Stand-in for the AMap UI settings: accepts the switches, there is no UI to change.
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    /**
     * Ignored here; AMap toggles the map's gestures.
     */
    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
