/*
 * Binds each weekly lesson row of an online course: the week image and padding, Chinese and
 * English lesson and week titles, a resource-bank button, and a nested horizontal list of that
 * lesson's child modules. A tap on a child first passes a single-tap latch. It then runs the
 * book-limit check for a non-free child, shows a message for a child with status 0, or opens
 * QueryUnitDataActivity with the child attached. The latch, the MyBook and the lazily built
 * BookIntoLimit live on the adapter and are shared by every row; reSeumClick reopens the latch
 * after a tap.
 */
package com.belvitia.lelstudent.adapter.online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.onlinelesson.QueryUnitDataActivity;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.online.OsLeesonChild;
import com.belvitia.lelstudent.entity.online.OsLessonOut;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.book.BookIntoLimit;

import java.util.List;

public class OsLessonAdapter extends BaseQuickAdapter<OsLessonOut, BaseViewHolder> {
    /**
     * Same list handed to the base adapter; its size marks the last row, which hides the connector
     * image.
     */
    private List<OsLessonOut> data;
    private Context context;
    /**
     * Created on the first tap on a non-free child and reused for later taps.
     */
    private BookIntoLimit limit;
    private MyBook book;
    /**
     * Set by the first accepted child tap so later taps in any row are ignored; cleared on a null
     * child, on a child with status 0, or by reSeumClick.
     */
    private boolean isClick;

    public OsLessonAdapter(int layoutResId, @Nullable List<OsLessonOut> data, Context context, MyBook book) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
        this.book = book;
    }


    @Override
    protected void convert(BaseViewHolder helper, OsLessonOut item) {
        if (item == null) {
            return;
        }
        ImageView mInductor = helper.getView(R.id.ivOLItemInductor);
        LinearLayout layout = helper.getView(R.id.llOsLessonOutWeek);
        // Rows with a week image get the wider left padding, show the image and make it clickable;
        // rows without one hide it and use the narrower padding.
        if (TextUtils.isEmpty(item.getWeekImgUrl())) {
            layout.setPadding((int) context.getResources().getDimension(R.dimen.dp_30), 0, 0, 0);
            mInductor.setVisibility(View.GONE);
        } else {
            mInductor.setVisibility(View.VISIBLE);
            layout.setPadding((int) context.getResources().getDimension(R.dimen.dp_100), 0, 0, 0);
            Glide.with(context.getApplicationContext()).load(item.getWeekImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(mInductor);
            helper.addOnClickListener(R.id.ivOLItemInductor);
        }

        // The connector to the next row shows on every row but the last, e.g. with 4 rows
        // positions 0 to 2 show it and position 3 hides it.
        helper.setVisible(R.id.ivOLItemLianjie, helper.getLayoutPosition() == data.size() - 1 ? false : true);

        // An empty name is replaced by a single space rather than left blank.
        if (!TextUtils.isEmpty(item.getCnName())) {
            helper.setText(R.id.tvOLItemLessonName, item.getCnName());
        } else {
            helper.setText(R.id.tvOLItemLessonName, " ");
        }
        if (!TextUtils.isEmpty(item.getEnName())) {
            helper.setText(R.id.tvOLItemLessonNameEn, item.getEnName());
        } else {
            helper.setText(R.id.tvOLItemLessonNameEn, " ");
        }

        //week
        if (!TextUtils.isEmpty(item.getWeekCnName())) {
            // The week label also prefixes the resource-bank title; without a Chinese week name
            // the generic week string is used for both.
            helper.setText(R.id.tvOLItemWeekCN, item.getWeekCnName());
            helper.setText(R.id.tvOLItemWeekBank, item.getWeekCnName() + context.getString(R.string.resourse_storage));
        } else {
            helper.setText(R.id.tvOLItemWeekCN, context.getString(R.string.os_lession_adapter_week));
            helper.setText(R.id.tvOLItemWeekBank, context.getString(R.string.os_lession_adapter_week) + context.getString(R.string.resourse_storage));

        }

        // The English pair follows the same rule with fixed English suffixes.
        if (!TextUtils.isEmpty(item.getWeekEnName())) {
            helper.setText(R.id.tvOLItemWeekEN, item.getWeekEnName());
            helper.setText(R.id.tvOLItemWeekBankEn, item.getWeekEnName() + "  Resource Bank");
        } else {
            helper.setText(R.id.tvOLItemWeekEN, context.getString(R.string.os_lession_adapter_week));
            helper.setText(R.id.tvOLItemWeekBankEn, "week Resource Bank");
        }

        // The resource-bank block and its click are only set up when hasResources is non-zero.
        if (item.getHasResources() == 0) {
            helper.setVisible(R.id.rlOLItemWeekResourcr, false);
        } else {
            helper.setVisible(R.id.rlOLItemWeekResourcr, true);
            helper.addOnClickListener(R.id.rlOLItemWeekResourcr);
        }
        if (item.getChildsList() != null) {
            // Each child takes the parent's sellType before the child adapter binds it.
            for (OsLeesonChild children : item.getChildsList()) {
                children.setSellType(item.getSellType());
            }
            RecyclerView mLessonList = (RecyclerView) helper.getView(R.id.rvOLItemLessonList);
            // A new child adapter and layout manager are built on every bind, because this
            // RecyclerView is reused across rows.
            OLChildAdapters childAdapters = new OLChildAdapters(R.layout.oslessonchildsingle_item, item.getChildsList(), context);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            mLessonList.setLayoutManager(manager);
            // The decoration is added only when none exists, so a recycled row does not stack one
            // more offset on each bind.
            if (mLessonList.getItemDecorationCount() == 0) mLessonList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The first child keeps a zero offset; every later child gets a left offset of
                    // dp_m_10.
                    if (parent.getChildPosition(view) == 0) {
                        return;
                    }
                    outRect.left = (int) context.getResources().getDimension(R.dimen.dp_m_10);
                }
            });
            mLessonList.setAdapter(childAdapters);
            childAdapters.setOnItemClickListener((adapter, view, p1) -> {
                // Latch: only the first tap passes until the flag is cleared.
                if (isClick){
                    return;
                }else {
                    isClick = true;
                }
                OsLeesonChild child = item.getChildsList().get(p1);
                if (child == null) {
                    ToastUtils.showShort(context, context.getString(R.string.msg_data_error));
                    isClick = false;
                    return;
                }
                // For a non-free child the limit check runs and the latch stays set, as it also
                // does after the activity is launched.
                if (child.getFree() == 0) {
                    if (limit == null) {
                        limit = new BookIntoLimit(context);
                    }
                    limit.CheckBookLimit(book);
                    return;
                }
                // A child with status 0 only gets a message, and the latch is reset so another
                // child can be tapped.
                if (child.getStatus() == 0) {
                    ToastUtils.showShort(context, context.getString(R.string.msg_finish_last_model));
                    isClick = false;
                    return;
                }
                child.setMyBook(book);
                // The child's code is copied into moduleId, and INTODATA joins the parent and
                // child codes, e.g. codes 12 and 5 give "12_5".
                child.setModuleId(child.getCode());
                Intent intents = new Intent(context, QueryUnitDataActivity.class);
                intents.putExtra("OsLessonToData", child);
                intents.putExtra("INTODATA", item.getCode() + "_" + child.getCode());
                context.startActivity(intents);
            });
        }
    }

    /**
     * Reopens the child-tap latch; nothing else clears it after a launch or a limit check.
     */
    public void reSeumClick(){
        isClick = false;
    }
}
