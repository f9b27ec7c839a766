/*
 * Looks up the views of the activity's layout by resource id, stores each one in a field of the
 * activity, and clears those fields again on unbind. The constructors run every lookup at once, in
 * the order written, so binding either fills all twenty-two fields or stops with an exception at
 * the first view that is missing or of the wrong type. The layout must be in place before a
 * binding is built, and each binding can be unbound only once.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.linelrc_view.LrcView;

public class EarTrain3Activity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private EarTrain3Activity target;

    /**
     * Searches from the window's decor view, so the activity must already have its content layout
     * set before this runs; otherwise the required lookups below find nothing and throw.
     */
    public EarTrain3Activity_ViewBinding(EarTrain3Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes an explicit root view to search under instead of the whole window; because the fields
     * of target are assigned directly from this class, none of them can be private.
     */
    public EarTrain3Activity_ViewBinding(EarTrain3Activity target, View source) {
        this.target = target;

        // Each lookup finds the view by id under source and casts it to the given class; a missing
        // view or a wrong type throws, and the quoted field name appears in the error message.
        target.ivEarTrain3BookBg = Utils.findRequiredViewAsType(source, R.id.ivEarTrain3BookBg, "field 'ivEarTrain3BookBg'", ImageView.class);
        target.tvEarTrain3BookName = Utils.findRequiredViewAsType(source, R.id.tvEarTrain3BookName, "field 'tvEarTrain3BookName'", TextView.class);
        target.mlvEarTrain3Lrc = Utils.findRequiredViewAsType(source, R.id.mlvEarTrain3Lrc, "field 'mlvEarTrain3Lrc'", LrcView.class);
        target.tvEarTrain3Lrc = Utils.findRequiredViewAsType(source, R.id.tvEarTrain3Lrc, "field 'tvEarTrain3Lrc'", TextView.class);
        target.sbEarTrainSeekBar = Utils.findRequiredViewAsType(source, R.id.sbEarTrainSeekBar, "field 'sbEarTrainSeekBar'", SeekBar.class);
        target.rlEarTrain3bg1 = Utils.findRequiredViewAsType(source, R.id.rlEarTrain3bg1, "field 'rlEarTrain3bg1'", RelativeLayout.class);
        target.rvEartrain3List = Utils.findRequiredViewAsType(source, R.id.rvEartrain3List, "field 'rvEartrain3List'", RecyclerView.class);
        target.ivEarTrainLogClick = Utils.findRequiredViewAsType(source, R.id.ivEarTrainLogClick, "field 'ivEarTrainLogClick'", ImageView.class);
        target.ivEarTrain3Back = Utils.findRequiredViewAsType(source, R.id.ivEarTrain3Back, "field 'ivEarTrain3Back'", ImageView.class);
        target.tvEarTrain3Title = Utils.findRequiredViewAsType(source, R.id.tvEarTrain3Title, "field 'tvEarTrain3Title'", TextView.class);
        // Some ids here come from the R class of another package rather than the imported one, so
        // those ids must exist in the layout that source holds for the lookup to succeed.
        target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
        target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'rlProgress'", RelativeLayout.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.rlProNotId = Utils.findRequiredViewAsType(source, R.id.rlProNotId, "field 'rlProNotId'", RelativeLayout.class);
        target.ivCloseDown = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivCloseDown, "field 'ivCloseDown'", ImageView.class);
        target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
        target.tvEarTrain3Curr = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvEarTrain3Curr, "field 'tvEarTrain3Curr'", TextView.class);
        target.tvEarTrain3Total = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvEarTrain3Total, "field 'tvEarTrain3Total'", TextView.class);
        target.tvEarTrain3BookUnit = Utils.findRequiredViewAsType(source, R.id.tvEarTrain3BookUnit, "field 'tvEarTrain3BookUnit'", TextView.class);
        target.rl_select = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rl_select'", RelativeLayout.class);
        target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
        target.rlEarTrainAllNotId = Utils.findRequiredViewAsType(source, R.id.rlEarTrainAllNotId, "field 'rlEarTrainAllNotId'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EarTrain3Activity target = this.target;
        // Guards against double unbinding: the first call nulls target, so any later call reaches
        // this throw instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so from here on the binding no longer references the
        // activity.
        this.target = null;

        // Nulling every field lets the views be released along with the activity's layout; any
        // code in the activity that reads these fields after unbind gets null.
        target.ivEarTrain3BookBg = null;
        target.tvEarTrain3BookName = null;
        target.mlvEarTrain3Lrc = null;
        target.tvEarTrain3Lrc = null;
        target.sbEarTrainSeekBar = null;
        target.rlEarTrain3bg1 = null;
        target.rvEartrain3List = null;
        target.ivEarTrainLogClick = null;
        target.ivEarTrain3Back = null;
        target.tvEarTrain3Title = null;
        target.downProgressBar = null;
        target.rlProgress = null;
        target.tvProgress = null;
        target.rlProNotId = null;
        target.ivCloseDown = null;
        target.rlProgressAll = null;
        target.tvEarTrain3Curr = null;
        target.tvEarTrain3Total = null;
        target.tvEarTrain3BookUnit = null;
        target.rl_select = null;
        target.tv_select = null;
        target.rlEarTrainAllNotId = null;
    }
}
