/*
 * Shows a page's heading screen: a title in an asset font, three note lines and a background
 * image, all taken from the PicGlyInfo passed as the "PicFragmentData" argument. onCreate reads
 * that argument, onCreateView binds the views and fills them through initView, and onDestroyView
 * unbinds. Without the argument, the views keep whatever the layout defines.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.practice.PicGlyInfo;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.lelConsts;

/**
 * 栏目展示界面
 */

public class GlyListFragment extends PicBaseFragment {

    Unbinder unbinder;
    @BindView(com.melvivik.lelstudent.R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBookImg)
    ImageView ivBookImg;
    @BindView(R.id.tvKeyWord)
    TextView tvKeyWord;
    @BindView(R.id.tvKeySentence)
    TextView tvKeySentence;
    @BindView(com.melvivik.lelstudent.R.id.tvPage)
    TextView tvPage;
    @BindView(R.id.rlView)
    LinearLayout rlView;
    @BindView(R.id.ivPicListCar)
    ImageView ivPicListCar;
    @BindView(R.id.rlShow)
    RelativeLayout rlShow;

    private String zipFilePath;
    private PicGlyInfo picGlyInfo;
    private String titleStr;
    private String wordCount;
    private String sentenceCount;
    private String wordStr;
    private String sentenceStr;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            picGlyInfo = (PicGlyInfo) getArguments().getSerializable("PicFragmentData");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rlPracticeView = inflater.inflate(R.layout.activity_pic_gly_list, container, false);
        unbinder = ButterKnife.bind(this, rlPracticeView);
        context = getActivity();
        initView();
        setListener();
        return rlPracticeView;
    }

    private void setListener() {

    }

    private void initView() {
        if (picGlyInfo == null) {
            return;
        }
        // The two log lines bracket initView's work with millisecond timestamps, so their
        // difference is its running time; for example, 1000 and 1040 mean 40 ms.
        LogUtil.e("PicListFragment", "耗时开始：" + System.currentTimeMillis());
        zipFilePath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentPic/" + picGlyInfo.getBookName() + "/" + picGlyInfo.getVersion();
        // The font is loaded from assets on every call, and createFromAsset throws if the file is
        // absent.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvantGardeLT-Demi.ttf");
        tvTitle.setTypeface(tf);
        // Appending "" turns a null title into the text "null" instead of passing null to setText.
        tvTitle.setText(picGlyInfo.getTitle() + "");
        // getNoteLists must hold at least three entries, or get fails. Index 0 feeds the key-word
        // line, 1 the key-sentence line and 2 the page line, each shown as number, two spaces,
        // then text.
        tvKeyWord.setText(picGlyInfo.getNoteLists().get(0).getNoteNumber() + "  " + picGlyInfo.getNoteLists().get(0).getNoteStr());
        tvKeySentence.setText(picGlyInfo.getNoteLists().get(1).getNoteNumber() + "  " + picGlyInfo.getNoteLists().get(1).getNoteStr());
        tvPage.setText(picGlyInfo.getNoteLists().get(2).getNoteNumber() + "  " + picGlyInfo.getNoteLists().get(2).getNoteStr());
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = false;
        // Two bytes per pixel, as in GlyContentFragment's adapters.
        option.inPreferredConfig = Bitmap.Config.ARGB_4444;
        // 加载本地图片
        Bitmap bitmap = BitmapFactory.decodeFile(picGlyInfo.getFilePath() + "/" + picGlyInfo.getBgImgName(), option);
        // A missing or undecodable file yields a null bitmap, which leaves the view empty.
        ivBookImg.setImageBitmap(bitmap);
        LogUtil.e("PicListFragment", "耗时开始11：" + System.currentTimeMillis());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the eight bound views once this page's view is destroyed.
        unbinder.unbind();
    }


}
