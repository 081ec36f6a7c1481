/*
 * Read-only holder for the three contact fields, with no setters; any absent field reads null.
 */
package com.dorrerio.nirvana.car.entities;

/**
 * Customer service contacts.
 */
public class ContactInfoEntity {
    private String phone;
    private String email;
    private String address;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }
}
