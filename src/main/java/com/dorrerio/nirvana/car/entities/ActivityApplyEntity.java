package com.dorrerio.nirvana.car.entities;

/**
 * The applicant fields of the user's last application to an activity ("fullNam" is the wire name).
 */
public class ActivityApplyEntity {
    private String fullNam;
    private String mobile;
    private String email;
    private String companyName;
    private String position;

    public String getFullNam() {
        return fullNam;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPosition() {
        return position;
    }
}
