package com.dorrerio.nirvana.car.entities;

/**
 * Event asking the main screen to show the tab at pos, or to close when exit is set.
 */
public class TabEntity {
    private int pos;
    private boolean exit;

    public TabEntity(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public boolean isExit() {
        return exit;
    }
}
