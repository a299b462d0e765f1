/*
 * Feeds a ViewPager from a list of ImageViews. instantiateItem adds the view at a position to the
 * container and returns that same view as the page key, so isViewFromObject can compare by
 * identity and destroyItem removes the same view again.
 */
package com.zendenor.scaffold.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.util.List;

public class BannerPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private List<ImageView> images;

    public BannerPagerAdapter(List<ImageView> mViewList) {
        // Only the reference is kept, so later edits to the caller's list need another
        // notifyDataSetChanged.
        images = mViewList;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(images.get(position));
        return images.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
