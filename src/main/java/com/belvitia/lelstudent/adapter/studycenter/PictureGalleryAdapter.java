/*
 * Binds ApiPicBookOut items into a multi-layout list: type 3 rows are text headers, and every
 * other type shows a book cover whose lock, read and follow icons, overlay and progress bar depend
 * on the item's status and isDown flag. Cover images load through Glide. Taps are not handled
 * here: child views are registered with addOnClickListener so the host receives them through the
 * adapter's child-click callback and tells them apart by view id.
 */
package com.belvitia.lelstudent.adapter.studycenter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.studycenter.ApiPicBook;
import com.belvitia.lelstudent.entity.studycenter.ApiPicBookOut;

import java.util.List;

public class PictureGalleryAdapter extends BaseMultiItemQuickAdapter<ApiPicBookOut, BaseViewHolder> {
    /**
     * Used to read the font from assets and to build Glide requests.
     */
    private Context context;
    /**
     * Reassigned on every header bind rather than created once.
     */
    private Typeface typeface;
    private ApiPicBook apiPicBook;
    public PictureGalleryAdapter(List<ApiPicBookOut> data,Context context) {
        super(data);
        this.context = context;
        // These numbers are matched against each item's reported type to choose the row layout, so
        // an item must report 1, 2 or 3.
        addItemType(1, R.layout.multitem_single);
        addItemType(2, R.layout.multitem_double);
        addItemType(3, R.layout.multitem_head);
    }
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApiPicBookOut item) {
        // Types 1 and 2 share the default branch, so both layouts must contain ivLockPic,
        // ivBookContent, bookBg, progress_down, ivReadPic and ivFllowPic.
        switch (helper.getItemViewType()) {
            case 3:

                TextView tvBookName = helper.getView(R.id.tvBookName);
                TextView tvCountNum = helper.getView(R.id.tvCountNum);
                TextView tvPicContent = helper.getView(R.id.tvPicContent);
                // Only the book name gets the asset font; the other two header texts keep their
                // layout font.
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AvantGardeLT-Demi.ttf");
                tvBookName.setTypeface(typeface);
                // When the item is null the header views keep the text from whatever item they
                // showed last.
                if (item != null) {
                    tvBookName.setText(item.getFirstTxt());
                    // The second text is shown with a "<" in front, so "12" displays as "<12".
                    tvCountNum.setText("<"+item.getSecondTxt());
                    tvPicContent.setText(item.getThirdTxt());
                }

                break;
            default:
                    ImageView ivLockPic = helper.getView(R.id.ivLockPic);
                    ImageView ivBookContent = helper.getView(R.id.ivBookContent);
                    RelativeLayout bookBg = helper.getView(R.id.bookBg);
                    ProgressBar progress = helper.getView(R.id.progress_down);
                    // Requests tied to the application context follow the application lifecycle
                    // rather than an activity's.
                    Glide.with(context.getApplicationContext())
                            .load(item.getPicBookImgUrl()).into(ivBookContent);
                    // Status 1 means unlocked: the lock is hidden and read/follow are shown; any
                    // other status takes the locked branch.
                    if (item.getStatus()==1){
                        ivLockPic.setVisibility(View.INVISIBLE);
                        helper.setVisible(R.id.ivReadPic,true)
                                .setVisible(R.id.ivFllowPic,true);
                        // Both download branches register the same three click targets; they
                        // differ only in the overlay colour and in the progress, 0 versus 100.
                        if (item.isDown()){
                            bookBg.setVisibility(View.VISIBLE);
                            bookBg.setBackgroundResource(R.color.transparent);
                            progress.setProgress(0);
                            helper.addOnClickListener(R.id.ivReadPic)
                                    .addOnClickListener(R.id.ivFllowPic);
                            helper.addOnClickListener(R.id.ivBookContent);
                        }else {
                            bookBg.setVisibility(View.VISIBLE);
                            bookBg.setBackgroundResource(R.color.textBlack2);
                            progress.setProgress(100);
                            helper.addOnClickListener(R.id.ivBookContent)
                                    .addOnClickListener(R.id.ivReadPic)
                                    .addOnClickListener(R.id.ivFllowPic);
                        }
                    }else {
                        // Locked rows register clicks only on the lock icon, and read/follow are
                        // hidden.
                        ivLockPic.setVisibility(View.VISIBLE);
                        helper.addOnClickListener(R.id.ivLockPic);
                        helper.setVisible(R.id.ivReadPic,false)
                                .setVisible(R.id.ivFllowPic,false);
                        bookBg.setVisibility(View.VISIBLE);
                        bookBg.setBackgroundResource(R.color.textBlack2);
                        progress.setProgress(100);
                    }
                break;
        }
    }
}
