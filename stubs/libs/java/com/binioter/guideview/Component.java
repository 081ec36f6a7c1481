// Stand-in for the guide library's com.binioter.guideview.Component: a view the guide shows next to
// its highlighted target.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    /** Where the view sits relative to the target. */
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    /** Over the target, top-left corners together. */
    int ANCHOR_OVER = 5;
    /** How the view lines up along the target's side: start, end or centre. */
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** Extra shift in dp, added after anchoring. */
    int getXOffset();

    int getYOffset();
}
