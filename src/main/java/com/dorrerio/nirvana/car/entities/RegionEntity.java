/*
 * Mutable place record: every field has a getter and a setter, and a new instance starts at
 * longitude and latitude 0 with null texts. AppContent keeps one as the current location and
 * returns the same object from both getLocation and getRegion, so calling a setter on it changes
 * what both return.
 */
package com.dorrerio.nirvana.car.entities;

/**
 * A place: a location fix or an area, with its area code.
 */
public class RegionEntity {
    /**
     * Plain doubles with no range check, so a value outside -180..180 is stored exactly as given.
     */
    private double longitude;
    private double latitude;
    private String name;
    private String city;
    private String adCode;
    private String address;
    private String district;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
