/*
 * Binds the module tiles of a book unit: three Glide images, a localized title, a lock overlay for
 * modules that are not free, and a marker showing whether the module's zip content is on disk. The
 * download check builds the expected local path from the module type, book name, module names and
 * version. It passes a path to StringTUtils.fileDeleteNOComFile, lists files with
 * StringTUtils.fileFind, and shows the marker when the expected path is not in that list. The
 * constructor fixes the base folder, and the book passed in supplies the name, SVip flag and api
 * value used during binding.
 */
package com.belvitia.lelstudent.adapter.book;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.UnitModulesChild;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import java.util.List;

public class NewBFChildAdapter extends BaseQuickAdapter<UnitModulesChild, BaseViewHolder> {
    private Context context;
    private String decZipToFileUrl;
    private MyBook book;

    public NewBFChildAdapter(int layoutResId, List<UnitModulesChild> data, Context context, MyBook book) {
        super(layoutResId, data);
        this.context = context;
        this.book = book;
        // This is the base folder for unit modules; isLocationFile derives other roots from it by
        // text replacement on a local copy, so this field itself does not change.
        decZipToFileUrl = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit";
    }

    @Override
    protected void convert(BaseViewHolder helper, UnitModulesChild item) {
        if (item == null) {
            return;
        }
        ImageView ivNewBFChildItemBg = helper.getView(R.id.ivNewBFChildItemBg);
        ImageView ivNewBFChildItemRead = helper.getView(R.id.ivNewBFChildItemread);
        ImageView ivNewBFChildItemImgTips = helper.getView(R.id.ivNewBFChildItemImgTips);
        ImageView ivNewBFChildItemReadCheck = helper.getView(R.id.ivNewBFChildItemReadCheck);

        Glide.with(context.getApplicationContext()).load(item.getTitleBackgroundUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivNewBFChildItemBg);
        Glide.with(context.getApplicationContext()).load(item.getCoverUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivNewBFChildItemRead);
        Glide.with(context.getApplicationContext()).load(item.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivNewBFChildItemImgTips);
        // In Chinese locales the Chinese name is used, with the English name as fallback when it
        // is empty; other locales always show the English name.
        if (AreaUtilKt.languageZh(mContext)) {
            if (TextUtils.isEmpty(item.getCnName())) {
                helper.setText(R.id.tvNewBFChildItemTips, item.getEnName());
            } else {
                helper.setText(R.id.tvNewBFChildItemTips, item.getCnName());
            }
        } else {
            helper.setText(R.id.tvNewBFChildItemTips, item.getEnName());
        }
        //是否下载
        if (TextUtils.isEmpty(item.getZipUrl())) {
            helper.setVisible(R.id.rlNewBFChildItemNoDown, false);
        } else {
            isLocationFile(item, helper);
        }
        // Type 12 replaces the single check icon with the llPic pair and registers both buttons as
        // child clicks; every other type shows the check icon, using click_do for type 5 and
        // click_check otherwise.
        if (item.getModuleTypeId()==12){
            helper.setVisible(R.id.ivNewBFChildItemReadCheck, false);
            helper.setVisible(R.id.llPic, true);
            //点击事件
            helper.addOnClickListener(R.id.ivPicRead);
            helper.addOnClickListener(R.id.ivPicFllow);
        }else {
            helper.setVisible(R.id.ivNewBFChildItemReadCheck, true);
            helper.setVisible(R.id.llPic, false);
            if (item.getModuleTypeId()==5){
                ivNewBFChildItemReadCheck.setImageResource(R.mipmap.click_do);
            }else {
                ivNewBFChildItemReadCheck.setImageResource(R.mipmap.click_check);
            }

        }
        // When getFree() is 0 the lock overlay is shown and clickable; its icon depends on whether
        // the book is SVip.
        if (item.getFree() == 0) {
            helper.setVisible(R.id.rlNewBFChildItemLock, true);
            helper.setImageResource(R.id.ivLock, book.isSVip()?R.drawable.svip_lock_book1:R.mipmap.lock_pic);
            //点击事件
            helper.addOnClickListener(R.id.rlNewBFChildItemLock);
        } else {
            helper.setVisible(R.id.rlNewBFChildItemLock, false);
        }
        // The tip block is shifted only when getApiUrl() is 37; dp values are scaled by density,
        // e.g. at density 2.0 it gets a 30 px top margin and a 16 px left margin.
        if (book.getApiUrl()==37){

            LinearLayout linearLayout = helper.getView(R.id.llNewBFChildItemTipNotId);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            float scale = context.getResources().getDisplayMetrics().density;
            layoutParams.topMargin = (int) (15.0f * scale);
            layoutParams.leftMargin = (int) (8.0f * scale);
            linearLayout.setLayoutParams(layoutParams);
        }
    }

    private void isLocationFile(UnitModulesChild item, BaseViewHolder helper) {
        // Example: English name Read, unit name U1 and version 3 give the folder name ReadU13 with
        // an & before the version, i.e. "ReadU1&3".
        String moduleName = item.getEnName() + item.getUnitName() + "&" + item.getVersion();
        String SBnameShow = book.getBookName();
        String url = decZipToFileUrl;
        // Types 12, 41 and 38 get other roots made by replacing the folder name; the type 38 root
        // ends with a slash, and the type 38 fileUrl below relies on it because it adds no
        // separator of its own.
        if (item.getModuleTypeId() == 12) {
            url = url.replace("LELstudentUnit", "LELstudentPic");
        } else if (item.getModuleTypeId() == 41) {
            url = url.replace("LELstudentUnit", "LELstudentUnit/file");
        } else if (item.getModuleTypeId() == 38) {
            url = url.replace("LELstudentUnit", "LELstudentUnit/game/");
        }
        //先手动清除多余的文件夹，清除完毕后再进行下面的进行
        StringTUtils.fileDeleteNOComFile(url + "/" + SBnameShow + "/" + moduleName);
        List<String> loclist;
        String loctemp;
        if (item.getModuleTypeId() == 31 || item.getModuleTypeId() == 41 || item.getModuleTypeId() == 38) {
            String zipUrl = item.getZipUrl();
            if (TextUtils.isEmpty(zipUrl)) {
                ToastUtils.showShort(context, context.getString(R.string.msg_data_error));
                return;
            }
            // The name keeps a leading slash because substring starts at lastIndexOf("/"); e.g.
            // …/abc.zip at version 3 gives /abc&3, and /abc&3.zip for type 41.
            String fileName = zipUrl.substring(zipUrl.lastIndexOf("/"), zipUrl.lastIndexOf(".")) + "&" + item.getVersion();
            if (item.getModuleTypeId() == 41) {//文件夹带后缀
                fileName += zipUrl.substring(zipUrl.lastIndexOf("."));
            }
            // For type 31 with lesson module code LM01, the expected path is
            // …/LELstudentUnit/LM01/abc&3.
            String fileUrl = url + "/" + item.getLessonModuleCode();
            if (item.getModuleTypeId() == 38) {//文件夹使用书名区分
                fileUrl = url + StringTUtils.replaceBookNameLetter(SBnameShow) + "_" + item.getLessonModuleCode();

            }
            // contains below is an exact string match, so loctemp has to be built in the same form
            // as the entries fileFind returns.
            loclist = StringTUtils.fileFind(fileUrl, "");
            loctemp = fileUrl + fileName;
            if (item.getModuleTypeId() == 31) {//每次需要先删除多余的文件
                StringTUtils.fileDeleteNOComFile(loctemp);
            }
        } else {
            // Other types look for root/book name/module name, which is the same path passed to
            // the cleanup call above.
            loclist = StringTUtils.fileFind(url, SBnameShow);
            loctemp = url + "/" + SBnameShow + "/" + moduleName;
        }
        // The marker shows whenever the expected path is absent, whether the files were removed or
        // a new version produced a new name.
        if (loclist.contains(loctemp)) {//已经本地化
            helper.setVisible(R.id.rlNewBFChildItemNoDown, false);
        } else {//本地文件删除了或者下载新的未下载
            helper.setVisible(R.id.rlNewBFChildItemNoDown, true);
        }
    }

}
