/*
 * Binds the activity's view fields by looking each id up in a source view, which is the window's
 * decor view unless another view is given. The constructor assigns every field, and unbind sets
 * the same fields back to null and detaches from the activity. A binder can therefore be cleared
 * only once.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.ObservableScrollView;
import com.belvitia.lelstudent.view.textview.StrokeTextView;

public class GreenmanBookActivity_ViewBinding implements Unbinder {
    private GreenmanBookActivity target;

    public GreenmanBookActivity_ViewBinding(GreenmanBookActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public GreenmanBookActivity_ViewBinding(GreenmanBookActivity target, View source) {
        this.target = target;


        // The description string names the field, so a missing view or a view of the wrong type
        // reports which field failed.
        target.ivweekWordBg = Utils.findRequiredViewAsType(source, R.id.ivweekWordBg, "field 'ivweekWordBg'", ImageView.class);
        target.weekWordSvBg = Utils.findRequiredViewAsType(source, R.id.weekWordSvBg, "field 'weekWordSvBg'", HorizontalScrollView.class);
        target.rvweekWordList = Utils.findRequiredViewAsType(source, R.id.rvweekWordList, "field 'rvweekWordList'", RecyclerView.class);
        target.weekWordContent = Utils.findRequiredViewAsType(source, R.id.weekWordContent, "field 'weekWordContent'", ObservableScrollView.class);
        target.ivweekWordBack = Utils.findRequiredViewAsType(source, R.id.ivweekWordBack, "field 'ivweekWordBack'", ImageView.class);
        target.tvWeekWordName = Utils.findRequiredViewAsType(source, R.id.tvWeekWordName, "field 'tvWeekWordName'", TextView.class);
        target.ivWeekWordListMore = Utils.findRequiredViewAsType(source, R.id.ivWeekWordListMore, "field 'ivWeekWordListMore'", ImageView.class);
        // Unlike the other views, this id resolves through the com.melvivik.lelstudent R class.
        target.plvTeachVedio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.plvTeachVedio, "field 'plvTeachVedio'", VideoView.class);

        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", StrokeTextView.class);
        target.rlPlayVideoGuidBg = Utils.findRequiredViewAsType(source, R.id.rlPlayVideoGuidBg, "field 'rlPlayVideoGuidBg'", RelativeLayout.class);
        target.ivweekWordSBtn = Utils.findRequiredViewAsType(source, R.id.ivweekWordSBtn, "field 'ivweekWordSBtn'", ImageView.class);
        target.ivweekWordSHelp = Utils.findRequiredViewAsType(source, R.id.ivweekWordSHelp, "field 'ivweekWordSHelp'", ImageView.class);
    }


    @Override
    public void unbind() {
        GreenmanBookActivity target = this.target;
        // Clearing target first makes a second unbind call throw this exception instead of
        // silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be collected even if the activity object
        // outlives its window.
        target.ivweekWordBg = null;
        target.weekWordSvBg = null;
        target.rvweekWordList = null;
        target.weekWordContent = null;
        target.ivweekWordBack = null;
        target.tvWeekWordName = null;
        target.ivWeekWordListMore = null;
        target.plvTeachVedio = null;
        target.tvClose = null;
        target.rlPlayVideoGuidBg = null;
        target.ivweekWordSBtn = null;
        target.ivweekWordSHelp = null;


    }


}
