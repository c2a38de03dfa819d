/*
 * A bus position as latitude and longitude text, stored in the database as one value.
 */
package com.telravia.jugreenbus;

public class LatLon {
    private String lat, lon;

    public LatLon() {
    }

    public LatLon(String lat, String lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
