package com.dorrerio.nirvana.car.application;

import android.content.Context;

import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.RegionEntity;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.google.gson.Gson;

/**
 * In-memory session state shared by the screens: the shared Gson, the last location fix and the
 * cached id of the logged-in user. clear() drops what comes from the saved login (it is called on
 * every write of the saved user); the location stays.
 */
public class AppContent {
    private static AppContent sInstance;

    private final Gson gson = new Gson();
    private RegionEntity location = new RegionEntity();
    /** -1 until read from the saved user. */
    private long selfId = -1;

    public static synchronized AppContent getInstance() {
        if (sInstance == null) {
            sInstance = new AppContent();
        }
        return sInstance;
    }

    /**
     * Loads the session of the saved login at start-up.
     */
    public void init(Context context) {
        clear();
        getSelfId();
    }

    public void clear() {
        selfId = -1;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * The last location fix; an empty region at 0,0 until one arrives, never null.
     */
    public RegionEntity getLocation() {
        return location;
    }

    public void setLocation(RegionEntity location) {
        this.location = location == null ? new RegionEntity() : location;
    }

    /**
     * The area lists are filtered by: the one of the last location fix (empty before any fix),
     * never null.
     */
    public RegionEntity getRegion() {
        return location;
    }

    /**
     * The logged-in user's id, 0 when nobody is logged in.
     */
    public long getSelfId() {
        if (selfId < 0) {
            UserEntity user = DataSharedPreferences.getUserBean();
            selfId = user == null ? 0 : user.getUserId();
        }
        return selfId;
    }
}
