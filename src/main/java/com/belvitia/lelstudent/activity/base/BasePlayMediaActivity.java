/*
 * Base for audio and video play screens that measures how long each screen stays visible and
 * reports it as a browse event. onCreate stamps a start time, onRestart stamps it again, and
 * onStop turns it into seconds and reports it under the label for the current type. Subclasses
 * call initType with TYPE_AUDIO or TYPE_VIDEO, which also loads the matching cached template id
 * from the DailyMark preferences.
 */
package com.belvitia.lelstudent.activity.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.StatsConfig;
import com.belvitia.lelstudent.utils.StringTUtils;

import java.util.HashMap;
import java.util.Map;

public class BasePlayMediaActivity extends BaseActivity {

    protected Context context;

    protected float time;
    private long useTime;                     //用户体验时长
    protected SharedPreferences sharedPreferences;
    protected String templeIdLoc;//缓存播放模板id

    protected final int TYPE_AUDIO = 1;//听儿歌
    protected final int TYPE_VIDEO = 2;//看动画

    /**
     * Stays 0 until initType runs; 0 matches neither type constant, so onStop then reports nothing
     * and initSPCache leaves templeIdLoc null.
     */
    private int type;

    protected lelCommonRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    /**
     * The start time is taken at creation and on restart, and onStop turns it into elapsed time.
     */
    private void init(){
        context = this;
        // These preferences are opened in onCreate, so a subclass must call initType after
        // super.onCreate for initSPCache to read from them.
        sharedPreferences = getSharedPreferences("DailyMark", MODE_PRIVATE);
        request = lelCommonRequest.getInstance();
        useTime = System.currentTimeMillis();
    }

    /**
     * 初始化当前播放类型与模板id
     * @param type
     */
    protected void initType(int type){
        this.type = type;
        initSPCache();
    }

    protected void initSPCache(){
        if(type == TYPE_AUDIO){
            //缓存播放模板id
            templeIdLoc = (String) StringTUtils.getCachePrf("SongMarkTempleId", sharedPreferences);
        }else if(type == TYPE_VIDEO){
            //缓存播放模板id
            templeIdLoc = (String) StringTUtils.getCachePrf("WatchMarkTempleId", sharedPreferences);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        useTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();

        //时间统计
        useTime = System.currentTimeMillis() - useTime;
        // Example: stopping 90,500 ms after the start stamp gives time = 90.5 seconds.
        time = useTime / 1000f;

        //停止使用
        Map<String, String> mAction = new HashMap<>();
        if(type == TYPE_AUDIO){//听儿歌
            mAction.put("HearSong-FingerABC", "使用听儿歌");
            StatsConfig.onBrowseEvent(this, "听儿歌",time);
        }else if(type == TYPE_VIDEO){//看动画
            mAction.put("Watch-FingerABC", "使用看动画");
            StatsConfig.onBrowseEvent(this, "看动画",time);
        }
    }
}
