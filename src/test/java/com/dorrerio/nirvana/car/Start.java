package com.dorrerio.nirvana.car;

import android.app.Activity;
import android.content.Intent;

import com.dorrerio.nirvana.car.uis.activities.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start (README): the backend stand-in, then the manifest's launcher under Robolectric; once
 * the splash has handed over, the landing screen's visible texts are printed.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        Backend.server();
        Activity splash = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Activity landing = Backend.follow(splash);
        Backend.settle(3000);
        List<String> texts = Backend.texts(landing.getWindow().getDecorView());
        System.out.println("== " + landing.getClass().getSimpleName() + " shows:");
        for (String t : texts) {
            System.out.println(t);
        }
    }
}
