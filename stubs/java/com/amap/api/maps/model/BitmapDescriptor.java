// Stand-in for an AMap marker icon: nothing is drawn, so it holds no image.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
