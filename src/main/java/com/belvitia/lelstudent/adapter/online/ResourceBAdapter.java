/*
 * Binds the resource-bank entries of a book: background, icon and title images, a Chinese or
 * English name, a lock overlay for non-free entries, and a not-downloaded marker for entries with
 * a zip. Template T015 gets picture buttons and every other template gets a single read-check
 * button. The marker comes from isLocationFile, which rewrites the shared decZipToFile path for
 * each item and then looks in that book's folder.
 */
package com.belvitia.lelstudent.adapter.online;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.NewBookFunOLChildList;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import java.util.List;

/**
 * 描述：资源库
 */
public class ResourceBAdapter extends BaseQuickAdapter<NewBookFunOLChildList, BaseViewHolder> {

    private Context context;
    /**
     * Download root for the item being bound; it starts on the unit folder and isLocationFile
     * switches it between the unit and picture folders on each bind.
     */
    private String decZipToFile;
    /**
     * Folder name of the book under the download root.
     */
    private String bookName;

    public ResourceBAdapter(int layoutResId, @Nullable List<NewBookFunOLChildList> data, Context context, String bookName) {
        super(layoutResId, data);
        this.context = context;
        this.bookName = bookName;
        this.decZipToFile = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit";
    }

    @Override
    protected void convert(BaseViewHolder holder, NewBookFunOLChildList item) {
        if (item == null) {
            return;
        }
        ImageView model = holder.getView(R.id.ivNewBFChildItemBg);
        ImageView read = holder.getView(R.id.ivNewBFChildItemread);
        ImageView imageTips = holder.getView(R.id.ivNewBFChildItemImgTips);
        ImageView ivReadChek = holder.getView(R.id.ivNewBFChildItemReadCheck);

        Glide.with(context.getApplicationContext()).load(item.getTitleBackgroundUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(model);
        Glide.with(context.getApplicationContext()).load(item.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into(read);
        Glide.with(context.getApplicationContext()).load(item.getTitleIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageTips);

        // Only a Chinese locale uses cnName; every other locale shows enName.
        if (AreaUtilKt.languageZh(mContext)) {
            holder.setText(R.id.tvNewBFChildItemTips, item.getCnName());
        } else {
            holder.setText(R.id.tvNewBFChildItemTips, item.getEnName());
        }
        // A free value of 0 shows the lock overlay and makes it clickable; the host adapter
        // listener handles that click.
        if (item.getFree() == 0) {
            holder.setVisible(R.id.rlNewBFChildItemLock, true);
            holder.addOnClickListener(R.id.rlNewBFChildItemLock);
        } else {
            holder.setVisible(R.id.rlNewBFChildItemLock, false);
        }

        // Entries without a zip URL never show the not-downloaded marker.
        if (TextUtils.isEmpty(item.getZipUrl())) {
            holder.setVisible(R.id.rlNewBFChildItemNoDown, false);
        } else {
            isLocationFile(item, holder);
        }

        // T015 entries swap the read-check button for the picture layout and its two buttons.
        if (item.getTemplateCode().equals("T015")) {
            holder.setVisible(R.id.ivNewBFChildItemReadCheck, false).setVisible(R.id.llPic, true);
            holder.addOnClickListener(R.id.ivPicRead).addOnClickListener(R.id.ivPicFllow);
        } else {
            holder.setVisible(R.id.ivNewBFChildItemReadCheck, true).setVisible(R.id.llPic, false);
            holder.addOnClickListener(R.id.ivNewBFChildItemReadCheck);
            ivReadChek.setImageResource(R.mipmap.click_check);
        }
    }

    private void isLocationFile(NewBookFunOLChildList item, BaseViewHolder holder) {
        // The folder name is the English name followed by the version, e.g. "Animals" and 3 give
        // "Animals3".
        String mDirName = item.getEnName().toString() + item.getVersion();
        // The folder segment is swapped according to the template, so the cleanup and the lookup
        // below search the picture folder for "T015" and the unit folder otherwise.
        if (item.getTemplateCode().equals("T015")) {
            decZipToFile = decZipToFile.replace("LELstudentUnit", "LELstudentPic");
        } else {
            decZipToFile = decZipToFile.replace("LELstudentPic", "LELstudentUnit");
        }
        // StringTUtils.fileDeleteNOComFile is called on this item's folder before the lookup.
        StringTUtils.fileDeleteNOComFile(decZipToFile + "/" + bookName + "/" + mDirName);
        String fileName = item.getEnName() + item.getVersion();
        // The item counts as downloaded when the fileFind list for the book contains
        // root/bookName/name+version; the marker shows only when it does not.
        boolean isFile = StringTUtils.fileFind(decZipToFile, bookName).contains(decZipToFile + "/" + bookName + "/" + fileName);
        holder.setVisible(R.id.rlNewBFChildItemNoDown, isFile == true ? false : true);
    }
}
