/*
 * Binds each inner item of an online book to one card in a list. For each item it loads the icon,
 * shows the Chinese name, and sets whether a lock is shown. It alternates the card's top margin
 * and connector image between even and odd rows, and hides the connector on the last row. When the
 * item has a zip URL, isLocationFile decides whether the download icon shows: it looks for a path
 * built from the item's names in the list that StringTUtils.fileFind returns for this book under
 * the unpack root.
 */
package com.belvitia.lelstudent.adapter.book;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.NewBookFunOLChildList;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import java.util.List;

/**
 * 在线书内层 适配器
 */
public class BFOLChildAdapter extends BaseQuickAdapter<NewBookFunOLChildList, BaseViewHolder> {
    private Context context;
    /**
     * Same list that is passed to the base adapter; this class only reads its size, to find the
     * last row.
     */
    private List<NewBookFunOLChildList> data;

    /**
     * Root of the unpacked downloads; item paths are built as root + "/" + bookName + "/" + name.
     */
    private final String decZipToFiles;//解压路径
    private String bookName;

    public BFOLChildAdapter(int layoutResId, List<NewBookFunOLChildList> dataList, Context context, String bookName) {
        super(layoutResId, dataList);
        this.context = context;
        this.data=dataList;
        decZipToFiles = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit";
        this.bookName=bookName;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NewBookFunOLChildList item) {
        // A null entry returns early, so the recycled view keeps whatever the previous bind left
        // in it.
        if (item == null) {
            return;
        }
        final ImageView ivBFOLChildImage = helper.getView(R.id.ivBFOLChildImage);
        RelativeLayout rlBFOLChildImg = helper.getView(R.id.rlBFOLChildImg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBFOLChildImg.getLayoutParams();

        final ImageView ivBFOLChildImageGan = helper.getView(R.id.ivBFOLChildImageGan);
        RelativeLayout.LayoutParams layoutParamsivBFOLChildImageGan = (RelativeLayout.LayoutParams) ivBFOLChildImageGan.getLayoutParams();


        //内层包含的图片
        Glide.with(context).load(item.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)//原图保存
                .placeholder(R.mipmap.oslessontemzhanweitu)
                .error(R.mipmap.oslessontemzhanweitu)
                .into(ivBFOLChildImage);



        if (!TextUtils.isEmpty(item.getCnName())) {
            helper.setText(R.id.tvBFOLChildItemName, item.getCnName());
        } else {
            // The text is set explicitly even when it is empty, so a recycled holder does not keep
            // the previous item's name.
            helper.setText(R.id.tvBFOLChildItemName, "");

        }
        int position = helper.getLayoutPosition();

        // Example: with 5 items, position 4 is the last one. Its connector is hidden and its width
        // is set to 0 so it takes no room; every other row gets the connector back at
        // WRAP_CONTENT.
        if (position==data.size()-1) {//最后一条数据

            ivBFOLChildImageGan.setVisibility(View.GONE);
            layoutParamsivBFOLChildImageGan.width=0;
        } else {

            ivBFOLChildImageGan.setVisibility(View.VISIBLE);
            layoutParamsivBFOLChildImageGan.width=ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Even rows get a dp_27 top margin and one connector image; odd rows get no margin and the
        // other image. Both branches set the margin, so a recycled holder never keeps the wrong
        // one.
        if(position%2==0){
            int dimension = (int) context.getResources().getDimension(R.dimen.dp_27);

            layoutParams.setMargins(0, dimension, 0, 0);

            helper.setImageResource(R.id.ivBFOLChildImageGan,R.mipmap.newbookfunonlinezuo);
        }else{
            layoutParams.setMargins(0,0, 0, 0);
            helper.setImageResource(R.id.ivBFOLChildImageGan,R.mipmap.newbookfunonlineyou);
        }


        //没有zipUrl时隐藏下载图标
        if (TextUtils.isEmpty(item.getZipUrl())) {
            helper.setVisible(R.id.ivBFOLChildDownload,false);//下载
        }else{
            // Only items that have a zip URL are checked against local files; an item with an
            // empty URL never shows the download icon.
            this.isLocationFile(item, helper);
        }

        //free为0时显示锁
        helper.setVisible(R.id.ivBFOLChildLock, item.getFree() == 0 ? true : false);
    }

    /**
     * item 包含bookname   与文件夹  比较
     * 如果没有，则显示下载图标。
     * 如果有，  则把下载图标隐藏
     *
     * @param entity
     * @param helper
     */
    private void isLocationFile(NewBookFunOLChildList entity, BaseViewHolder helper) {

        // The name format is enName + unitName + "&" + version; for example "Book1", "U2" and "3"
        // give "Book1U2&3". That path is passed to fileDeleteNOComFile before the lookup below
        // runs.
        String NoURcomparison = entity.getEnName().toString() + entity.getUnitName() + "&" + entity.getVersion();
        String delPath = decZipToFiles + "/" + bookName + "/" + NoURcomparison;
        StringTUtils.fileDeleteNOComFile(delPath);

        final String compare = entity.getEnName() + entity.getUnitName() + "&" + entity.getVersion();
        List<String> bookfileList =StringTUtils.fileFind(decZipToFiles,bookName);

        // This is an exact string match on the full path. The download icon is shown only when the
        // path is missing from the list.
        boolean isDownLoad = bookfileList.contains(decZipToFiles + "/" +bookName+"/" + compare);
        helper.setVisible(R.id.ivBFOLChildDownload, isDownLoad?false:true);
    }


}
