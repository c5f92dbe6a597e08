/*
 * Supplies the ViewPager with one inflated image page per TutorialPage. Each page is added to the
 * container when created and removed when destroyed.
 */
package com.ebay.app.tutorial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

public class TutorialPagerAdapter extends PagerAdapter {

    private List<TutorialPage> pages = new ArrayList<>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // This count drives both the pager's page range and the number of dots TutorialView
        // builds.
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without attaching, because instantiateItem must add the view to the container
        // itself and return the key.
        ViewGroup page = (ViewGroup) LayoutInflater.from(container.getContext())
                .inflate(R.layout.material_tutorial_image, container, false);
        ((ImageView) page.findViewById(R.id.tutorialImage)).setImageResource(pages.get(position).getImageResId());

        container.addView(page);

        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key, so an identity check matches a view to its item.
        return view == object;
    }

}
