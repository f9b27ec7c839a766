/*
 * Binds the child tiles of a unit in a zigzag: even positions sit at the top and odd ones dp_60
 * lower, and each tile floats along Y without end through an ObjectAnimator kept in a list. Before
 * a new animator starts on a recycled tile, any earlier one aimed at the same view is cancelled
 * and dropped. cancelObjectAnimators stops all of them. Tiles that are not free get a clickable
 * lock, and tiles with a zip URL have their local folder passed to StringTUtils cleanup.
 */
package com.belvitia.lelstudent.adapter.book;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.UnitModulesChild;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import java.util.ArrayList;
import java.util.List;

public class OpwChildAdapter extends BaseQuickAdapter<UnitModulesChild, BaseViewHolder> {
    private Context context;
    //属性动画
    private List<ObjectAnimator> objectAnimators;
    private MyBook book;
    /**
     * Mutable root path: isLocationFile rewrites it in place on each call, so its value depends on
     * the last item bound.
     */
    private String decZipToFile;

    public OpwChildAdapter(int layoutResId, List<UnitModulesChild> data, Context context, MyBook book) {
        super(layoutResId, data);
        this.context = context;
        objectAnimators = new ArrayList<>();
        this.book = book;
        decZipToFile = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit";
    }

    @Override
    protected void convert(BaseViewHolder helper, UnitModulesChild item) {
        if (item == null) {
            return;
        }
        int position = helper.getLayoutPosition();
        RelativeLayout rlOpwChildItembg = helper.getView(R.id.rlOpwChildItembg);
        ImageView ivOpwChildItemImg = helper.getView(R.id.ivOpwChildItemImg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlOpwChildItembg.getLayoutParams();

        // Theme 55 adds left and right margins to the whole row.
        if (book.getThemType()==55) {
            LinearLayout llOpwChildItemBg = helper.getView(R.id.llOpwChildItemBg);
            RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) llOpwChildItemBg.getLayoutParams();
            layoutParams1.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_20);
            layoutParams1.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_20);
            llOpwChildItemBg.setLayoutParams(layoutParams1);
        }

        // Example: position 0 has no top margin and moves 0 → +dp_60 → 0, down and back; position
        // 1 starts dp_60 lower and moves 0 → -dp_60 → 0, so neighbouring tiles swing in opposite
        // directions.
        if (position%2 ==0){
            layoutParams.setMargins(0,0,0,0);
            setAnimation(rlOpwChildItembg,true);
        }else {

            layoutParams.setMargins(0,(int) context.getResources().getDimension(R.dimen.dp_60),0,0);
            setAnimation(rlOpwChildItembg,false);
        }
        // setGone(id, true) makes the lock visible here; only locked tiles register it as a click
        // target.
        if (item.getFree()==0){
            helper.setGone(R.id.ivOpwChildItemLock,true);
            //点击事件
            helper.addOnClickListener(R.id.ivOpwChildItemLock);
        }else {
            helper.setGone(R.id.ivOpwChildItemLock,false);
        }

        Glide.with(context)
                .load(item.getCoverUrl())
                .fitCenter()
                .error(R.mipmap.opwchild_zhanweitu)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivOpwChildItemImg);

        if (!TextUtils.isEmpty(item.getZipUrl())) {
            isLocationFile(item,helper);
        }
    }

    private void isLocationFile(UnitModulesChild item, BaseViewHolder helper) {
//先手动清除多余的文件夹，清除完毕后再进行下面的进行
        String moduleName = item.getEnName() + item.getUnitName() + "&" + item.getVersion();
        // The root is switched to match this item's module type before its cleanup path is built.
        if (item.getModuleTypeId() == 12) {
            decZipToFile = decZipToFile.replace("LELstudentUnit", "LELstudentPic");
        } else {
            // Swapping back is needed because the other branch changed the field itself; without
            // it, one type-12 bind would send every later item to the picture root.
            decZipToFile = decZipToFile.replace("LELstudentPic", "LELstudentUnit");
        }
        // Only the path is handed to the helper here; no view state changes.
        StringTUtils.fileDeleteNOComFile(decZipToFile + "/" + book.getBookName() + "/" + moduleName);

    }

    private void setAnimation(RelativeLayout rlOpwChildItembg, boolean isUp) {
        // Walking backwards lets remove(i) drop entries without skipping the next one.
        for (int i = objectAnimators.size() - 1; i >= 0; i--) {
            ObjectAnimator oldAnimator = objectAnimators.get(i);
            if (oldAnimator != null && oldAnimator.getTarget() == rlOpwChildItembg) {
                oldAnimator.cancel();
                objectAnimators.remove(i);
            }
        }
        //在Y方向上下浮动
        ObjectAnimator objectAnimator =ObjectAnimator.ofFloat(rlOpwChildItembg, "translationY", 0.0f, isUp?(int) context.getResources().getDimension(R.dimen.dp_60):-(int) context.getResources().getDimension(R.dimen.dp_60),0.0f);
        //设置动画执行的时间
        objectAnimator.setDuration(6000);
        //设置动画执行的次数
        objectAnimator.setRepeatCount(-1);
        // Each cycle lasts 6000 ms, and a repeat count of -1 (ValueAnimator.INFINITE) loops until
        // cancel is called.
        objectAnimator.start();
        if (!objectAnimators.contains(objectAnimator)) {
            objectAnimators.add(objectAnimator);
        }
    }
    //清除动画效果
    public void cancelObjectAnimators() {
        // Cancelled animators stay in the list; a later bind removes them when it targets the same
        // view.
        for (int i = 0; i < objectAnimators.size(); i++) {
            ObjectAnimator objectAnimator = objectAnimators.get(i);
            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
        }
    }

}
