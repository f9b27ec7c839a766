/*
 * Binds the views of the teacher word screen to the fields of a TeacherWordActivity and routes
 * clicks on nine of them to that activity's single onViewClicked handler. The constructor looks up
 * each view by id under a root view, casts it to the field's type and stores it on the activity.
 * For clickable views it also keeps its own reference and attaches a debouncing listener. unbind
 * undoes all of this once: it clears the activity's fields, then detaches every listener, and a
 * second call fails.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.melvivik.lelstudent.R;

/**
 * Implements Unbinder so the owning activity can keep this object and call unbind when its views
 * should be released.
 */
public class TeacherWordActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound/unbound flag: it is non-null from construction until the first unbind
     * call.
     */
    private TeacherWordActivity target;

    /**
     * These nine fields hold the same views as the matching activity fields. unbind nulls the
     * activity fields first and still needs these to detach the listeners.
     */
    private View ivTeacherWordBackView;
    private View rlContentAllView;
    private View ivStopRecordView;
    private View rlResultView;
    private View ivPreviousView;
    private View ivPlayContentView;
    private View ivPlayRecordView;
    private View ivRecordView;
    private View ivNextView;

    public TeacherWordActivity_ViewBinding(TeacherWordActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set
        // when this runs, or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every id below is resolved under source. The first missing id or wrong view type throws and
     * ends construction; fields and listeners set before that point stay set.
     */
    public TeacherWordActivity_ViewBinding(final TeacherWordActivity target, View source) {
        this.target = target;

        View view;
        // The description string is only used to build the exception message when the id is not
        // found under source.
        view = Utils.findRequiredView(source, R.id.ivTeacherWordBack, "field 'ivTeacherWordBack' and method 'onViewClicked'");
        // castView checks the found view against ImageView and throws with the given description
        // if it is another type; the uncast view is kept in the local for the listener.
        target.ivTeacherWordBack = Utils.castView(view, R.id.ivTeacherWordBack, "field 'ivTeacherWordBack'", ImageView.class);
        ivTeacherWordBackView = view;
        // All nine listeners call the same onViewClicked, so the activity must tell the source
        // apart by the clicked view. The debouncing base class drops repeat clicks that arrive
        // before its reset runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // findRequiredViewAsType does the find and the cast in one call; it is used for every
        // field that gets no click listener here.
        target.tvTeacherWordTitles = Utils.findRequiredViewAsType(source, R.id.tvTeacherWordTitles, "field 'tvTeacherWordTitles'", TextView.class);
        // This id comes from com.belvitia.lelstudent.R, not the imported R. It must match the id
        // used in the inflated layout, or the lookup throws.
        target.ivFinger = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivFinger, "field 'ivFinger'", ImageView.class);
        target.ivContentImg = Utils.findRequiredViewAsType(source, R.id.ivContentImg, "field 'ivContentImg'", ImageView.class);
        target.tvContentEng = Utils.findRequiredViewAsType(source, R.id.tvContentEng, "field 'tvContentEng'", TextView.class);
        target.tvContentChi = Utils.findRequiredViewAsType(source, R.id.tvContentChi, "field 'tvContentChi'", TextView.class);
        target.rlContentWord = Utils.findRequiredViewAsType(source, R.id.rlContentWord, "field 'rlContentWord'", RelativeLayout.class);
        // rlContentAll is both stored as a field and made clickable, so taps anywhere on this
        // container reach onViewClicked.
        view = Utils.findRequiredView(source, R.id.rlContentAll, "field 'rlContentAll' and method 'onViewClicked'");
        target.rlContentAll = Utils.castView(view, R.id.rlContentAll, "field 'rlContentAll'", RelativeLayout.class);
        rlContentAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // This id is taken from com.lihang.R by its full name, so the layout must contain a view
        // with that library's line1 id; line2 below uses the imported R instead.
        target.line1 = Utils.findRequiredViewAsType(source, com.lihang.R.id.line1, "field 'line1'", VoiceLineView.class);
        target.conProgress = Utils.findRequiredViewAsType(source, R.id.conProgress, "field 'conProgress'", XCRoundProgressBar.class);
        // ivStopRecord follows the same find, cast, keep and listen sequence as the back button.
        view = Utils.findRequiredView(source, R.id.ivStopRecord, "field 'ivStopRecord' and method 'onViewClicked'");
        target.ivStopRecord = Utils.castView(view, R.id.ivStopRecord, "field 'ivStopRecord'", ImageView.class);
        ivStopRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", VoiceLineView.class);
        target.rlRecording = Utils.findRequiredViewAsType(source, R.id.rlRecording, "field 'rlRecording'", RelativeLayout.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
        // Same rule as ivFinger: the id comes from com.belvitia.lelstudent.R.
        target.rlScore = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlScore, "field 'rlScore'", RelativeLayout.class);
        target.starOne = Utils.findRequiredViewAsType(source, R.id.starOne, "field 'starOne'", ImageView.class);
        target.starTwo = Utils.findRequiredViewAsType(source, R.id.starTwo, "field 'starTwo'", ImageView.class);
        target.starThree = Utils.findRequiredViewAsType(source, R.id.starThree, "field 'starThree'", ImageView.class);
        target.ivExtOrTry = Utils.findRequiredViewAsType(source, R.id.ivExtOrTry, "field 'ivExtOrTry'", ImageView.class);
        // rlResult is a container that is also clickable, handled by the same shared handler.
        view = Utils.findRequiredView(source, R.id.rlResult, "field 'rlResult' and method 'onViewClicked'");
        target.rlResult = Utils.castView(view, R.id.rlResult, "field 'rlResult'", RelativeLayout.class);
        rlResultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvPage = Utils.findRequiredViewAsType(source, R.id.tvPage, "field 'tvPage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'onViewClicked'");
        target.ivPrevious = Utils.castView(view, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
        ivPreviousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The two RoundPro fields are bound without listeners; only the image buttons next to them
        // receive clicks through this class.
        target.rpProgressPlayVoice = Utils.findRequiredViewAsType(source, R.id.rpProgressPlayVoice, "field 'rpProgressPlayVoice'", RoundPro.class);
        view = Utils.findRequiredView(source, R.id.ivPlayContent, "field 'ivPlayContent' and method 'onViewClicked'");
        target.ivPlayContent = Utils.castView(view, R.id.ivPlayContent, "field 'ivPlayContent'", ImageView.class);
        ivPlayContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPlayRecord, "field 'ivPlayRecord' and method 'onViewClicked'");
        target.ivPlayRecord = Utils.castView(view, R.id.ivPlayRecord, "field 'ivPlayRecord'", ImageView.class);
        ivPlayRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rpProgressPlayRecord = Utils.findRequiredViewAsType(source, R.id.rpProgressPlayRecord, "field 'rpProgressPlayRecord'", RoundPro.class);
        view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'onViewClicked'");
        target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
        ivRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
        target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
        ivNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Same rule as ivFinger: the id comes from com.belvitia.lelstudent.R.
        target.control = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.control, "field 'control'", LinearLayout.class);
        // ivTeacherWordShare and the share rows below are bound as plain fields; this class
        // attaches no listener to any of them.
        target.ivTeacherWordShare = Utils.findRequiredViewAsType(source, R.id.ivTeacherWordShare, "field 'ivTeacherWordShare'", ImageView.class);
        target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
        target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
        target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
        target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
        target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
        target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
        // Last lookup: reaching the end means every one of the 37 fields was found and cast
        // successfully.
        target.rl_parent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the field so the guard and the clearing below work on one value even after the
        // field is nulled.
        TeacherWordActivity target = this.target;
        // A second unbind, or an unbind on an already cleared binding, ends here with an exception
        // instead of clearing anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the views are released so that any later call hits the guard above.
        this.target = null;

        // After these assignments the activity no longer refers to any bound view; code in the
        // activity that touches these fields after unbind gets a NullPointerException.
        target.ivTeacherWordBack = null;
        target.tvTeacherWordTitles = null;
        target.ivFinger = null;
        target.ivContentImg = null;
        target.tvContentEng = null;
        target.tvContentChi = null;
        target.rlContentWord = null;
        target.rlContentAll = null;
        target.line1 = null;
        target.conProgress = null;
        target.ivStopRecord = null;
        target.line2 = null;
        target.rlRecording = null;
        target.tvScore = null;
        target.rlScore = null;
        target.starOne = null;
        target.starTwo = null;
        target.starThree = null;
        target.ivExtOrTry = null;
        target.rlResult = null;
        target.tvPage = null;
        target.ivPrevious = null;
        target.rpProgressPlayVoice = null;
        target.ivPlayContent = null;
        target.ivPlayRecord = null;
        target.rpProgressPlayRecord = null;
        target.ivRecord = null;
        target.ivNext = null;
        target.control = null;
        target.ivTeacherWordShare = null;
        target.tvGameCommonShowWC = null;
        target.rlCommonShowWechartBg = null;
        target.llCommonShowshareFriend = null;
        target.llCommonShowshareAll = null;
        target.llCommonShowshareFb = null;
        target.llCommonShowSaveAll = null;
        target.rl_parent = null;

        // Each listener captures the activity through the final target parameter, so removing it
        // stops a view that outlives the activity from keeping the activity reachable or
        // delivering clicks to it.
        ivTeacherWordBackView.setOnClickListener(null);
        ivTeacherWordBackView = null;
        rlContentAllView.setOnClickListener(null);
        rlContentAllView = null;
        ivStopRecordView.setOnClickListener(null);
        ivStopRecordView = null;
        rlResultView.setOnClickListener(null);
        rlResultView = null;
        ivPreviousView.setOnClickListener(null);
        ivPreviousView = null;
        ivPlayContentView.setOnClickListener(null);
        ivPlayContentView = null;
        ivPlayRecordView.setOnClickListener(null);
        ivPlayRecordView = null;
        ivRecordView.setOnClickListener(null);
        ivRecordView = null;
        ivNextView.setOnClickListener(null);
        // From here on this binding holds neither the activity nor any view.
        ivNextView = null;
    }
}
