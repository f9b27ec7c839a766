/*
 * Binds unit module rows to the given layout without setting any view content, so each row shows
 * only what its layout defines; a null item returns early.
 */
package com.belvitia.lelstudent.adapter.book;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.entity.book.UnitModules;

import java.util.List;

public class OpwSecondAdapter extends BaseQuickAdapter<UnitModules, BaseViewHolder> {
    private List<UnitModules> datas;
    public OpwSecondAdapter( int layoutResId, List<UnitModules> data) {
        super(layoutResId, data);
        this.datas=data;
    }
    @Override
    protected void convert(BaseViewHolder helper, UnitModules item) {
        if (item == null) {
            return;
        }
        helper.getLayoutPosition();

    }
}
