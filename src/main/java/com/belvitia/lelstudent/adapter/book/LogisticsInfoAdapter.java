/*
 * Binds logistics tracking entries to list rows. Each row gets date, status and time text, and any
 * cellphone numbers found in the entry's text become tappable links that open the dialer. convert
 * pulls the numbers out with AppUtils into shared fields, and setTextContent then reads those
 * fields, so they hold the current row's data only during one bind call. Adapter position 0 gets
 * the accent colours and a transparent connector line, and every other row is drawn in the muted
 * colour. Tapping a link calls callPhone, which fires a dial intent and shows a toast if starting
 * it throws.
 */
package com.belvitia.lelstudent.adapter.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.LogisticsOuts;
import com.belvitia.lelstudent.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInfoAdapter extends BaseQuickAdapter<LogisticsOuts, BaseViewHolder> {
    private GradientDrawable gradientDrawable;
    /**
     * Per-bind scratch lists, overwritten by each convert call, so they are valid only while that
     * row is being bound.
     */
    private List<String> phoneList;
    private String contentStr = "";
    private Context context;
    private List<String> telList;
    private List<Integer> phoneIndexList;
    private List<Integer> telIndexList;

    public LogisticsInfoAdapter(Context context, int layoutResId, List<LogisticsOuts> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, LogisticsOuts item) {
        View view = holder.getView(R.id.vShortLine);
        TextView tvMD = holder.getView(R.id.tvMD);
        TextView tvStatu = holder.getView(R.id.tvStatu);
        ImageView ivIco = (ImageView) holder.getView(R.id.ivIco);
        TextView tvContent = holder.getView(com.melvivik.lelstudent.R.id.tvContent);

        // Null or empty text clears the view, so a recycled row does not keep the previous entry's
        // links.
        if (!TextUtils.isEmpty(item.getContext())) {
            phoneList = new ArrayList<>();
            telList = new ArrayList<>();
            contentStr = item.getContext();
            // setTextContent iterates over this result; the empty list assigned above is replaced
            // here.
            phoneList = AppUtils.checkCellphone(contentStr);//手机
            telList = AppUtils.checkTelephone(contentStr);//座机

            setTextContent(tvContent, contentStr);
        } else {
            tvContent.setText("");
        }
        // The icon background is cast to GradientDrawable, so the ivIco background in the layout
        // has to be a shape drawable; setColor then recolours it for each row.
        gradientDrawable = (GradientDrawable) ivIco.getBackground();
        // Appending "" turns any value type into text, and a null value becomes the text "null".
        holder
                .setText(R.id.tvMD, item.getMonthDay() + "")
                .setText(R.id.tvStatu, item.getStatus() + "")
                .setText(R.id.tvHM, item.getHourMinute() + "");

        // Only position 0 gets the accent colours and hides its connector segment; all other rows
        // use textTwo for the line, the dot and the text.
        if (holder.getAdapterPosition() == 0) {
            view.setBackgroundColor(Color.TRANSPARENT);
            gradientDrawable.setColor(mContext.getResources().getColor(R.color.waveTop));
            tvMD.setTextColor(mContext.getResources().getColor(R.color.textOne));
            tvStatu.setTextColor(mContext.getResources().getColor(R.color.textOne));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.textTwo));
            gradientDrawable.setColor(mContext.getResources().getColor(R.color.textTwo));
            tvMD.setTextColor(mContext.getResources().getColor(R.color.textTwo));
            tvStatu.setTextColor(mContext.getResources().getColor(R.color.textTwo));
        }
    }


    /**
     * 给逻辑信息添加跳转事件
     */
    private void setTextContent(TextView v, final String cell_content) {
        // Only phoneList drives the spans; phoneIndexList records where each number starts.
        phoneIndexList = new ArrayList<>();
        telList = new ArrayList<>();
        SpannableStringBuilder spanBuilderCellContent = new SpannableStringBuilder(
                cell_content);

        for (int i = 0; i < phoneList.size(); i++) {
            // indexOf finds the first occurrence, so a number that appears twice gets its span at
            // the same place twice and the later occurrences stay plain.
            phoneIndexList.add(cell_content.indexOf(phoneList.get(i)));
            final String phone = phoneList.get(i);
            // The span starts at the number's first index and runs for 11 characters; e.g. a
            // number found at index 5 covers characters 5 through 15, with the end exclusive.
            spanBuilderCellContent.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            // The number is copied into a final local so each span dials its own number.
                            callPhone(phone);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Links use the waveTop accent with no underline; super runs first so
                            // the default link state is set before these overrides.
                            ds.setColor(mContext.getResources().getColor(R.color.waveTop));

                            ds.setUnderlineText(false);
                        }
                    }, cell_content.indexOf(phoneList.get(i)),
                    cell_content.indexOf(phoneList.get(i)) + 11,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A highlight colour of 0 is fully transparent, so tapping a link leaves no coloured
        // background.
        v.setHighlightColor(0);
        v.setText(spanBuilderCellContent);
        // LinkMovementMethod is what routes touches to ClickableSpan.onClick; without it the links
        // render but do not respond.
        v.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * @param phone 跳拨号界面
     */
    public void callPhone(String phone) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // it needs no call permission.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.msg_error_cant_call), Toast.LENGTH_SHORT).show();
        }
    }
}
