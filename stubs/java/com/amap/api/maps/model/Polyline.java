// Stand-in for an AMap line: the points it was added with.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    public Polyline(PolylineOptions options) {
        this.points = options.points;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
