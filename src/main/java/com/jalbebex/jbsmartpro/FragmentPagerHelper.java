/*
 * Installs a PagerAdapter that shows the caller's fragments, one per page, and adds listeners for
 * page selection. Each add, attach or detach made by instantiateItem or destroyItem goes into one
 * shared transaction, and finishUpdate commits it once the pager finishes an update. The extra
 * listener can be set or replaced at any time. Until it is set, selections reach only the optional
 * plain listener.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Puts a list of platform fragments into a ViewPager (one fragment per page, kept attached while
 * its page exists) and reports page changes to an extra listener (and to an optional plain
 * ViewPager listener).
 */
public class FragmentPagerHelper {
    public interface PageChangeListener {
        void onExtraPageSelected(int index);
    }

    private PageChangeListener extraListener;

    public FragmentPagerHelper(final FragmentManager fm, ViewPager pager, final ArrayList<Fragment> fragments,
                               final ViewPager.OnPageChangeListener pageListener) {
        pager.setAdapter(new PagerAdapter() {
            // Opened on first use, so an update pass that changes no fragment never begins a
            // transaction.
            private FragmentTransaction transaction;

            private FragmentTransaction transaction() {
                if (transaction == null) transaction = fm.beginTransaction();
                return transaction;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment f = fragments.get(position);
                // A fragment that was detached is only reattached. One never added goes into the
                // container under a tag, for example "pager:5:2" for container id 5 at position 2.
                if (f.isDetached()) transaction().attach(f);
                else if (!f.isAdded()) transaction().add(container.getId(), f, "pager:" + container.getId() + ":" + position);
                return f;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaching instead of removing keeps the fragment in the manager, so its page can
                // later be shown again by a simple reattach.
                transaction().detach((Fragment) object);
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                if (transaction != null) {
                    // Committed at once so the fragments' views exist before the pager matches
                    // them in isViewFromObject; allowing state loss lets an update that comes
                    // after the state is saved run without throwing.
                    transaction.commitNowAllowingStateLoss();
                    transaction = null;
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return ((Fragment) object).getView() == view;
            }
        });
        if (pageListener != null) pager.addOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs after the optional plain listener, because it was added second.
                if (extraListener != null) extraListener.onExtraPageSelected(position);
            }
        });
    }

    public void setOnExtraPageChangeListener(PageChangeListener listener) {
        extraListener = listener;
    }
}
