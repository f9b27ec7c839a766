/*
 * Holds one answer slot: up to three cube views built from paired image and layout lists, the
 * cards dropped into it, and the answer item it shows. addData stores a card and then binds each
 * stored card to the view at the same position, so card n appears in view n. setData,
 * bindParentView and bindTextView must run before getId, startAnimation or setUnClickAble, which
 * use those fields directly.
 */
package com.belvitia.lelstudent.view.chimney;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ChimneyItemHelper extends BaseChimneyItemHelper {
    RelativeLayout animView;
    ChimneyItemData chimneyItemData;
    Context context;
    private int maxCount;
    TextView tvContent;

    public ChimneyItemHelper(List<ImageView> list, List<RelativeLayout> list2, Context context) {
        this.context = context;
        resetView();
        this.maxCount = 3;
        initBaseCube(list, list2);
    }

    /**
     * Views are built only when both lists have exactly three entries, and the image and layout at
     * the same index form one cube.
     */
    private void initBaseCube(List<ImageView> list, List<RelativeLayout> list2) {
        if (list.size() == 3 && list2.size() == 3) {
            for (int i = 0; i < list.size(); i++) {
                this.views.add(new BaseCube(list2.get(i), list.get(i)));
            }
        }
    }

    public boolean addData(CubeData cubeData) {
        boolean add = add(cubeData);
        showView();
        return add;
    }

    /**
     * Rebinds all stored cards on every call. A cube that is already visible keeps its image,
     * because BaseCube.show loads only on the change from hidden to visible.
     */
    private void showView() {
        for (int i = 0; i < this.list.size(); i++) {
            this.views.get(i).setData(this.list.get(i));
            this.views.get(i).show(this.context);
        }
    }

    @Override
    @Deprecated
    public boolean isFull() {
        int size = this.list.size();
        int i = this.maxCount;
        return size == i && this.list.size() > 0;
    }

    public String getId() {
        return this.chimneyItemData.getId();
    }

    public void bindParentView(RelativeLayout relativeLayout) {
        this.animView = relativeLayout;
    }

    public void bindTextView(TextView textView) {
        this.tvContent = textView;
    }

    public void startAnimation(Animation animation) {
        TextView textView = this.tvContent;
        textView.setText(this.chimneyItemData.getContent());
        this.animView.startAnimation(animation);
    }

    public void setData(ChimneyItemData chimneyItemData) {
        this.chimneyItemData = chimneyItemData;
    }

    public void setUnClickAble() {
        this.tvContent.setClickable(false);
    }
}
