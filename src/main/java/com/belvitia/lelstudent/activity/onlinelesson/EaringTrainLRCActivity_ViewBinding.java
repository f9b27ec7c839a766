/*
 * Binds twenty-six views from the activity's layout into its fields and clears them again on
 * unbind, in the same pattern as the binding above. Every lookup runs in the constructor: a
 * missing view or one of the wrong type throws, and unbind can run only once. The bound views
 * include image and text views, a SeekBar, a RecyclerView, a LottieAnimationView, a ManyLyricsView
 * and one untyped View, all reached through the window or a given root view.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.lrcview.widget.ManyLyricsView;

public class EaringTrainLRCActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; the null check in unbind relies on this to refuse a second call.
     */
    private EaringTrainLRCActivity target;

    /**
     * Uses the whole window as the search root, so the content layout must be set before this
     * constructor is called.
     */
    public EaringTrainLRCActivity_ViewBinding(EaringTrainLRCActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run top to bottom; an exception partway through leaves the earlier fields set and
     * the later ones untouched.
     */
    public EaringTrainLRCActivity_ViewBinding(EaringTrainLRCActivity target, View source) {
        this.target = target;

        // Each typed lookup casts the found view to the class passed in, so the field's declared
        // type must accept it; the quoted text only names the field in the error message.
        target.ivEarTrainBack = Utils.findRequiredViewAsType(source, R.id.ivEarTrainBack, "field 'ivEarTrainBack'", ImageView.class);
        target.ivPicGlyPlayCd = Utils.findRequiredViewAsType(source, R.id.ivPicGlyPlayCd, "field 'ivPicGlyPlayCd'", ImageView.class);
        target.ivPicGlyPlayOrPause = Utils.findRequiredViewAsType(source, R.id.ivPicGlyPlayOrPause, "field 'ivPicGlyPlayOrPause'", ImageView.class);
        target.ivPicGlyPlayNodls = Utils.findRequiredViewAsType(source, R.id.ivPicGlyPlayNodls, "field 'ivPicGlyPlayNodls'", ImageView.class);
        target.rlPicGlyPlayNodls = Utils.findRequiredViewAsType(source, R.id.rlPicGlyPlayNodls, "field 'rlPicGlyPlayNodls'", RelativeLayout.class);
        target.rveartrainList = Utils.findRequiredViewAsType(source, R.id.rveartrainList, "field 'rveartrainList'", RecyclerView.class);
        target.tveartrainNoData = Utils.findRequiredViewAsType(source, R.id.tveartrainNoData, "field 'tveartrainNoData'", TextView.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tvCurrentTime, "field 'tvCurrentTime'", TextView.class);
        target.musicSeekBar = Utils.findRequiredViewAsType(source, R.id.musicSeekBar, "field 'musicSeekBar'", SeekBar.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalTime, "field 'tvTotalTime'", TextView.class);
        target.lavLong = Utils.findRequiredViewAsType(source, R.id.lavLong, "field 'lavLong'", LottieAnimationView.class);
        target.tvEarTrainTitle = Utils.findRequiredViewAsType(source, R.id.tvEarTrainTitle, "field 'tvEarTrainTitle'", TextView.class);
        // Bound as a ManyLyricsView, a custom view class, so the layout element with this id must
        // be that class or a subclass, or the cast fails here.
        target.tvEarTrainLrc = Utils.findRequiredViewAsType(source, R.id.tvEarTrainLrc, "field 'tvEarTrainLrc'", ManyLyricsView.class);
        // These four ids are taken from the R class of a different package, so they must match
        // views inside the layout inflated for this activity.
        target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.ivCloseDown = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivCloseDown, "field 'ivCloseDown'", ImageView.class);
        target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
        target.llEarTrainTitleNotId = Utils.findRequiredViewAsType(source, R.id.llEarTrainTitleNotId, "field 'llEarTrainTitleNotId'", LinearLayout.class);
        // Untyped lookup: the field receives a plain View and no cast is made, so any view class
        // works for this id.
        target.viewNotId = Utils.findRequiredView(source, R.id.viewNotId, "field 'viewNotId'");
        target.rlPlayContrallNotId = Utils.findRequiredViewAsType(source, R.id.rlPlayContrallNotId, "field 'rlPlayContrallNotId'", RelativeLayout.class);
        target.tipEarTrainLrc = Utils.findRequiredViewAsType(source, R.id.tipEarTrainLrc, "field 'tipEarTrainLrc'", TextView.class);
        target.rlEarTrainContentNotId = Utils.findRequiredViewAsType(source, R.id.rlEarTrainContentNotId, "field 'rlEarTrainContentNotId'", RelativeLayout.class);
        target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'rlProgress'", RelativeLayout.class);
        target.rlProNotId = Utils.findRequiredViewAsType(source, R.id.rlProNotId, "field 'rlProNotId'", RelativeLayout.class);
        target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tvPlay, "field 'tvPlay'", TextView.class);
        // Cast to ImageView, so the layout element with this id must be an ImageView or a subclass
        // of it.
        target.tvMagic = Utils.findRequiredViewAsType(source, R.id.tvMagic, "field 'tvMagic'", ImageView.class);
    }

    @Override
    public void unbind() {
        EaringTrainLRCActivity target = this.target;
        // A second unbind reaches this throw, because the first one sets target to null on the
        // next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields stops the activity from holding its views after unbind; later
        // reads of these fields return null.
        target.ivEarTrainBack = null;
        target.ivPicGlyPlayCd = null;
        target.ivPicGlyPlayOrPause = null;
        target.ivPicGlyPlayNodls = null;
        target.rlPicGlyPlayNodls = null;
        target.rveartrainList = null;
        target.tveartrainNoData = null;
        target.tvCurrentTime = null;
        target.musicSeekBar = null;
        target.tvTotalTime = null;
        target.lavLong = null;
        target.tvEarTrainTitle = null;
        target.tvEarTrainLrc = null;
        target.downProgressBar = null;
        target.tvProgress = null;
        target.ivCloseDown = null;
        target.rlProgressAll = null;
        target.llEarTrainTitleNotId = null;
        target.viewNotId = null;
        target.rlPlayContrallNotId = null;
        target.tipEarTrainLrc = null;
        target.rlEarTrainContentNotId = null;
        target.rlProgress = null;
        target.rlProNotId = null;
        target.tvPlay = null;
        target.tvMagic = null;
    }
}
