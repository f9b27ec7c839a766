/*
 * Shows a page's key words and key sentences in two horizontal lists and plays a clip when an item
 * is tapped. onCreate reads the PicGlyInfo from the "PicFragmentData" argument. onCreateView then
 * binds the views, creates one MediaPlayer, applies fonts and builds the adapters, and only after
 * that attaches item listeners, because those need the adapters to exist. Visibility reported
 * through setUserVisibleHint gates playback and stops it when the page is hidden. Images and audio
 * are read from the folder given by PicGlyInfo.getFilePath, and onDestroyView unbinds the views
 * and releases the player.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.practice.PicGlyInfo;
import com.belvitia.lelstudent.entity.practice.VoiceKeySentence;
import com.belvitia.lelstudent.entity.practice.VoiceKeyWord;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.ViewChild;
import com.belvitia.lelstudent.utils.lelConsts;

import java.io.IOException;
import java.util.List;

/**
 * 重点词句内容
 */
public class GlyContentFragment extends PicBaseFragment {

    /**
     * Returned by ButterKnife.bind in onCreateView and unbound in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.tvWord)
    TextView tvWord;
    @BindView(R.id.rlWord)
    RelativeLayout rlWord;
    @BindView(R.id.tvSentence)
    TextView tvSentence;
    @BindView(R.id.rlSentence)
    RelativeLayout rlSentence;
    @BindView(R.id.rvWord)
    RecyclerView rvWord;
    @BindView(R.id.rvSentence)
    RecyclerView rvSentence;

    private Context context;
    private String zipFilePath;
    private String picMediaPath;
    private PicGlyInfo picGlyInfo;
    private SentenceAdapter sentenceAdapter;
    private WordAdapter wordAdapter;
    /**
     * A single player is reused for every tap; it is created per view in onCreateView and released
     * and nulled in onDestroyView.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Starts false, so taps do nothing until setUserVisibleHint reports the page as visible.
     */
    private boolean isCanSee = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when there are no arguments; init then returns early, so no adapters and
            // no listeners are created.
            picGlyInfo = (PicGlyInfo) getArguments().getSerializable("PicFragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rlPracticeView = inflater.inflate(R.layout.activity_pic_gly_content, container, false);
        unbinder = ButterKnife.bind(this, rlPracticeView);
        context = getActivity();
        mediaPlayer = new MediaPlayer();
        setView();
        init();
        setListener();
        return rlPracticeView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isCanSee = true;
        } else {
            // Hiding the page stops any clip, so audio does not keep playing from a page that is
            // no longer visible.
            isCanSee = false;
            FragmentChoseUtils.stopPlay(mediaPlayer);
        }
    }

    private void setListener() {
        // adapters are only created when there is data to show
        if (sentenceAdapter != null) {
            // position indexes the list from getVoiceKeySentence directly; it lines up because the
            // adapter was built from that same getter.
            sentenceAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (!isCanSee){
                    return;
                }
                if (picGlyInfo != null) {
                    String voiceName = picGlyInfo.getVoiceKeySentence().get(position).getVoiceName();
                    // Items without a voice name are skipped without any feedback.
                    if (!TextUtils.isEmpty(voiceName)) {
                        playContent(voiceName);
                    }
                }
            });
        }
        if (wordAdapter != null) {
            wordAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (!isCanSee){
                    return;
                }
                if (picGlyInfo != null) {
                    // Same lookup as for sentences, but against the word list.
                    String voiceName = picGlyInfo.getVoiceKeyWord().get(position).getVoiceName();
                    if (!TextUtils.isEmpty(voiceName)) {
                        playContent(voiceName);
                    }
                }
            });
        }
    }

    private void init() {
        if (picGlyInfo == null) {
            return;
        }
        zipFilePath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentPic/" + picGlyInfo.getBookName() + "/" + picGlyInfo.getVersion();
        // Both lists scroll sideways, one row each.
        rvWord.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvSentence.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setWordAdpater();
        setSentenceAdapter();
    }

    private void setSentenceAdapter() {
        // With an empty list no adapter is made and setAdapter receives null, which leaves that
        // RecyclerView blank; an existing adapter instead gets the new data, even when it is
        // empty.
        if (sentenceAdapter == null) {
            if (picGlyInfo.getVoiceKeySentence().size() > 0) {
                sentenceAdapter = new SentenceAdapter(R.layout.pic_sentence_item, picGlyInfo.getVoiceKeySentence());
            }
        } else {
            sentenceAdapter.setNewData(picGlyInfo.getVoiceKeySentence());
        }
        rvSentence.setAdapter(sentenceAdapter);
    }

    private void setWordAdpater() {
        // Same rule as setSentenceAdapter: build the adapter only for a non-empty list, otherwise
        // refresh the existing one.
        if (wordAdapter == null) {
            if (picGlyInfo.getVoiceKeyWord().size() > 0) {
                wordAdapter = new WordAdapter(R.layout.pic_word_item, picGlyInfo.getVoiceKeyWord());
            }
        } else {
            wordAdapter.setNewData(picGlyInfo.getVoiceKeyWord());
        }
        rvWord.setAdapter(wordAdapter);
    }

    private void playContent(String voiceName) {
        // reset returns the player to its idle state, so it accepts a new data source even while a
        // clip is playing or has finished.
        mediaPlayer.reset();
        // The path is the page folder plus the file name; for example, folder "/x" and "a.mp3"
        // give "/x/a.mp3".
        String picMediaPath = picGlyInfo.getFilePath() + "/" + voiceName;
        try {
            mediaPlayer.setDataSource(picMediaPath);
            // prepare runs synchronously on the calling thread before start; a missing or
            // unreadable file prints the trace and returns without playing.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.start();
    }

    private void setView() {
        ViewChild.setTypeFace(getActivity(), tvWord);
        ViewChild.setTypeFace(getActivity(), tvSentence);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Stop first if a clip is playing, then release; nulling the field afterwards marks the
        // player as gone.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release(); // 解除资源
            mediaPlayer = null;
        }
    }

    /**
     * Binds each key word's English text, Chinese text and picture, decoding the picture from the
     * page folder on every bind.
     */
    private class WordAdapter extends BaseQuickAdapter<VoiceKeyWord, BaseViewHolder> {

        public WordAdapter(int layoutResId, List<VoiceKeyWord> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VoiceKeyWord item) {
            TextView tvSenContent = (TextView) helper.getView(R.id.tvWordEng);
            TextView tvWordChi = (TextView) helper.getView(R.id.tvWordChi);
            ImageView ivWordImg = (ImageView) helper.getView(R.id.ivWordImg);
            ViewChild.setTypeFace(context, (TextView) helper.getView(R.id.tvWordEng));
            ViewChild.setTypeFace(context, (TextView) helper.getView(R.id.tvWordChi));
            tvSenContent.setText(item.getEngText());
            tvWordChi.setText(item.getCnText());
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            // ARGB_4444 asks for two bytes per pixel instead of four, halving bitmap memory at the
            // cost of colour depth.
            option.inPreferredConfig = Bitmap.Config.ARGB_4444;
            String iconPath = picGlyInfo.getFilePath() + "/" + item.getImgName();
            // decodeFile returns null for a missing or undecodable file, and a null bitmap clears
            // the image view.
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath, option);
            ivWordImg.setImageBitmap(bitmap);
            //增加子控件监听
            helper.addOnClickListener(com.melvivik.lelstudent.R.id.ivPlay);
        }
    }

    /**
     * Binds each key sentence's English text and picture, decoding the picture the same way
     * WordAdapter does.
     */
    private class SentenceAdapter extends BaseQuickAdapter<VoiceKeySentence, BaseViewHolder> {

        public SentenceAdapter(int layoutResId, List<VoiceKeySentence> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final VoiceKeySentence item) {
            TextView tvSenContent = (TextView) helper.getView(R.id.tvSenContent);
            ImageView ivSenImg = (ImageView) helper.getView(R.id.ivSenImg);
            ViewChild.setTypeFace(context, (TextView) helper.getView(R.id.tvSenContent));
            tvSenContent.setText(item.getEngText());
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            option.inPreferredConfig = Bitmap.Config.ARGB_4444;
            // 加载本地图片
            String iconPath = picGlyInfo.getFilePath() + "/" + item.getImgName();
            // Logs the resolved image path for every bound row.
            LogUtil.e("TAGIConPath", iconPath);
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath, option);
            ivSenImg.setImageBitmap(bitmap);
        }
    }
}
