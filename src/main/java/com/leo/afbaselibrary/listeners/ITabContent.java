package com.leo.afbaselibrary.listeners;

import android.support.v4.app.Fragment;

/**
 * Supplies the page fragment of each tab to TabPagerAdapter.
 */
public interface ITabContent {
    Fragment getContent(int position);
}
