/*
 * Connects each bound field of PracticeActivity to its view: the constructors look up every id in
 * the source view and cast it to the field's type, and unbind sets every field back to null. The
 * one-argument form searches the window's decor view, so it only finds the views once the content
 * view has been set. A PracticeActivity_ViewBinding can be unbound once; the target reference is
 * cleared first, so a second unbind throws.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.NoScrollViewPage;

public class PracticeActivity_ViewBinding implements Unbinder {
    private PracticeActivity target;

    /**
     * Uses the whole window as the source, so it needs setContentView to have run first.
     */
    public PracticeActivity_ViewBinding(PracticeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PracticeActivity_ViewBinding(PracticeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view has another type, so the layout must hold all fourteen ids.
        target.ivSparkPraBack = Utils.findRequiredViewAsType(source, R.id.ivSparkPraBack, "field 'ivSparkPraBack'", ImageView.class);
        target.tvSparkPraName = Utils.findRequiredViewAsType(source, R.id.tvSparkPraName, "field 'tvSparkPraName'", TextView.class);
        target.ctSparkPraTime = Utils.findRequiredViewAsType(source, R.id.ctSparkPraTime, "field 'ctSparkPraTime'", Chronometer.class);
        target.tvSparkPraNumber = Utils.findRequiredViewAsType(source, R.id.tvSparkPraNumber, "field 'tvSparkPraNumber'", TextView.class);
        target.nsvpSparkPraContain = Utils.findRequiredViewAsType(source, R.id.nsvpSparkPraContain, "field 'nsvpSparkPraContain'", NoScrollViewPage.class);
        target.ivSparkPraLast = Utils.findRequiredViewAsType(source, R.id.ivSparkPraLast, "field 'ivSparkPraLast'", ImageView.class);
        target.ivSparkPraNext = Utils.findRequiredViewAsType(source, R.id.ivSparkPraNext, "field 'ivSparkPraNext'", ImageView.class);
        target.ivSparkPraResultClose = Utils.findRequiredViewAsType(source, R.id.ivSparkPraResultClose, "field 'ivSparkPraResultClose'", ImageView.class);
        target.rvSparkPraResultList = Utils.findRequiredViewAsType(source, R.id.rvSparkPraResultList, "field 'rvSparkPraResultList'", RecyclerView.class);
        target.tvSparkPraResultTure = Utils.findRequiredViewAsType(source, R.id.tvSparkPraResultTure, "field 'tvSparkPraResultTure'", TextView.class);
        target.tvSparkPraResultError = Utils.findRequiredViewAsType(source, R.id.tvSparkPraResultError, "field 'tvSparkPraResultError'", TextView.class);
        target.rlSparkPraResult = Utils.findRequiredViewAsType(source, R.id.rlSparkPraResult, "field 'rlSparkPraResult'", RelativeLayout.class);
        target.llPraResultErrorList = Utils.findRequiredViewAsType(source, R.id.llPraResultErrorList, "field 'llPraResultErrorList'", LinearLayout.class);
        target.tvPraResultClose = Utils.findRequiredViewAsType(source, R.id.tvPraResultClose, "field 'tvPraResultClose'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reads and clears target before nulling the fields, so a second call hits the null check
        // and throws instead of running again.
        PracticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSparkPraBack = null;
        target.tvSparkPraName = null;
        target.ctSparkPraTime = null;
        target.tvSparkPraNumber = null;
        target.nsvpSparkPraContain = null;
        target.ivSparkPraLast = null;
        target.ivSparkPraNext = null;
        target.ivSparkPraResultClose = null;
        target.rvSparkPraResultList = null;
        target.tvSparkPraResultTure = null;
        target.tvSparkPraResultError = null;
        target.rlSparkPraResult = null;
        target.llPraResultErrorList = null;
        target.tvPraResultClose = null;
    }
}
