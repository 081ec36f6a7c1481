/*
 * Declares the two values a banner needs from an item: a cover string and a name.
 */
package com.dorrerio.nirvana.car.entities;

public interface BannerInterface {
    String getCover();

    String getName();
}
