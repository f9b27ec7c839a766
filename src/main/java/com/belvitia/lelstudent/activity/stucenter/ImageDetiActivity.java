/*
 * Shows a swipeable gallery of images that arrives in the intent as an ImgDetail under
 * "ImageDetailZoom", holding the paths, the start position and whether the paths are local.
 * onCreate binds the views, then setData reads the paths and inflates one page per path for a
 * ViewPager. An image is loaded only into the page that becomes selected, starting with the
 * initial position. Local paths are set as URIs, and any other path is loaded through Glide with a
 * placeholder.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.view.course.ImgDetail;
import com.belvitia.lelstudent.view.course.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageDetiActivity extends BaseActivity {

  private Context context;

  @BindView(R.id.vp_image) ViewPager vpImage;

  @BindView(R.id.iv_imageDetail_back) ImageView ivImageDetailBack;

  @BindView(R.id.vp_count) TextView vpCount;

  /**
   * Its position is updated on every page change, so it always tracks the page on screen.
   */
  private ImgDetail detail;

  private List<String> imageList;

  /**
   * One inflated item_photo view per path, at the same index as imageList; the adapter reuses
   * these views instead of building new ones.
   */
  private List<View> viewList;

  /**
   * The photo view most recently filled by loadImage.
   */
  private TouchImageView image;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_detail);
    this.context = this;
    // Binding has to come before setData, which uses vpCount.
    ButterKnife.bind(this);
    setData();
    setListener();
  }

  private void setListener() {
    ivImageDetailBack.setOnClickListener(v -> finish());
  }

  private void setData() {
    detail = (ImgDetail) getIntent().getSerializableExtra("ImageDetailZoom");
    // With no extra or no list, the pager never gets an adapter and the screen stays empty.
    if (detail == null) return;
    imageList = detail.getImgList();
    if (imageList == null) return;
    // The counter is shown only for more than one image: three paths show it, a single path hides
    // it.
    if (detail.getImgList().size() > 1) {
      vpCount.setVisibility(View.VISIBLE);
    } else {
      vpCount.setVisibility(View.GONE);
    }
    setView();
  }

  private void setView() {
    viewList = new ArrayList<>();
    for (int i = 0; i < imageList.size(); i++) {
      View view = View.inflate(this, R.layout.item_photo, null);
      viewList.add(view);
    }
    vpImage.setAdapter(new MyPager());
    // The listener is added after setCurrentItem, so no page-change callback fires for the start
    // page, and its image is loaded directly here.
    loadImage(detail.getPosition(), detail.isLocation());
    vpImage.setCurrentItem(detail.getPosition());
    vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        if (imageList.get(position) != null) {
          detail.setPosition(position);
          loadImage(position, detail.isLocation());
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void loadImage(int position, boolean location) {
    // An empty list means there are no pages, so nothing is loaded.
    if (viewList.size() != 0) {
      View view = viewList.get(position);
      image = view.findViewById(R.id.photo);
      String path = imageList.get(position);
      if (location) {
        Uri uri = Uri.parse(path);
        if (uri != null) {
          image.setImageURI(uri);
        }
      } else {
        Glide.with(this)
            .load(path)
            .placeholder(R.mipmap.zanweibig)
            .into(image);
      }
    }
  }

  private class MyPager extends PagerAdapter {

    @Override public int getCount() {
      return viewList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // A removed page stays in viewList, so when it comes back into range it is added again with
      // the image it already had.
      container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      container.addView(viewList.get(position));
      return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Each page is keyed by its own view, because instantiateItem returns that view.
      return view == object;
    }
  }

  private SimpleTarget target = new SimpleTarget<Bitmap>() {
    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
      if (bitmap != null) {
        image.setImageBitmap(bitmap);
      }
    }
  };
}
