/*
 * Looks up every view that StudyCenterActivity exposes as a field and assigns it, then clears
 * those same fields on unbind. All binding happens once, in the constructor, against either a
 * given root view or the activity's window decor view, so the activity's content view must already
 * be set. Every lookup is required: ButterKnife's Utils.findRequiredViewAsType throws
 * IllegalStateException when an id is absent from the hierarchy or the view found is not of the
 * expected class. A layout change that drops or retypes a view therefore fails at startup rather
 * than later.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.view.ObservableScrollView;
import com.melvivik.lelstudent.R;

/**
 * Implements ButterKnife's Unbinder so the activity can keep this instance and release its view
 * references on teardown; the target reference is the only state and also serves as the "still
 * bound" flag.
 */
public class StudyCenterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which relies on null here to detect a second call.
     */
    private StudyCenterActivity target;

    /**
     * Searches the whole window, so it only finds the views after setContentView; called earlier,
     * the ids are absent and the first required lookup throws.
     */
    public StudyCenterActivity_ViewBinding(StudyCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Assigns fields in a fixed order; if any lookup throws, the fields assigned before it stay
     * set and the constructor never returns, so no Unbinder exists to clear them.
     */
    public StudyCenterActivity_ViewBinding(StudyCenterActivity target, View source) {
        this.target = target;

        // horBg, hSvBg, rvMyBook and horSv take their ids from the imported R class. All other ids
        // come from com.belvitia.lelstudent.R. Whichever class is used, the id value must match
        // the view in the inflated layout.
        target.horBg = Utils.findRequiredViewAsType(source, R.id.horBg, "field 'horBg'", ImageView.class);
        // hSvBg and hSvBgGrass are checked as HorizontalScrollView, so the layout must declare
        // that class or a subclass for these ids; a plain ScrollView fails the type check.
        target.hSvBg = Utils.findRequiredViewAsType(source, R.id.hSvBg, "field 'hSvBg'", HorizontalScrollView.class);
        target.horBgGrass = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.horBgGrass, "field 'horBgGrass'", ImageView.class);
        target.hSvBgGrass = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.hSvBgGrass, "field 'hSvBgGrass'", HorizontalScrollView.class);
        target.ivNoBook = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivNoBook, "field 'ivNoBook'", ImageView.class);
        target.newReadBook = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.newReadBook, "field 'newReadBook'", ImageView.class);
        target.bookName = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.bookName, "field 'bookName'", TextView.class);
        target.ivCheckOrGetBook = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivCheckOrGetBook, "field 'ivCheckOrGetBook'", ImageView.class);
        target.timeImg = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.timeImg, "field 'timeImg'", ImageView.class);
        target.tvTimeUse = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.tvTimeUse, "field 'tvTimeUse'", TextView.class);
        target.rlTimeStop = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlTimeStop, "field 'rlTimeStop'", RelativeLayout.class);
        target.tvNoBook = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.tvNoBook, "field 'tvNoBook'", TextView.class);
        target.iVContentNo = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.iVContentNo, "field 'iVContentNo'", ImageView.class);
        target.rlNoBookContent = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlNoBookContent, "field 'rlNoBookContent'", RelativeLayout.class);
        target.bookContent = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.bookContent, "field 'bookContent'", ImageView.class);
        target.rlNoBook = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlNoBook, "field 'rlNoBook'", RelativeLayout.class);
        // rvMyBook and rvMyTodayCourse are only found and type-checked here; this binding sets no
        // adapter or layout manager on them.
        target.rvMyBook = Utils.findRequiredViewAsType(source, R.id.rvMyBook, "field 'rvMyBook'", RecyclerView.class);
        target.rlRecentBook = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlRecentBook, "field 'rlRecentBook'", RelativeLayout.class);
        target.ivMoreOrLess = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivMoreOrLess, "field 'ivMoreOrLess'", ImageView.class);
        target.tvMoreOrLess = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.tvMoreOrLess, "field 'tvMoreOrLess'", TextView.class);
        target.rlMoreOrClose = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlMoreOrClose, "field 'rlMoreOrClose'", RelativeLayout.class);
        target.ivPictureGallery = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivPictureGallery, "field 'ivPictureGallery'", ImageView.class);
        target.ivGetMorePicture = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivGetMorePicture, "field 'ivGetMorePicture'", ImageView.class);
        target.rlPictureGallery = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlPictureGallery, "field 'rlPictureGallery'", RelativeLayout.class);
        target.ivGameCenter = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivGameCenter, "field 'ivGameCenter'", ImageView.class);
        target.ivGetMoreGame = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivGetMoreGame, "field 'ivGetMoreGame'", ImageView.class);
        target.rlGameCenter = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlGameCenter, "field 'rlGameCenter'", RelativeLayout.class);
        target.newTodayClass = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.newTodayClass, "field 'newTodayClass'", ImageView.class);
        target.ivGetMoreClass = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivGetMoreClass, "field 'ivGetMoreClass'", ImageView.class);
        // llNoClassContent and llNoClass are typed LinearLayout while their neighbours are
        // RelativeLayout, so changing the container kind in the layout means changing both the
        // class passed here and the field's declared type.
        target.llNoClassContent = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.llNoClassContent, "field 'llNoClassContent'", LinearLayout.class);
        target.tvClassDetail = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.tvClassDetail, "field 'tvClassDetail'", TextView.class);
        target.llNoClass = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.llNoClass, "field 'llNoClass'", LinearLayout.class);
        target.rlTodayClass = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlTodayClass, "field 'rlTodayClass'", RelativeLayout.class);
        target.rvMyTodayCourse = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rvMyTodayCourse, "field 'rvMyTodayCourse'", RecyclerView.class);
        target.rlHasClass = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlHasClass, "field 'rlHasClass'", RelativeLayout.class);
        target.rlCourse = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlCourse, "field 'rlCourse'", RelativeLayout.class);
        target.ivWrongPrac = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivWrongPrac, "field 'ivWrongPrac'", ImageView.class);
        target.ivAssesInter = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivAssesInter, "field 'ivAssesInter'", ImageView.class);
        target.ivAssesHomework = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivAssesHomework, "field 'ivAssesHomework'", ImageView.class);
        target.ivPractice = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivPractice, "field 'ivPractice'", ImageView.class);
        target.ivInteractive = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivInteractive, "field 'ivInteractive'", ImageView.class);
        target.rlWorkCenter = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlWorkCenter, "field 'rlWorkCenter'", RelativeLayout.class);
        target.tvClosePage = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.tvClosePage, "field 'tvClosePage'", TextView.class);
        target.rlContent = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
        // horSv is checked against the app's own ObservableScrollView rather than a framework
        // ScrollView, so the layout must declare that custom class for this id.
        target.horSv = Utils.findRequiredViewAsType(source, R.id.horSv, "field 'horSv'", ObservableScrollView.class);
        target.changeStyle = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.changeStyle, "field 'changeStyle'", ImageView.class);
        target.parentalContrl = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.parentalContrl, "field 'parentalContrl'", ImageView.class);
        target.backHome = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.backHome, "field 'backHome'", ImageView.class);
        target.rlMidFun = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlMidFun, "field 'rlMidFun'", RelativeLayout.class);
        target.userName = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.userName, "field 'userName'", TextView.class);
        target.userCorp = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.userCorp, "field 'userCorp'", TextView.class);
        target.headImg = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.headImg, "field 'headImg'", ImageView.class);
    }

    /**
     * Releases the view references held in the activity's fields; meant to be called at most once
     * per instance.
     */
    @Override
    public void unbind() {
        StudyCenterActivity target = this.target;
        // A second call finds target already null and throws, so calling unbind twice is an error
        // rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the guard above trips on any later call.
        this.target = null;

        // Nulls exactly the fields the constructor assigned, in the same order; a field added to
        // the constructor must also be cleared here or it keeps holding its view after unbind.
        target.horBg = null;
        target.hSvBg = null;
        target.horBgGrass = null;
        target.hSvBgGrass = null;
        target.ivNoBook = null;
        target.newReadBook = null;
        target.bookName = null;
        target.ivCheckOrGetBook = null;
        target.timeImg = null;
        target.tvTimeUse = null;
        target.rlTimeStop = null;
        target.tvNoBook = null;
        target.iVContentNo = null;
        target.rlNoBookContent = null;
        target.bookContent = null;
        target.rlNoBook = null;
        target.rvMyBook = null;
        target.rlRecentBook = null;
        target.ivMoreOrLess = null;
        target.tvMoreOrLess = null;
        target.rlMoreOrClose = null;
        target.ivPictureGallery = null;
        target.ivGetMorePicture = null;
        target.rlPictureGallery = null;
        target.ivGameCenter = null;
        target.ivGetMoreGame = null;
        target.rlGameCenter = null;
        target.newTodayClass = null;
        target.ivGetMoreClass = null;
        target.llNoClassContent = null;
        target.tvClassDetail = null;
        target.llNoClass = null;
        target.rlTodayClass = null;
        target.rvMyTodayCourse = null;
        target.rlHasClass = null;
        target.rlCourse = null;
        target.ivWrongPrac = null;
        target.ivAssesInter = null;
        target.ivAssesHomework = null;
        target.ivPractice = null;
        target.ivInteractive = null;
        target.rlWorkCenter = null;
        target.tvClosePage = null;
        target.rlContent = null;
        target.horSv = null;
        target.changeStyle = null;
        target.parentalContrl = null;
        target.backHome = null;
        target.rlMidFun = null;
        target.userName = null;
        target.userCorp = null;
        target.headImg = null;
    }
}
