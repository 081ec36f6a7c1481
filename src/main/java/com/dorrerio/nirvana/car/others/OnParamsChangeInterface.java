package com.dorrerio.nirvana.car.others;

/**
 * Told by the host screen that its parameters (such as the search keyword) changed.
 */
public interface OnParamsChangeInterface {
    void onParamsChange(Object... params);
}
