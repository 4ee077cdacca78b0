package com.norrilor.kypay.ui.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Endless banner for MainFragment: the pager count is unbounded and position p shows image
 * p % images.length. The two rows of views take turns, one run of images.length positions each,
 * so a page being added never needs a view that the pager still holds for a page one run away.
 */
class ImagePagerAdapter extends PagerAdapter {
    final MainFragment fragment;
    private final ImageView[][] views;
    private final int[] images;

    ImagePagerAdapter(MainFragment fragment, ImageView[][] views, int[] images) {
        this.fragment = fragment;
        this.views = views;
        this.images = images;
    }

    private ImageView viewAt(int position) {
        return views[(position / images.length) % views.length][position % images.length];
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = viewAt(position);
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
