// Stand-in for the preview library's com.previewlibrary.GPreviewActivity: pages through the
// pictures GPreviewBuilder passed, one fragment per picture, with a "2/5" counter when there are
// several. Tapping a picture closes it. Needs a manifest entry.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.previewlibrary.entity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;

public class GPreviewActivity extends FragmentActivity {
    private ArrayList<Parcelable> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        data = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_DATA);
        if (data == null || data.isEmpty()) {
            finish();
            return;
        }
        final String fragmentClass = getIntent().getStringExtra(GPreviewBuilder.KEY_FRAGMENT);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16);
        counter.setVisibility(data.size() > 1 ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(counter, lp);
        setContentView(root);

        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return BasePhotoFragment.getInstance(GPreviewActivity.this, fragmentClass, (IThumbViewInfo) data.get(position));
            }

            @Override
            public int getCount() {
                return data.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText(String.format("%s/%s", position + 1, data.size()));
            }
        });
        int index = getIntent().getIntExtra(GPreviewBuilder.KEY_INDEX, 0);
        // The first page opens without the library's zoom-in from the thumbnail's on-screen
        // bounds.
        pager.setCurrentItem(index, false);
        counter.setText(String.format("%s/%s", index + 1, data.size()));
    }
}
