/*
 * Stand-in for the map vendor's location callback.
 */
package com.xmap.api.location;

public interface XLocationListener {
    void onLocationChanged(XLocation location);
}
