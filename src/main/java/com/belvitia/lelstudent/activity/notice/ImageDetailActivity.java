/*
 * Shows a pager of images whose URLs arrive in the "pictures" extra, starting at the "index"
 * extra, with a "position/total" counter. setView inflates one item_photo view per URL up front
 * and starts a Glide load for each. MyPager then only adds and removes those prebuilt views. Pads
 * are locked to landscape and other devices to portrait.
 */
package com.belvitia.lelstudent.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.view.course.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailActivity extends Activity {
    @BindView(R.id.iv_imageDetail_back)
    ImageView iv_imageDetail_back;
    @BindView(R.id.vp_count)
    TextView count;
    @BindView(R.id.vp_image)
    ViewPager viewPager;

    private List<String> imageList;
    private int index;
    private String bitName;
    /**
     * Refers only to the photo view of the most recent loadImage call.
     */
    private TouchImageView image;
    /**
     * One inflated view per URL, at the same index as in imageList.
     */
    private List<View> viewList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is fixed before setContentView.
        if (MyApplication.instance.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            //设置竖屏
        }
        setContentView(R.layout.activity_image_detail);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing index defaults to the first image.
        index = intent.getIntExtra("index", 0);
        imageList = intent.getStringArrayListExtra("pictures");
        setView();
        setListener();
    }

    private void setListener() {
        iv_imageDetail_back.setOnClickListener((view) -> finish());
    }

    //设置数据
    private void setView() {
        // Without the "pictures" extra, nothing is set up and the pager stays empty.
        if (imageList != null) {
            // The counter is 1-based: index 0 of 5 images shows "1/5".
            count.setText(index + 1 + "/" + imageList.size());
            viewList = new ArrayList<>();
            // Every view is inflated and every image requested now, not when its page is first
            // shown.
            for (int i = 0; i < imageList.size(); i++) {
                View view = View.inflate(this, R.layout.item_photo, null);
                viewList.add(view);
                loadImage(i);
            }
            viewPager.setAdapter(new MyPager());
            // Called after setAdapter, because the pager needs its pages before it can jump to the
            // start index.
            viewPager.setCurrentItem(index);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    count.setText(position + 1 + "/" + imageList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    //加载图片
    private void loadImage(int i) {
        // Finds the photo view in the page built for index i.
        image = viewList.get(i).findViewById(R.id.photo);
        if (viewList.size() != 0) {
            // The same placeholder image is shown while loading and on error, and the bitmap is
            // scaled to fit centred.
            Glide.with(this)
                    .load(imageList.get(i))
                    .asBitmap()
                    .placeholder(R.mipmap.zhanweitu)
                    .error(R.mipmap.zhanweitu)
                    .fitCenter()
                    .into(image);
        }
    }

    /**
     * Serves the prebuilt views from viewList instead of creating pages.
     */
    class MyPager extends PagerAdapter {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works by identity, because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }

}
