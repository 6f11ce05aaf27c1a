/*
 * Adapts a list of ContentBasePager objects to a ViewPager. Each position shows that page's
 * prebuilt mRootView, and the view itself is the key object the pager tracks, so views are moved
 * rather than recreated.
 */
package com.calvito.lskj_base.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calvito.lskj_base.base.ContentBasePager;

import java.util.ArrayList;

/**
 * Shows ContentBasePagers in a ViewPager, one page each.
 */
public class ContentPagerAdapter extends PagerAdapter {
    private final ArrayList<? extends ContentBasePager> pagers;

    public ContentPagerAdapter(ArrayList<? extends ContentBasePager> pagers) {
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        return pagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pagers.get(position).mRootView;
        // A page's view may still sit in another container, and addView throws for a child that
        // already has a parent, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
