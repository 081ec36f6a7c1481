package com.dorrerio.nirvana.car.uis.activities.user;

import com.dorrerio.nirvana.car.uis.activities.HtmlActivity;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;

/**
 * The splash ad's web page, with the same "title" and "url" extras as HtmlActivity. The splash has
 * already finished when this opens, so leaving it in any way (back key, back button, swipe) goes
 * on to MainActivity.
 */
public class AdvertisionActivity extends HtmlActivity {

    @Override
    public void finish() {
        // Guarded so a second finish call does not start MainActivity twice.
        if (!isFinishing()) {
            startActivity(MainActivity.class);
        }
        super.finish();
    }
}
