/*
 * Stand-in for the list divider bundled with cn.finalteam.rxgalleryfinal (not served by any
 * registry here). It takes the same Builder calls as the flexible-divider stand-in
 * (com.yqritc.recyclerviewflexibledivider) and draws the same line, so it reuses that one.
 */
package cn.finalteam.rxgalleryfinal.ui.widget;

import android.content.Context;

public class HorizontalDividerItemDecoration extends com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration {
    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    public static class Builder extends com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
