/*
 * Shows four full-screen images in a swipeable pager with the title bar hidden. The image views
 * are built once in initData and held in an array. The adapter attaches and detaches those same
 * views as pages instead of creating new ones. Only the last image gets a click listener,
 * FlashEnterListener, so moving on is possible only from the final page.
 */
package com.tormedex.ddbike.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;

/**
 * 闪屏页
 */
public class FlashActivity extends BaseFrameActivity {

    @ViewInject(value = R.id.vp_flash)
    private ViewPager viewPager;

    /**
     * Its length sets both the number of images built and the adapter's page count.
     */
    private ImageView[] flashImages = new ImageView[4];

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_flash);
        setFullScreenFlag();
        for (int i = 0; i < flashImages.length; i++) {
            ImageView image = new ImageView(this);
            int imageRes = 0;
            switch (i) {
                case 0:
                    imageRes = R.drawable.flash1;
                    break;
                case 1:
                    imageRes = R.drawable.flash2;
                    break;
                case 2:
                    imageRes = R.drawable.flash3;
                    break;
                case 3:
                    imageRes = R.drawable.flash4;
                    break;
                // Never reached while the array holds four images. Any extra slot would get
                // resource 0 and show no image.
                default:
                    imageRes = 0;
                    break;
            }
            image.setImageResource(imageRes);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            flashImages[i] = image;
            // Only the last page reacts to taps, so the earlier pages can only be swiped.
            if (i == flashImages.length - 1) {
                image.setOnClickListener(new FlashEnterListener(this));
            }
        }
        FlashPagerAdapter adapter = new FlashPagerAdapter();
        viewPager.setAdapter(adapter);
    }

    /**
     * Each page's key object is its view, so isViewFromObject is a plain reference check.
     */
    private class FlashPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return flashImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view must be removed here because the same instance is added again in
            // instantiateItem, and Android rejects adding a view that still has a parent.
            container.removeView(flashImages[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(flashImages[position]);
            return flashImages[position];
        }
    }
}
