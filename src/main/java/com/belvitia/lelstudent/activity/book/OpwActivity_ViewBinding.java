/*
 * Connects OpwActivity's view fields to the views in its layout. ButterKnife.bind(this) in
 * onCreate finds this class by name and builds it with the activity. The constructor looks up each
 * view by id and assigns it, cast to the field's type, and unbind clears every field. Each
 * instance can be unbound only once.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.ObservableScrollView;

public class OpwActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind to mark the bindings as cleared.
     */
    private OpwActivity target;

    /**
     * Looks views up from the window's decor view, so the layout must already be set with
     * setContentView.
     */
    public OpwActivity_ViewBinding(OpwActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OpwActivity_ViewBinding(OpwActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field in the message,
        // when the id is missing or the view is of another type, so a layout change that drops any
        // of these views fails here at startup.
        target.ivOpwBg = Utils.findRequiredViewAsType(source, R.id.ivOpwBg, "field 'ivOpwBg'", ImageView.class);
        target.OpwSvBg = Utils.findRequiredViewAsType(source, R.id.OpwSvBg, "field 'OpwSvBg'", HorizontalScrollView.class);
        target.lottitOpwAnim1 = Utils.findRequiredViewAsType(source, R.id.lottitOpwAnim1, "field 'lottitOpwAnim1'", LottieAnimationView.class);
        target.ivOpwBookTips = Utils.findRequiredViewAsType(source, R.id.ivOpwBookTips, "field 'ivOpwBookTips'", ImageView.class);
        target.ivOpwBookTipsLin = Utils.findRequiredViewAsType(source, R.id.ivOpwBookTipsLin, "field 'ivOpwBookTipsLin'", ImageView.class);
        target.llOpwBookRVGuid = Utils.findRequiredViewAsType(source, R.id.llOpwBookRVGuid, "field 'llOpwBookRVGuid'", LinearLayout.class);
        target.ivOpwSecondBookTipsNotId = Utils.findRequiredViewAsType(source, R.id.ivOpwSecondBookTipsNotId, "field 'ivOpwSecondBookTipsNotId'", ImageView.class);
        target.llOpwBookRVGuidSec = Utils.findRequiredViewAsType(source, R.id.llOpwBookRVGuidSec, "field 'llOpwBookRVGuidSec'", RelativeLayout.class);
        target.rvOpwBookList = Utils.findRequiredViewAsType(source, R.id.rvOpwBookList, "field 'rvOpwBookList'", RecyclerView.class);
        target.obsOpwContent = Utils.findRequiredViewAsType(source, R.id.obsOpwContent, "field 'obsOpwContent'", ObservableScrollView.class);
        target.ivOpwLanghua = Utils.findRequiredViewAsType(source, R.id.ivOpwLanghua, "field 'ivOpwLanghua'", ImageView.class);
        target.ivOpwDongHua = Utils.findRequiredViewAsType(source, R.id.ivOpwDongHua, "field 'ivOpwDongHua'", ImageView.class);
        target.ivOpwBookBack = Utils.findRequiredViewAsType(source, R.id.ivOpwBookBack, "field 'ivOpwBookBack'", ImageView.class);
        target.ivOpwBookProjectionSBtn = Utils.findRequiredViewAsType(source, R.id.ivOpwBookProjectionSBtn, "field 'ivOpwBookProjectionSBtn'", ImageView.class);
        target.ivOpwBookHelp = Utils.findRequiredViewAsType(source, R.id.ivOpwBookHelp, "field 'ivOpwBookHelp'", ImageView.class);
        target.tvOpwBookName = Utils.findRequiredViewAsType(source, R.id.tvOpwBookName, "field 'tvOpwBookName'", TextView.class);
        target.ivOpwBookLog = Utils.findRequiredViewAsType(source, R.id.ivOpwBookLog, "field 'ivOpwBookLog'", ImageView.class);
        target.ivOpwBookGuidYun1 = Utils.findRequiredViewAsType(source, R.id.ivOpwBookGuidYun1, "field 'ivOpwBookGuidYun1'", ImageView.class);
        target.ivOpwBookGuidYun2 = Utils.findRequiredViewAsType(source, R.id.ivOpwBookGuidYun2, "field 'ivOpwBookGuidYun2'", ImageView.class);
        target.vvOpwGuid = Utils.findRequiredViewAsType(source, R.id.vvOpwGuid, "field 'vvOpwGuid'", VideoView.class);
        target.tvOpwClick = Utils.findRequiredViewAsType(source, R.id.tvOpwClick, "field 'tvOpwClick'", TextView.class);
        target.rlShowFaillingAn = Utils.findRequiredViewAsType(source, R.id.rlShowFaillingAn, "field 'rlShowFaillingAn'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        OpwActivity target = this.target;
        // A second unbind throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first so that any later call hits the check above.
        this.target = null;

        target.ivOpwBg = null;
        target.OpwSvBg = null;
        target.lottitOpwAnim1 = null;
        target.ivOpwBookTips = null;
        target.ivOpwBookTipsLin = null;
        target.llOpwBookRVGuid = null;
        target.ivOpwSecondBookTipsNotId = null;
        target.llOpwBookRVGuidSec = null;
        target.rvOpwBookList = null;
        target.obsOpwContent = null;
        target.ivOpwLanghua = null;
        target.ivOpwDongHua = null;
        target.ivOpwBookBack = null;
        target.ivOpwBookProjectionSBtn = null;
        target.ivOpwBookHelp = null;
        target.tvOpwBookName = null;
        target.ivOpwBookLog = null;
        target.ivOpwBookGuidYun1 = null;
        target.ivOpwBookGuidYun2 = null;
        target.vvOpwGuid = null;
        target.tvOpwClick = null;
        target.rlShowFaillingAn = null;
    }
}
