package com.leo.afbaselibrary.widgets.lazyViewPager;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment pager adapter (fragments are added to the given FragmentManager, tagged by pager id
 * and position, detached when their page leaves the offscreen range and re-attached after) that
 * is lazy for Laziable pages: such a fragment is only added once its page becomes the current
 * one, however many pages the offscreen limit keeps around. A null page fragment leaves its page
 * empty.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {
    /** Marks a page fragment that must not be created before its page is shown. */
    public interface Laziable {
    }

    private final FragmentManager mFragmentManager;
    private final SparseArray<Fragment> mPending = new SparseArray<>();
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("The pager of a LazyFragmentPagerAdapter needs an id");
        }
        // Callers remove old pages with an asynchronous commit right before installing a new
        // adapter; run it first so that no page tag still finds a fragment on its way out.
        if (!mFragmentManager.isDestroyed()) {
            try {
                mFragmentManager.executePendingTransactions();
            } catch (IllegalStateException ignored) {
                // already inside a transaction: the pending ones run right after it
            }
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag(container, position));
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(position);
            if (fragment instanceof Laziable) {
                mPending.put(position, fragment);
            } else if (fragment != null) {
                transaction().add(container.getId(), fragment, tag(container, position));
            }
        }
        if (fragment != null && fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == null) {
            return;
        }
        if (mPending.get(position) == fragment) {
            mPending.remove(position);
            transaction().add(container.getId(), fragment, tag(container, position));
        }
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object == null || mPending.get(position) == object) {
            mPending.remove(position);
            return;
        }
        if (object == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
        transaction().detach((Fragment) object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object instanceof Fragment && ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }

    private static String tag(ViewGroup container, int position) {
        return "android:switcher:" + container.getId() + ":" + position;
    }
}
