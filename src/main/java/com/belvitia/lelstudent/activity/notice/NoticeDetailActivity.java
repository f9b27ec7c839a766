/*
 * Shows one notice taken from either of two intent extras, then tells the server that it was read.
 * initData picks the source, showNotice fills the text views and lays out the pictures, and
 * setRead sends noticeId, rangeType and the school's corporationGuid. Tapping a picture opens
 * ImageDetailActivity at that picture's index. ButterKnife binds the view fields in onCreate
 * before initData uses them.
 */
package com.belvitia.lelstudent.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.NoticeListGridViewAdapter;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.notice.NoticeForSchOut;
import com.belvitia.lelstudent.entity.request.NoticeItem;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.DensityUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.MyGridView;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One notice: title, time, publisher, text and pictures. It comes whole as "NoticeItemClass", or
 * from a list as "NoticeStu" with its "rangeType" (1 school, 2 class, 3 system); opening it marks
 * it read.
 */
public class NoticeDetailActivity extends BaseActivity {
    @BindView(R.id.ivNoticeBack)
    ImageView ivNoticeBack;
    @BindView(com.melvivik.lelstudent.R.id.tvNoticeDetailTitle)
    TextView tvNoticeDetailTitle;
    @BindView(com.melvivik.lelstudent.R.id.tvNoticeDetailTime)
    TextView tvNoticeDetailTime;
    @BindView(com.melvivik.lelstudent.R.id.tvNoticeDetailContent)
    TextView tvNoticeDetailContent;
    @BindView(com.melvivik.lelstudent.R.id.ivNoticeOnePicture)
    ImageView ivNoticeOnePicture;
    @BindView(com.melvivik.lelstudent.R.id.gvNoticeDetailImgs)
    MyGridView gvNoticeDetailImgs;
    @BindView(R.id.noticeTitleNotId)
    RelativeLayout noticeTitleNotId;
    @BindView(com.melvivik.lelstudent.R.id.tvCreater)
    TextView tvCreater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        // The binding has to run before the listener is set and before initData, because both use
        // these fields. The binding is kept in unbinder.
        unbinder = ButterKnife.bind(this);
        ivNoticeBack.setOnClickListener(v -> finish());
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // When both extras are present, "NoticeItemClass" wins; "NoticeStu" is read only when it
        // is absent.
        NoticeItem item = (NoticeItem) intent.getSerializableExtra("NoticeItemClass");
        if (item != null) {
            showNotice(item.getNoticeTitle(), item.getReleaseTime(), item.getOperatorName(),
                    item.getNoticeContent(), item.getImageUrl());
            // A notice handed over already marked read needs no second mark.
            if (!item.isReadSeted()) {
                // On this path rangeType comes from the item itself, while the "NoticeStu" path
                // reads it from a separate extra.
                setRead(item.getNoticeId(), item.getRangeType());
            }
            return;
        }
        NoticeForSchOut notice = (NoticeForSchOut) intent.getSerializableExtra("NoticeStu");
        if (notice == null) {
            // With neither extra present, the views keep their layout text and nothing is marked
            // read.
            return;
        }
        showNotice(notice.getNoticeTitle(), notice.getReleaseTime(), notice.getOperatorName(),
                notice.getNoticeContent(), notice.getImageUrl());
        // A missing "rangeType" extra sends 0, which is none of the values 1, 2 or 3.
        setRead(notice.getNoticeId(), intent.getIntExtra("rangeType", 0));
    }

    private void showNotice(String title, String time, String publisher, String content, String imageUrl) {
        tvNoticeDetailTitle.setText(TextUtils.isEmpty(title) ? "  " : title);
        tvNoticeDetailTime.setText(TextUtils.isEmpty(time) ? "  " : time);
        // The publisher label is added only when a publisher exists; otherwise the line shows two
        // spaces like the other empty fields.
        tvCreater.setText(TextUtils.isEmpty(publisher) ? "  " : getString(R.string.notice_publisher) + publisher);
        tvNoticeDetailContent.setText(TextUtils.isEmpty(content) ? "  " : content);
        if (TextUtils.isEmpty(imageUrl)) {
            ivNoticeOnePicture.setVisibility(View.GONE);
            gvNoticeDetailImgs.setVisibility(View.GONE);
            return;
        }
        // With exactly one address, the single image view is used. Any other count falls through
        // to the grid, and an empty list gives three columns and no cells.
        List<String> urlList = StringTUtils.urlList(imageUrl);
        if (urlList.size() == 1) {
            gvNoticeDetailImgs.setVisibility(View.GONE);
            ivNoticeOnePicture.setVisibility(View.VISIBLE);
            Glide.with(this).load(urlList.get(0)).placeholder(R.mipmap.zhanweitu).error(R.mipmap.zhanweitu)
                    .fitCenter().into(ivNoticeOnePicture);
            // Tapping the single picture opens the viewer at index 0.
            ivNoticeOnePicture.setOnClickListener(v -> showPicture(urlList, 0));
            return;
        }
        ivNoticeOnePicture.setVisibility(View.GONE);
        gvNoticeDetailImgs.setVisibility(View.VISIBLE);
        // Two or four pictures go two to a row, any other number three to a row.
        int columns = urlList.size() == 2 || urlList.size() == 4 ? 2 : 3;
        gvNoticeDetailImgs.setNumColumns(columns);
        // The cell width is the screen width minus 32dp, divided by the number of columns. For
        // example, a 1080px screen at density 3 gives (1080 - 96) / 3 = 328px per cell, or 492px
        // with two columns.
        int width = (StringTUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 32)) / columns;
        NoticeListGridViewAdapter adapter = new NoticeListGridViewAdapter(urlList, this, width);
        // The adapter reports the tapped position, and that position becomes the viewer's starting
        // index.
        adapter.setHomeGridItemOnClickListener(position -> showPicture(urlList, position));
        gvNoticeDetailImgs.setAdapter(adapter);
    }

    private void showPicture(List<String> urlList, int index) {
        Intent intent = new Intent(this, ImageDetailActivity.class);
        // The whole list is sent along with the tapped index.
        intent.putExtra("pictures", (Serializable) urlList);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * rangeType is an Object so it can take both the item's own value and the int from the extra;
     * JSONObject.put stores it as it is.
     */
    private void setRead(String noticeId, Object rangeType) {
        // Without a notice id, no request is sent.
        if (TextUtils.isEmpty(noticeId)) {
            return;
        }
        try {
            CorporationInfo corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation",
                    getSharedPreferences("StudentUser", Context.MODE_PRIVATE));
            // OuterParametersToken supplies the outer request body, and the notice fields go under
            // "data".
            JSONObject json = StringTUtils.OuterParametersToken(this);
            JSONObject data = new JSONObject();
            if (corporationInfo != null) {
                data.put("corporationGuid", corporationInfo.getCorporationGuid());
            }
            data.put("noticeId", noticeId);
            data.put("rangeType", rangeType);
            json.put("data", data);
            // Success and network failure pass silently; only a server error shows its message.
            lelCommonRequest.getInstance().upLoadData(json.toString(), lelConsts.GET_NOTICEITEM_HAVEREAD,
                    new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                        @Override
                        public void onRequsetResultUI() {
                        }

                        @Override
                        public void onSuccess(com.alibaba.fastjson.JSONObject object) {
                        }

                        @Override
                        public void onFailures(Exception e) {
                        }

                        @Override
                        public void onError(String error) {
                            StringTUtils.requestBackLogShow(NoticeDetailActivity.this, error);
                        }
                    }, "Common");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
