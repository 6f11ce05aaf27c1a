/*
 * Feeds prebuilt page views to the home's pager; a null page list gives an empty pager.
 */
package cn.calvito.bpmodule.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import cn.calvito.bpmodule.bean.ActivityPage;

/**
 * Shows each page's content view in the home's pager.
 */
public class PageAdapter extends PagerAdapter {
    private final ArrayList<ActivityPage> pages;

    public PageAdapter(ArrayList<ActivityPage> pages) {
        this.pages = pages != null ? pages : new ArrayList<ActivityPage>();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page's own view is added and returned as the item key, so isViewFromObject matches
        // by identity and destroyItem removes that same view; it must have no other parent here,
        // or addView throws.
        View view = pages.get(position).contentView;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
