// Stand-in for the AMap icon factory: gives an empty icon for a view.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptorFactory {
    /**
     * Ignores the view; AMap renders it into the icon bitmap.
     */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
