package com.dorrerio.nirvana.car.entities;

/**
 * A live broadcast row. time is the start in ms; "tatil" (sic) is the title.
 */
public class LiveInfoEntity {
    private long id;
    private String cover;
    private long time;
    private String company;
    private String honoredGuest;
    private String tatil;
    private String intro;

    public long getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public long getTime() {
        return time;
    }

    public String getCompany() {
        return company;
    }

    public String getHonoredGuest() {
        return honoredGuest;
    }

    public String getTatil() {
        return tatil;
    }

    public String getIntro() {
        return intro;
    }
}
