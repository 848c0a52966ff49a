/*
 * Stand-in for the map vendor's location fix: the host's android.location.Location.
 */
package com.xmap.api.location;

import android.location.Location;

public class XLocation extends Location {
    XLocation(Location location) {
        super(location);
    }
}
