/*
 * Shows an unpacked picture book one page at a time, plays each page's voice clips in order and
 * highlights their lyric text. onCreate reads the book's JSON index into a list of pages. initView
 * then shows the first page's background and prepares its first clip, and the prepared listener
 * starts playback and the lyric stepping on mHandler. After each clip the completion listener
 * moves to the page's next clip, then to the next page through the circular reveal in showNextAni,
 * and stops after the last clip of the last page. Horizontal flings change pages the same way, and
 * pageNum, orderIndex and picMediaPath are the shared cursor that all these paths read and update.
 */
package com.belvitia.lelstudent.activity.book;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.book.PicBookInfo;
import com.belvitia.lelstudent.entity.book.RectEntity;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.media.LrcHandle;
import com.belvitia.lelstudent.view.LrcView;
import com.belvitia.lelstudent.view.MagnifierView;
import com.belvitia.lelstudent.view.UnitPageFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图绘本
 */
public class PicDetailActivity extends BaseActivity implements View.OnClickListener, UnitPageFragment.CallBackValue, GestureDetector.OnGestureListener {

    @BindView(R.id.iv_unit_back)
    ImageView ivUnitBack;
    @BindView(R.id.lrcView)
    LrcView lrcView;
    @BindView(R.id.pic_book_on_or_off)
    ImageView picBookOnOrOff;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(com.melvivik.lelstudent.R.id.tv_lyric)
    RelativeLayout tvLyric;
    @BindView(R.id.ivImageRead)
    ImageView ivImageRead;

    private String TAG = "PicBookActivity---";

    /**
     * Page currently shown. During parsing it is reused as a scratch object for each page, and
     * initView then sets it to the first page.
     */
    private PicBookInfo dataInfo;
    private String filePath;
    /**
     * Collects the JSON text read by getJson, with lines appended without separators.
     */
    private StringBuffer sb = new StringBuffer();
    /**
     * Parsed pages in file order; page pageNum sits at index pageNum - 1.
     */
    private List<PicBookInfo> dataInfoS;
    private String zipFilePath; // 解压全路径
    /**
     * Folder that holds the JSON index and every background, voice and lyric file the index names;
     * initData sets it to the last subfolder it finds.
     */
    private String zipPath; // 解压全路径
    private String photoPath;
    private String audioPath;
    private String voicePath;

    /**
     * Counts from 1, so code indexes dataInfoS with pageNum - 1, and valid values run from 1 to
     * dataInfoS.size().
     */
    private int pageNum = 1;//当前页的页数
    private int orderIndex = 0;//当前页的音频索引数
    /**
     * Play state behind the play button: onClick pauses when it is true and resumes when it is
     * false, and the prepared listener sets it back to true.
     */
    private boolean isPlayPic = true;

    private boolean isOperate = false;
    private List<RectEntity> rectEntities;
    private RectEntity rectEntity;
    private Animator anim;
    private GestureDetector detector;//手势识别器
    private static final int UPDATE_LYRC = 1; //更新歌词
    /**
     * PAGE_CHANGE moves to the next lyric line, and UPDATE_LYRC moves the highlight one character
     * within that line.
     */
    private static final int PAGE_CHANGE = 2;
    private LottieAnimationView lottieAnimationView;
    private LottieAnimationView lottieAnimationViewClick;

    private List<LottieAnimationView> lottieAnimationViews;
    private String lyrcText;
    /**
     * Index into mWords and mTimeList of the next line that PAGE_CHANGE will show.
     */
    private int lyrcLine = 0;
    private Thread lyrcThread;
    private int videoPosition = Integer.MIN_VALUE;
    private boolean showLyrc = true;
    private int tag;
    /**
     * Set when playback resumes after a pause. The next PAGE_CHANGE then waits only for the rest
     * of the interrupted line, and UPDATE_LYRC continues from currentIndex.
     */
    private boolean isFromPause;
    private MagnifierView magv;
    private boolean isMag=false;
    private Integer lyrcTime=0;
    private List<Integer> mTimeList;
    private List<String> mWords;
    /**
     * True once PAGE_CHANGE has moved lyrcLine past the line on screen; a resume steps lyrcLine
     * back one so that line is shown again.
     */
    private boolean hasAddLine = false;
    /**
     * Set when the last clip of the last page has finished, so the play button prepares that
     * page's first clip again instead of resuming.
     */
    private boolean islastPlay;
    /**
     * Full path of the clip for pageNum and orderIndex, or null when the page has no clips; every
     * play path reads it.
     */
    String picMediaPath;
    private RelativeLayout clickView;
    private int imgW,imgH;//原图片的宽高
    private int ivW,ivH;//imageview的宽高
    /**
     * Set by mediaStop once the player is released, and checked by the page-change animation
     * callbacks, which can end after that.
     */
    boolean  isFinish;


    /**
     * requestWindowFeature has to run before setContentView, and the window flags are set before
     * the layout is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picbook_detail);
        ButterKnife.bind(this);
        // The player must exist before initPlay attaches its listeners and before initView
        // prepares the first clip, which the prepared listener then starts.
        picMediaPlayer = new MediaPlayer();
        initPlay();
        initData();
        // initData finishes the screen when no page was parsed; initView needs the first page.
        if (isFinishing()) {
            return;
        }
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Creates the swipe detector and wires the player listeners that drive the whole playback
     * sequence.
     */
    private void initPlay() {
        detector = new GestureDetector(this);
        // start() is issued only here, so picPlay and the resume path must leave the player
        // prepared. The lyric cursor restarts from the first line for each new voice, and the
        // play button's flag follows the audio, also when a page change starts it after a pause.
        picMediaPlayer.setOnPreparedListener(mediaPlayer -> {
            picMediaPlayer.start();
            isPlayPic = true;
            lyrcLine = 0;
            currentIndex = 0;
            hasAddLine = false;
            initPlayLyrc();
        });
        // Returning true marks the error as handled, so the completion listener is not called and
        // playback simply stops on a bad clip.
        picMediaPlayer.setOnErrorListener((mediaPlayer, i, i1) -> true);
        picMediaPlayer.setOnCompletionListener(mediaPlayer -> {
            // Pushes the highlight to endIndex + 1, past the last position UPDATE_LYRC reaches,
            // before the pending lyric steps are dropped and the text is cleared.
            lrcView.updateSpanPosition(startIndex, endIndex, endIndex + 1);
            mHandler.removeMessages(UPDATE_LYRC);
            mHandler.removeMessages(PAGE_CHANGE);
            lrcView.setText("");

            picBookOnOrOff.setImageResource(R.mipmap.pic_book_stop);
            // Example: a page with three clips uses orderIndex 0 to 2, so control reaches the page
            // change only after clip 2 ends.
            if (orderIndex < dataInfo.getOrderVoices().size() - 1) {
                orderIndex++;
                pathPlay();
                picPlay();

                islastPlay = false;

            } else {
                orderIndex = 0;
                // pageNum counts from 1, so it is below dataInfoS.size() while a later page
                // exists. showNextAni then loads that page after its animation and plays its first
                // clip.
                if (pageNum < dataInfoS.size()) {
                    pageNum++;
                    showNextAni();

                    islastPlay = false;

                } else {
                    picBookOnOrOff.setImageResource(R.mipmap.pic_book_stop);
                    isPlayPic = false;
                    islastPlay = true;
                    //当前处于最后一页，点击播放后，重新播放最后一页的音频
                    pageNum = dataInfoS.size();
                    orderIndex = 0;
                    // The path keeps pointing at the last page's first clip, so a later play tap
                    // can restart it. It is null when that page has no clips, and then the tap
                    // plays nothing.
                    if (dataInfoS.get(pageNum - 1).getOrderVoices().size() > 0) {
                        picMediaPath = zipPath + "/" + dataInfoS.get(pageNum - 1).getOrderVoices().get(orderIndex).getVoiceName();
                    } else {
                        picMediaPath = null;
                    }

                }
            }
        });
    }

    /**
     * Loads the lyric file for the current clip and starts the line stepping. It is called when a
     * clip starts and when playback resumes.
     */
    private void initPlayLyrc() {
        picBookOnOrOff.setImageResource(R.mipmap.pic_book_play);
        LrcHandle mLrcHandle = new LrcHandle();
        String lyrcPath = null;
        if (dataInfoS.get(pageNum - 1).getOrderVoices().size() > 0) {
            lyrcPath = zipPath + "/" + dataInfoS.get(pageNum - 1).getOrderVoices().get(orderIndex).getLyr();

        }

        lrcView.setDefaultSize(14, true);
        lrcView.setCurrentSize(14, true);
        lrcView.setDefaultColor(Color.BLACK);
        lrcView.setCurrentColor(Color.RED);

        // Lyrics run only when both a clip and a lyric file name exist, and with an empty time
        // list no line message is sent.
        if (picMediaPath != null && lyrcPath != null) {
            mLrcHandle.readLRC(lyrcPath);
            mTimeList = new ArrayList<>();
            mWords = new ArrayList<>();
            mWords = mLrcHandle.getWords();  //拿到歌词
            mTimeList = mLrcHandle.getTime();  //拿到时间戳
            if (mTimeList.size() > 0) {
                // Shows the line at lyrcLine at once, and each PAGE_CHANGE schedules the one after
                // it.
                mHandler.sendEmptyMessage(PAGE_CHANGE);
            }
        }
    }

    /**
     * Loads picMediaPath into the player and prepares it synchronously; playback itself begins in
     * the prepared listener. reset() returns a playing, paused or completed player to idle, the
     * only state in which setDataSource is allowed. After mediaStop has released the player, this
     * method returns without doing anything.
     */
    final void picPlay() {
        if (picMediaPlayer == null) {
            return;
        }
        picMediaPlayer.reset();
        try {
            picMediaPlayer.setDataSource(picMediaPath);
            picMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes picMediaPath from pageNum and orderIndex, and the size check guards against a
     * pageNum past the last page. Example: pageNum 2 and orderIndex 1 select the second clip of
     * dataInfoS.get(1).
     */
    private void pathPlay() {

        if (dataInfoS.size() > pageNum - 1 && dataInfoS.get(pageNum - 1).getOrderVoices().size() > 0) {
            picMediaPath = zipPath + "/" + dataInfoS.get(pageNum - 1).getOrderVoices().get(orderIndex).getVoiceName();
        } else {
            picMediaPath = null;
        }
    }

    MediaPlayer picMediaPlayer;

    /**
     * Turns each location of dataInfo into a rectangle in image-view pixels. It needs ivW and ivH,
     * so it runs from initView's layout listener, once, for the page shown at that time.
     */
    private void initRectView() {
        rectEntities = new ArrayList<>();
        for (int i = 0; i < dataInfo.getLocations().size(); i++) {
            rectEntity = rectDoo(dataInfo.getLocations().get(i).getRect());
            rectEntities.add(rectEntity);
        }
    }

    /**
     * Parses a rectangle string of the form {left,top,right,bottom} and scales it from image
     * pixels to view pixels, with a further factor of 4 on every coordinate. Example: ivW 1080 and
     * imgW 540 give sW 2.0, so a left value of 10 becomes 10 * 2.0 * 4 = 80, and the int cast cuts
     * off any fraction. With fewer than four numbers the indexing throws, and a non-number makes
     * parseDouble throw.
     */
    public RectEntity rectDoo(String rect) {
        RectEntity rectEntity = new RectEntity();
        String[] splitString = rect.replace("{", "").replace("}", "").split(",");
        double sW = (double)ivW / (double)imgW;
        double sH = (double)ivH / (double)imgH;

        int r = Double.compare(sW,sH);

        // 横向坐标按宽度缩放，纵向坐标按高度缩放
        double lef = Double.parseDouble(splitString[0]) * sW*4;
        double top = Double.parseDouble(splitString[1]) * sH*4;
        double rig = Double.parseDouble(splitString[2]) * sW*4;
        double bom = Double.parseDouble(splitString[3]) * sH*4;
        rectEntity.setLeft((int) lef);
        rectEntity.setRight((int) rig);
        rectEntity.setTop((int) top);
        rectEntity.setBottom((int) bom);

        return rectEntity;
    }

    /**
     * Shows the first page and prepares its first clip; it runs only after initData has produced
     * at least one page.
     */
    private void initView() {
        ivUnitBack.setOnClickListener(this);
        picBookOnOrOff.setOnClickListener(this);
        dataInfo = dataInfoS.get(0);
        photoPath = zipPath + "/" + dataInfo.getBgName();
        if (dataInfo.getOrderVoices().size() > 0) {
            picMediaPath = zipPath + "/" + dataInfo.getOrderVoices().get(0).getVoiceName();
        } else {
            picMediaPath = null;
        }

        // inJustDecodeBounds is false, so the whole bitmap is decoded, and outWidth and outHeight
        // then give the source image size that rectDoo scales from.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = false;
        op.inPreferredConfig = Bitmap.Config.ARGB_4444;
        Bitmap createBitmap = BitmapFactory.decodeFile(photoPath, op);

        imgW = op.outWidth;
        imgH = op.outHeight;
        ivImageRead.setImageBitmap(createBitmap);
        // The view size is known only after layout, so the rectangles are built in a one-shot
        // layout listener that removes itself after its first call.
        ivImageRead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ivW = ivImageRead.getWidth();
                ivH = ivImageRead.getHeight();
                initRectView();
                ivImageRead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Preparing here makes the prepared listener start the first clip as soon as the screen
        // opens; a first page without clips stays silent until the user swipes.
        if (picMediaPath != null) {
            try {
                picMediaPlayer.setDataSource(picMediaPath);
                picMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Finds the unpacked book under the download folder named by the zipFileName extra and reads
     * its index. Each subfolder overwrites filePath, jsonPath and zipPath, so the last directory
     * listFiles returns is used, with its TT1Click.json as the index. With no subfolder sb stays
     * empty, parsing the empty string throws, and doParsingJson closes the screen.
     */
    private void initData() {
        String zipFileName = (String) getIntent().getSerializableExtra("zipFileName");
        zipFilePath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit/" + zipFileName;
        File filebook = new File(zipFilePath);
        String jsonPath = null;
        File[] files = filebook.listFiles();
        int length = files.length;

        for (int i = 0; i < length; i++) {
            if (files[i].isDirectory()) {
                filePath = files[i].getAbsolutePath();
                jsonPath = filePath + "/TT1Click.json";
                zipPath = filePath;
            }
        }
        if (jsonPath != null) {
            getJson(jsonPath);
        }
        doParsingJson("" + sb);
    }

    /**
     * Builds one PicBookInfo for each element of the top-level JSON array. bgName names the
     * background, locations entries carry voiceName, rect and type, and orderVoices entries carry
     * Lyr and voiceName in play order. A missing key gives an empty string, and a missing array
     * leaves that list empty. A JSONException stops parsing but keeps the pages already added;
     * only an empty result shows the error toast and finishes.
     */
    private void doParsingJson(String json) {
        dataInfoS = new ArrayList<>();
        JSONArray arrayLoc = new JSONArray();
        JSONArray arrayVoi = new JSONArray();
        try {
            JSONArray array = new JSONArray(json);

            PicBookInfo.LocationInfo locationInfo = null;
            PicBookInfo.OrderVoiceInfo orderVoiceInfo = null;

            for (int i = 0; i < array.length(); i++) {
                dataInfo = new PicBookInfo();
                List<PicBookInfo.LocationInfo> locationInfos = new ArrayList<>();
                List<PicBookInfo.OrderVoiceInfo> orderVoiceInfos = new ArrayList<>();

                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject != null) {
                    String bgName = jsonObject.optString("bgName");
                    arrayLoc = jsonObject.optJSONArray("locations");
                    arrayVoi = jsonObject.optJSONArray("orderVoices");

                    dataInfo.setBgName(bgName);
                    if (arrayLoc != null) {
                        for (int i1 = 0; i1 < arrayLoc.length(); i1++) {
                            JSONObject jsonObject1 = arrayLoc.getJSONObject(i1);
                            if (jsonObject1 != null) {
                                String voiceName = jsonObject1.optString("voiceName");
                                String rect = jsonObject1.optString("rect");
                                String type = jsonObject1.optString("type");
                                locationInfo = new PicBookInfo.LocationInfo();
                                locationInfo.setVoiceName(voiceName);
                                locationInfo.setRect(rect);
                                locationInfo.setType(type);
                            }
                            locationInfos.add(locationInfo);
                        }
                    }
                    if (arrayVoi != null) {
                        for (int i1 = 0; i1 < arrayVoi.length(); i1++) {
                            JSONObject jsonObject1 = arrayVoi.getJSONObject(i1);
                            if (jsonObject1 != null) {
                                String lyr = jsonObject1.optString("Lyr");
                                String voiceName = jsonObject1.optString("voiceName");
                                orderVoiceInfo = new PicBookInfo.OrderVoiceInfo();
                                orderVoiceInfo.setVoiceName(voiceName);
                                orderVoiceInfo.setLyr(lyr);
                            }
                            orderVoiceInfos.add(orderVoiceInfo);
                        }
                    }
                }

                dataInfo.setLocations(locationInfos);
                dataInfo.setOrderVoices(orderVoiceInfos);
                dataInfoS.add(dataInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dataInfoS == null || dataInfoS.size() == 0) {
            ToastUtils.showShort(this, getString(R.string.msg_data_error));
            finish();
        }
    }

    /**
     * Reads the index file as GBK text into sb, joining lines without separators. On any read
     * error the failure is only logged and sb keeps what was read so far.
     */
    private void getJson(String path) {
        BufferedReader bw = null;
        try {
            FileInputStream in = new FileInputStream(path);
            InputStreamReader temp = new InputStreamReader(in, "GBK");  //防止中文进行编码时乱码
            bw = new BufferedReader(temp);
            String line;
            while ((line = bw.readLine()) != null) {
                sb.append(line);
            }
            temp.close();
            in.close();
            bw.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back releases the player before finishing. The play button switches between pause and
     * resume, and resuming has two paths.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_unit_back:
                mediaStop();
                finish();

                break;
            case R.id.pic_book_on_or_off:
                if (isPlayPic) {
                    // Pausing drops the pending lyric steps, but lyrcLine and currentIndex keep
                    // the position reached, for use on resume.
                    isPause = true;
                    picBookOnOrOff.setImageResource(R.mipmap.pic_book_stop);
                    picMediaPlayer.pause();
                    mHandler.removeMessages(UPDATE_LYRC);
                    mHandler.removeMessages(PAGE_CHANGE);
                    islastPlay = false;
                } else {
                    if (picMediaPath != null) {
                        // After the book has ended, the clip is prepared again from the start; the
                        // prepared listener then starts it and resets the lyric cursor.
                        if (islastPlay) {
                            picBookOnOrOff.setImageResource(R.mipmap.pic_book_play);
                            try {
                                picMediaPlayer.reset();
                                picMediaPlayer.setDataSource(picMediaPath);
                                picMediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else {
                            picBookOnOrOff.setImageResource(R.mipmap.pic_book_play);
                            // Otherwise the paused clip continues where it stopped, and the lyric
                            // stepping restarts from the interrupted line, with isFromPause
                            // shortening its first delay.
                            picMediaPlayer.start();
                            isFromPause = true;
                            // PAGE_CHANGE already moved lyrcLine past the line on screen, so one
                            // step back shows that line again.
                            if (hasAddLine) {
                                lyrcLine--;
                                hasAddLine = false;
                            }
                            initPlayLyrc();
                        }
                    }
                }
                // Flips the flag after either branch, also when there is no clip to play.
                isPlayPic = isPlayPic ? false : true;

                break;

            default:
                break;
        }
    }

    /**
     * Drops the previous page's lyric steps, shows the background for the current pageNum and
     * updates imgW and imgH. The caller has already set pageNum, reset the cursor and computed
     * picMediaPath, and starts the clip afterwards. A pageNum out of range leaves the image
     * unchanged.
     */
    final void nextPage() {

        mHandler.removeMessages(PAGE_CHANGE);
        mHandler.removeMessages(UPDATE_LYRC);
        lrcView.setText("");
        if (pageNum > 0 && pageNum <= dataInfoS.size()) {
            dataInfo = new PicBookInfo();
            dataInfo = dataInfoS.get(pageNum - 1);
            photoPath = zipPath + "/" + dataInfo.getBgName();
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = false;
            op.inPreferredConfig = Bitmap.Config.ARGB_4444;
            Bitmap createBitmap = BitmapFactory.decodeFile(photoPath, op);

            imgW = op.outWidth;
            imgH = op.outHeight;
            ivImageRead.setImageBitmap(createBitmap);
        }
    }

    /**
     * Loads the page the same way nextPage does, but also resets lyrcLine and orderIndex itself.
     */
    final void previewPage() {
        lyrcLine = 0;
        orderIndex = 0;
        mHandler.removeMessages(PAGE_CHANGE);
        mHandler.removeMessages(UPDATE_LYRC);
        lrcView.setText("");

        if (pageNum > 0 && pageNum <= dataInfoS.size()) {

            dataInfo = new PicBookInfo();
            dataInfo = dataInfoS.get(pageNum - 1);
            photoPath = zipPath + "/" + dataInfo.getBgName();
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = false;
            op.inPreferredConfig = Bitmap.Config.ARGB_4444;
            Bitmap createBitmap = BitmapFactory.decodeFile(photoPath, op);
            imgW = op.outWidth;
            imgH = op.outHeight;
            ivImageRead.setImageBitmap(createBitmap);
        }
    }


    @Override
    public void SendMessageValue(int tag) {
        this.tag = tag;
    }

    @Override
    public void onBackPressed() {

        mediaStop();
        super.onBackPressed();
    }

    /**
     * Stops all lyric stepping and releases the player. Afterwards picMediaPlayer is null, so
     * picPlay returns early, and isFinish tells the animation callbacks that the screen is
     * closing.
     */
    private void mediaStop() {
        mHandler.removeMessages(UPDATE_LYRC);
        mHandler.removeMessages(PAGE_CHANGE);

        isFinish = true;
        if (picMediaPlayer != null) {
            picMediaPlayer.reset();
            picMediaPlayer.release();
            picMediaPlayer=null;
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * A horizontal swipe of more than 120 pixels turns the page: a finger moving left goes to the
     * next page, and one moving right goes to the previous page. pageNum changes before the
     * animation, so pathPlay inside it picks the new page. A swipe at the first or last page is
     * still consumed but changes nothing.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        if (motionEvent.getX() - motionEvent1.getX() > 120) {
            if (pageNum < dataInfoS.size()) {
                ++pageNum;

                showNextAni();
            }
            return true;
        } else if (motionEvent.getX() - motionEvent1.getX() < -120) {
            if (pageNum > 1) {
                --pageNum;

                showPreviewAni();
            }
            return true;

        }
        return false;
    }

    /**
     * Switches to the page already set in pageNum behind a shrinking circular clip, then loads
     * that page and plays its first clip. The cursor is reset and picMediaPath computed before the
     * animation, so the end callback only has to load and play.
     */
    private void showPreviewAni() {
        lyrcLine = 0;
        orderIndex = 0;
        lrcView.setVisibility(View.GONE);
        picBookOnOrOff.setImageResource(R.mipmap.pic_book_stop);
        pathPlay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] location = new int[2];
            ivImageRead.getLocationInWindow(location);
            //获取自身的中心坐标
            int cx = location[0] + ivImageRead.getWidth() / 2;
            int cy = location[1] + ivImageRead.getHeight() / 2;
            // The start radius is twice the distance from the window origin to the view centre.
            // Example: a 1080 by 1920 view at the origin gives cx 540, cy 960 and finalRadius
            // about 1101, so the start radius is about 2203. That is more than the 1445 pixels
            // from either edge midpoint to the far corners, so the circle covers the view at the
            // start.
            double finalRadius = Math.hypot(cx, cy);
            // Posted to the view's message queue, so the animation is built and started on a later
            // pass of the main thread.
            ivImageRead.post(() -> {
                // Centred at cx * 2, which is the right edge for a view at the window origin, so
                // the old image closes towards the right; showNextAni centres at 0 instead.
                anim = ViewAnimationUtils.createCircularReveal(ivImageRead, cx * 2, cy, (float) finalRadius * 2.0f, 0);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setDuration(600).start();
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {


                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        //preview加载页面
                        previewPage();
                        // When the new page has a clip, it plays unless mediaStop ran during the
                        // animation. Otherwise the previous clip is stopped and the lyric view
                        // stays hidden.
                        if (picMediaPath != null) {
                            if (!isFinish){
                                lrcView.setVisibility(View.VISIBLE);
                                picPlay();
                             }
                        }else {
                            if (picMediaPlayer != null) {
                                picMediaPlayer.stop();
                            }
                            picBookOnOrOff.setImageResource(R.mipmap.pic_book_stop);
                            lrcView.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

            });
        } else {
            // Before Lollipop there is no circular reveal, so the page is loaded and played at
            // once.
            previewPage();
            picPlay();

        }
    }

    /**
     * Runs the same sequence as showPreviewAni for the following page, with the circle centred on
     * the left edge. The completion listener also uses this path to continue a book across pages.
     */
    private void showNextAni() {
        lyrcLine = 0;
        orderIndex = 0;
        lrcView.setVisibility(View.GONE);
        picBookOnOrOff.setImageResource(R.mipmap.pic_book_stop);
        pathPlay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] location = new int[2];
            ivImageRead.getLocationInWindow(location);
            //获取自身的中心坐标
            int cx = location[0] + ivImageRead.getWidth() / 2;
            int cy = location[1] + ivImageRead.getHeight() / 2;
            double finalRadius = Math.hypot(cx, cy);
            ivImageRead.post(() -> {
                anim = ViewAnimationUtils.createCircularReveal(ivImageRead, 0, cy, (float) finalRadius * 2.0f, 0);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setDuration(600).start();
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {


                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        nextPage();
                        if (picMediaPath != null) {
                            // After mediaStop the lyric view is not shown, and picPlay returns
                            // early because the player is gone.
                            if (isFinish){
                                picPlay();
                            }else {
                                lrcView.setVisibility(View.VISIBLE);
                                picPlay();
                            }
                        }else {
                            // A page without clips stops the previous clip, and stop() is called
                            // only while the player has not been released.
                            lrcView.setVisibility(View.GONE);
                            picBookOnOrOff.setImageResource(R.mipmap.pic_book_stop);
                            if (picMediaPlayer != null) {
                                picMediaPlayer.stop();
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            });
        } else {
            // Without circular reveal the next page is loaded and played at once.
            nextPage();
            picPlay();
        }
    }


    /**
     * startIndex is never assigned in this class, so highlights always begin at 0. endIndex is the
     * length of the current line, and currentIndex is the character position reached so far.
     */
    private int startIndex;
    private int endIndex;
    private int currentIndex;
    /**
     * Runs on the main looper, so every lyric step touches views on the UI thread. PAGE_CHANGE
     * steps through the lines, and UPDATE_LYRC steps through the characters of the line shown.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAGE_CHANGE:

                    // Each entry of mTimeList is used directly as the delay before the next line,
                    // so it acts as that line's duration in milliseconds. Past the last line the
                    // stepping ends and the text is cleared.
                    if (lyrcLine < mTimeList.size() && lyrcLine > -1) {

                        lyrcText = mWords.get(lyrcLine).trim();
                        lyrcTime = mTimeList.get(lyrcLine);
                        if (TextUtils.isEmpty(lyrcText)) {
                            // For an empty line, endIndex takes the line's time, which only feeds
                            // the resume delay below, since no UPDATE_LYRC is sent for such a
                            // line.
                            endIndex = lyrcTime;

                        } else {
                            endIndex = lyrcText.length();
                        }

                        if (isFromPause) {
                            // On resume, the delay covers only the unread share of the line.
                            // Example: 10 characters, currentIndex 4 and lyrcTime 3000 give (10 -
                            // 4) / 10 * 3000 = 1800 ms.
                            float f1 = endIndex - currentIndex;
                            mHandler.sendEmptyMessageDelayed(PAGE_CHANGE,(int) ((f1 / (float) endIndex) * lyrcTime));

                        } else {
                            mHandler.sendEmptyMessageDelayed(PAGE_CHANGE, lyrcTime);

                            currentIndex = 0;
                        }
                        // lyrcLine now points past the line on screen, and hasAddLine lets a
                        // resume step back to it.
                        lyrcLine++;
                        hasAddLine = true;
                        if (!TextUtils.isEmpty(lyrcText)) {
                            mHandler.sendEmptyMessage(UPDATE_LYRC);
                        }

                    } else {
                        mHandler.removeMessages(PAGE_CHANGE);
                        lrcView.setText("");
                    }
                    break;
                case UPDATE_LYRC:
                    if (msg.what == UPDATE_LYRC) {
                        lrcView.setText(lyrcText);
                        lrcView.setVisibility(View.VISIBLE);
                        // A resumed line keeps the highlight at currentIndex, while a fresh line
                        // shows it one character ahead.
                        if (isFromPause) {
                            lrcView.updateSpanPosition(startIndex, endIndex, currentIndex);
                        } else {
                            lrcView.updateSpanPosition(startIndex, endIndex, currentIndex + 1);
                        }
                        // Each character step waits lyrcTime / endIndex ms in integer division, so
                        // the highlight crosses the line in about the line's duration; 3000 ms
                        // over 10 characters gives 300 ms per step.
                        if (currentIndex < endIndex) {
                            if (isFromPause) {
                                mHandler.sendEmptyMessageDelayed(UPDATE_LYRC, (lyrcTime / endIndex));
                                // isFromPause is cleared after the first resumed step, so later
                                // lines use their full timings.
                                isFromPause = false;
                            } else {
                                mHandler.sendEmptyMessageDelayed(UPDATE_LYRC, (lyrcTime / endIndex));
                            }
                            currentIndex++;
                        } else {
                            // At the end of the line the cursor goes back to 0 and the span is set
                            // to the full length of the line.
                            currentIndex = 0;
                            mHandler.removeMessages(UPDATE_LYRC);
                            lrcView.updateSpanPosition(startIndex, endIndex, endIndex);

                        }

                    }
                    break;
            }
        }


    };

    private boolean isPause = false;

    private boolean isStopLine = false;

}
