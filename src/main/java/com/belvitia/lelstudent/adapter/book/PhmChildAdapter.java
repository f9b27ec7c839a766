/*
 * Binds PhmUnitModule entries to two layouts keyed by item type, with the layout pair fixed at
 * construction: types 21, 35, 36 and 37 use the car layouts, any other type the plain ones.
 * convert sets the connecting line, the 1-based number, a status badge and the lock. It then
 * either styles the car background and Glide icon, or hands off to setNumberBackground. That
 * method shows a Lottie number animation from the balljump asset folders for status 2 and a static
 * number background for other statuses.
 */
package com.belvitia.lelstudent.adapter.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.PhmUnitModule;

import java.util.List;

/**
 * PhonicsMonster详情页适配器
 */
public class PhmChildAdapter extends BaseMultiItemQuickAdapter<PhmUnitModule, BaseViewHolder> {

    private List<PhmUnitModule> data;
    /**
     * Read both in the constructor, to choose layouts, and in convert, to choose the styling path,
     * so it must not change after construction.
     */
    private int type;

    public PhmChildAdapter(List<PhmUnitModule> data, int type) {
        super(data);
        this.data=data;
        this.type=type;

        if (type==21||type==35||type==36||type==37) {
            addItemType(1, R.layout.phmchild_car_item);
            addItemType(2, R.layout.phmchild_car_items);
        }else{
            addItemType(1, R.layout.phmchild_item);
            addItemType(2, R.layout.phmchild_items);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PhmUnitModule item) {
        if (item==null)return;
        int position=helper.getLayoutPosition();
        // The connecting line is hidden only on the last row; the number is position plus one, so
        // the third row shows 3.
        helper.setVisible(R.id.ivPhmChildItemLine, position != data.size() - 1);
        helper.setText(R.id.tvPhmChildItemNumb,(position+1)+"");

        // Status 1 gets a check image on a green oval, status 2 orange, and any other value,
        // including 0, blue.
        if(item.getStatus()==1){
            helper.setImageResource(R.id.PhmChildItemComStuas,R.mipmap.phm_itemgou);
            helper.setBackgroundRes(R.id.PhmChildItemComStuas,R.drawable.greenovel_bg);
        }else if (item.getStatus()==2){
            helper.setImageResource(R.id.PhmChildItemComStuas,R.drawable.orangeovel_bg);
            helper.setBackgroundRes(R.id.PhmChildItemComStuas,R.drawable.orangeovel_bg);
        }else{
            helper.setImageResource(R.id.PhmChildItemComStuas,R.drawable.blueovel_bg);
            helper.setBackgroundRes(R.id.PhmChildItemComStuas,R.drawable.blueovel_bg);
        }
        // In the car styles, module type 2 gets its own background with a blank number, while
        // other module types show position plus one.
        if (type==21||type==35||type==36||type==37){
            if (item.getModuleType() == 2) {
                helper.setBackgroundRes(R.id.rlPhmChildItemBg, R.drawable.phmitem_number_inread21);
                helper.setText(R.id.tvPhmItemNumb, "");
            } else {
                helper.setText(R.id.tvPhmItemNumb, (position+1)+"");
                helper.setBackgroundRes(R.id.rlPhmChildItemBg, R.drawable.phmitem_number_in21);
            }
            ImageView ivTip=helper.getView(R.id.ivPhmChildItemTip);
            Glide.with(mContext)
                    .load(item.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivTip);
        }else{
            setNumberBackground(helper,position,item);
        }

        // The lock shows when getFree() is 0; setVisible hides with INVISIBLE, so the lock's space
        // stays reserved.
        helper.setVisible(R.id.ivPhmChildItemSuo,item.getFree()==0);
        helper.addOnClickListener(R.id.rlPhmChildItemBg);
    }

    /**
     * Switches a row between the Lottie number and the static number image. Each branch undoes the
     * other's visibility changes, so a recycled row never shows both.
     */
    private void setNumberBackground(BaseViewHolder helper,int position, PhmUnitModule product) {

        LottieAnimationView lav=(LottieAnimationView) helper.getView(R.id.lavPhmChildItemNumb);
        TextView tvNumb=helper.getView(R.id.tvPhmChildItemNumb);

        if (product.getStatus()==2&&type!=21) {

            if (tvNumb.getVisibility()==View.VISIBLE){
                tvNumb.setVisibility(View.GONE);
            }

            lav.setVisibility(View.VISIBLE);
            if (lav.getVisibility() == View.GONE) {
                lav.setVisibility(View.VISIBLE);
            }

            int numb;
            // numb is position plus one for the first ten rows and 1 from the eleventh on:
            // position 4 gives 5 and position 12 gives 1.
            if (position > 9) {
                numb = 1;
            }else{
                numb=position+1;
            }

            String strPath=null;
            // The image folder repeats 1 to 4 for positions 6 to 9, while the JSON still follows
            // numb. Position 7 loads folder images_2 with 7.json, position 4 loads images_5 with
            // 5.json, and position 12 loads images_1 with 1.json.
            switch (position){
                case 0:
                case 6:
                    strPath = "balljump/images_" + 1;
                    break;
                case 1:
                case 7:
                    strPath = "balljump/images_" + 2;
                    break;
                case 2:
                case 8:
                    strPath = "balljump/images_" + 3;
                    break;
                case 3:
                case 9:
                    strPath = "balljump/images_" + 4;
                    break;
                default:
                    strPath = "balljump/images_" + numb;
                    break;
            }

            String strJosn="balljump/"+numb+".json";

            setAnimation(lav,strPath,strJosn);

        }else {

            // The animation is cancelled before the view is hidden, so a recycled row switching to
            // a static number stops playing.
            if (lav.getVisibility() == View.VISIBLE) {
                lav.cancelAnimation();
                lav.setVisibility(View.GONE);
            }

            int backImg=-1;
            // Static backgrounds cycle every six rows: position 7, the eighth row, uses phm_2.
            switch (position%6){
                case 0:
                    backImg=R.mipmap.phm_1;
                    break;
                case 1:
                    backImg=R.mipmap.phm_2;
                    break;
                case 2:
                    backImg=R.mipmap.phm_3;
                    break;
                case 3:
                    backImg=R.mipmap.phm_4;
                    break;
                case 4:
                    backImg=R.mipmap.phm_5;
                    break;
                case 5:
                    backImg=R.mipmap.phm_6;
                    break;
            }

            if (tvNumb.getVisibility()==View.GONE){
                tvNumb.setVisibility(View.VISIBLE);
            }
            helper.setBackgroundRes(R.id.tvPhmChildItemNumb,backImg);

        }
    }

    /**
     * The image folder is set before the JSON is loaded so the animation resolves its image
     * references from that folder.
     */
    private void setAnimation(LottieAnimationView lav,String strPath,String strJosn){
        lav.setImageAssetsFolder(strPath);
        lav.setAnimation(strJosn);
        lav.playAnimation();
    }
}
