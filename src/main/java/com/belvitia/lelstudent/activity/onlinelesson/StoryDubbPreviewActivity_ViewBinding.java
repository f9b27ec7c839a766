/*
 * Binds each layout view to the matching package-visible field of StoryDubbPreviewActivity and
 * clears those fields again on unbind. Construction looks up every view by id and fails fast if a
 * view is missing or has the wrong type. unbind nulls every field and may be called only once per
 * binding.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

public class StoryDubbPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while bindings are live; unbind sets it to null to mark them cleared.
     */
    private StoryDubbPreviewActivity target;

    /**
     * Uses the window's decor view as the lookup root, so the content view must already be set;
     * the activity calls setContentView before ButterKnife.bind.
     */
    public StoryDubbPreviewActivity_ViewBinding(StoryDubbPreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is absent under source or the view is not of the given class.
     * The quoted field name is used only in that error message.
     */
    public StoryDubbPreviewActivity_ViewBinding(StoryDubbPreviewActivity target, View source) {
        this.target = target;

        // Each id here matches the one in the field's @BindView annotation, including the R class
        // it is taken from, so a layout change must update both places.
        target.tvDubShowTotalScore = Utils.findRequiredViewAsType(source, R.id.tvDubShowTotalScore, "field 'tvDubShowTotalScore'", TextView.class);
        target.llDubShowTotalScoreBg = Utils.findRequiredViewAsType(source, R.id.llDubShowTotalScoreBg, "field 'llDubShowTotalScoreBg'", LinearLayout.class);
        target.tvDubShowResultBg = Utils.findRequiredViewAsType(source, R.id.tvDubShowResultBg, "field 'tvDubShowResultBg'", TextView.class);
        target.svDubShowResult = Utils.findRequiredViewAsType(source, R.id.svDubShowResult, "field 'svDubShowResult'", ScrollView.class);
        target.ivSDPreviewBack = Utils.findRequiredViewAsType(source, R.id.ivSDPreviewBack, "field 'ivSDPreviewBack'", ImageView.class);
        // vvSDPreview gets the same required lookup, so the activity's later null checks on it
        // only matter after unbind.
        target.vvSDPreview = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.vvSDPreview, "field 'vvSDPreview'", VideoView.class);
        target.tvSDPreviewRusltScore = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvSDPreviewRusltScore, "field 'tvSDPreviewRusltScore'", TextView.class);
        target.xcppreciseProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcppreciseProgress, "field 'xcppreciseProgress'", XCRoundProgressBar.class);
        target.xcpfluentProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcpfluentProgress, "field 'xcpfluentProgress'", XCRoundProgressBar.class);
        target.xcpcompProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcpcompProgress, "field 'xcpcompProgress'", XCRoundProgressBar.class);
        target.tvSDPreviewRusltSave = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvSDPreviewRusltSave, "field 'tvSDPreviewRusltSave'", TextView.class);
        target.tvSDPreviewRusltRealse = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvSDPreviewRusltRealse, "field 'tvSDPreviewRusltRealse'", TextView.class);
        target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
        target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
        target.rlPreviewRight = Utils.findRequiredViewAsType(source, R.id.rlPreviewRight, "field 'rlPreviewRight'", RelativeLayout.class);
        target.xcpDSPreciseProgress = Utils.findRequiredViewAsType(source, R.id.xcpDSPreciseProgress, "field 'xcpDSPreciseProgress'", XCRoundProgressBar.class);
        target.xcpDSFluentProgress = Utils.findRequiredViewAsType(source, R.id.xcpDSFluentProgress, "field 'xcpDSFluentProgress'", XCRoundProgressBar.class);
        target.xcpDSCompProgress = Utils.findRequiredViewAsType(source, R.id.xcpDSCompProgress, "field 'xcpDSCompProgress'", XCRoundProgressBar.class);
        target.tvDubShowAgainBtn = Utils.findRequiredViewAsType(source, R.id.tvDubShowAgainBtn, "field 'tvDubShowAgainBtn'", TextView.class);
        target.tvDubShowCompleteBtn = Utils.findRequiredViewAsType(source, R.id.tvDubShowCompleteBtn, "field 'tvDubShowCompleteBtn'", TextView.class);
        target.rlPreviewRightBg = Utils.findRequiredViewAsType(source, R.id.rlPreviewRightBg, "field 'rlPreviewRightBg'", RelativeLayout.class);
        target.tvSDPreviewTitle = Utils.findRequiredViewAsType(source, R.id.tvSDPreviewTitle, "field 'tvSDPreviewTitle'", TextView.class);
        target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
        target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
        target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
        target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StoryDubbPreviewActivity target = this.target;
        // A second call to unbind lands here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so even a partially completed unbind counts as
        // done.
        this.target = null;

        // After this the activity's view fields are null. Code that can run later must null-check
        // them, as onResume, onPause and onDestroy do with vvSDPreview.
        target.tvDubShowTotalScore = null;
        target.llDubShowTotalScoreBg = null;
        target.tvDubShowResultBg = null;
        target.svDubShowResult = null;
        target.ivSDPreviewBack = null;
        target.vvSDPreview = null;
        target.tvSDPreviewRusltScore = null;
        target.xcppreciseProgress = null;
        target.xcpfluentProgress = null;
        target.xcpcompProgress = null;
        target.tvSDPreviewRusltSave = null;
        target.tvSDPreviewRusltRealse = null;
        target.tvGameCommonShowWC = null;
        target.rlCommonShowWechartBg = null;
        target.rlPreviewRight = null;
        target.xcpDSPreciseProgress = null;
        target.xcpDSFluentProgress = null;
        target.xcpDSCompProgress = null;
        target.tvDubShowAgainBtn = null;
        target.tvDubShowCompleteBtn = null;
        target.rlPreviewRightBg = null;
        target.tvSDPreviewTitle = null;
        target.llCommonShowshareFriend = null;
        target.llCommonShowshareAll = null;
        target.llCommonShowshareFb = null;
        target.llCommonShowSaveAll = null;
    }
}
