/*
 * Connects an OpwChildActivity to the views of its layout and later lets go of them. A constructor
 * looks up each view by its resource id, checks its type and stores it in the matching field of
 * the activity. unbind() then clears those fields and the stored activity, so the views can be
 * freed. Call unbind() only once, after binding.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.ObservableScrollView;

public class OpwChildActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity being bound until unbind() runs; while it is null, the binding counts as
     * cleared.
     */
    private OpwChildActivity target;

    /**
     * Searches the whole window by using its decor view as the root, so the activity's content
     * view must already be set when this runs.
     */
    public OpwChildActivity_ViewBinding(OpwChildActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup here searches only below the given source view.
     */
    public OpwChildActivity_ViewBinding(OpwChildActivity target, View source) {
        this.target = target;

        // The quoted field name goes into the error that findRequiredViewAsType throws when the id
        // is missing or the view is not of the expected class, so a layout mismatch fails here at
        // once.
        target.ivOpwChildBg = Utils.findRequiredViewAsType(source, R.id.ivOpwChildBg, "field 'ivOpwChildBg'", ImageView.class);
        target.ivOpwChildBoll = Utils.findRequiredViewAsType(source, R.id.ivOpwChildBoll, "field 'ivOpwChildBoll'", ImageView.class);
        target.OpwChildSvBg = Utils.findRequiredViewAsType(source, R.id.OpwChildSvBg, "field 'OpwChildSvBg'", HorizontalScrollView.class);
        target.rvOpwChildBookList = Utils.findRequiredViewAsType(source, R.id.rvOpwChildBookList, "field 'rvOpwChildBookList'", RecyclerView.class);
        target.obsOpwChildContent = Utils.findRequiredViewAsType(source, R.id.obsOpwChildContent, "field 'obsOpwChildContent'", ObservableScrollView.class);
        target.ivOpwChildBookBack = Utils.findRequiredViewAsType(source, R.id.ivOpwChildBookBack, "field 'ivOpwChildBookBack'", ImageView.class);
        target.tvOpwChildBookName = Utils.findRequiredViewAsType(source, R.id.tvOpwChildBookName, "field 'tvOpwChildBookName'", TextView.class);
        target.ivOpwChildBookLog = Utils.findRequiredViewAsType(source, R.id.ivOpwChildBookLog, "field 'ivOpwChildBookLog'", ImageView.class);
        target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
        target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'rlProgress'", RelativeLayout.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.ivCloseDown = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivCloseDown, "field 'ivCloseDown'", ImageView.class);
        target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Reads the activity into a local variable before the field is cleared, so the view fields
        // below can still be reset.
        OpwChildActivity target = this.target;
        // A second call to unbind() fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each reference stops the activity from holding views after they are gone.
        target.ivOpwChildBg = null;
        target.ivOpwChildBoll = null;
        target.OpwChildSvBg = null;
        target.rvOpwChildBookList = null;
        target.obsOpwChildContent = null;
        target.ivOpwChildBookBack = null;
        target.tvOpwChildBookName = null;
        target.ivOpwChildBookLog = null;
        target.downProgressBar = null;
        target.rlProgress = null;
        target.tvProgress = null;
        target.ivCloseDown = null;
        target.rlProgressAll = null;
    }
}
