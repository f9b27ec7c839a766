/*
 * Assigns each of PracticeShareActivity's bound view fields by looking up its id under a source
 * view, and sets them all back to null on unbind. The one-argument constructor uses the activity's
 * window decor view as the source, so setContentView must already have run. Most ids come from
 * this module's R, while the six fields whose names contain Common resolve their ids from
 * com.melvivik.lelstudent.R.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class PracticeShareActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the binding as already cleared.
     */
    private PracticeShareActivity target;

    public PracticeShareActivity_ViewBinding(PracticeShareActivity target) {
        // Delegates with the decor view, so every lookup below searches the activity's whole
        // window hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public PracticeShareActivity_ViewBinding(PracticeShareActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when an id is absent under source or
        // the view is not of the given class, and the quoted field text is what that message
        // reports. A layout that drops or retypes any of these views therefore fails while the
        // activity binds, not at first use.
        target.ivPracticeShareLogo = Utils.findRequiredViewAsType(source, R.id.ivPracticeShareLogo, "field 'ivPracticeShareLogo'", ImageView.class);
        target.tvPracticeShareStuName = Utils.findRequiredViewAsType(source, R.id.tvPracticeShareStuName, "field 'tvPracticeShareStuName'", TextView.class);
        target.tvPracticeShareBookName = Utils.findRequiredViewAsType(source, R.id.tvPracticeShareBookName, "field 'tvPracticeShareBookName'", TextView.class);
        target.tvPracticeShareTime = Utils.findRequiredViewAsType(source, R.id.tvPracticeShareTime, "field 'tvPracticeShareTime'", TextView.class);
        target.tvPracticeShareTotal = Utils.findRequiredViewAsType(source, R.id.tvPracticeShareTotal, "field 'tvPracticeShareTotal'", TextView.class);
        target.tvPracticeShareScore = Utils.findRequiredViewAsType(source, R.id.tvPracticeShareScore, "field 'tvPracticeShareScore'", TextView.class);
        target.tvPracticeShareYes = Utils.findRequiredViewAsType(source, R.id.tvPracticeShareYes, "field 'tvPracticeShareYes'", TextView.class);
        target.tvPracticeShareCancle = Utils.findRequiredViewAsType(source, R.id.tvPracticeShareCancle, "field 'tvPracticeShareCancle'", TextView.class);
        target.llPracticeShareBtnBg = Utils.findRequiredViewAsType(source, R.id.llPracticeShareBtnBg, "field 'llPracticeShareBtnBg'", LinearLayout.class);
        target.llPracticeSharePicture = Utils.findRequiredViewAsType(source, R.id.llPracticeSharePicture, "field 'llPracticeSharePicture'", LinearLayout.class);
        // These ids belong to com.melvivik.lelstudent.R, while the ones around them come from this
        // module's R.
        target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
        target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
        target.ivViewSchoolLog = Utils.findRequiredViewAsType(source, R.id.ivViewSchoolLog, "field 'ivViewSchoolLog'", ImageView.class);
        target.tvViewSchoolName = Utils.findRequiredViewAsType(source, R.id.tvViewSchoolName, "field 'tvViewSchoolName'", TextView.class);
        target.tvViewSchoolPhone = Utils.findRequiredViewAsType(source, R.id.tvViewSchoolPhone, "field 'tvViewSchoolPhone'", TextView.class);
        target.tvViewSchoolAddree = Utils.findRequiredViewAsType(source, R.id.tvViewSchoolAddree, "field 'tvViewSchoolAddree'", TextView.class);
        target.ivViewSchoolCode = Utils.findRequiredViewAsType(source, R.id.ivViewSchoolCode, "field 'ivViewSchoolCode'", ImageView.class);
        target.tvViewSchoolShowIntvite = Utils.findRequiredViewAsType(source, R.id.tvViewSchoolShowIntvite, "field 'tvViewSchoolShowIntvite'", TextView.class);
        target.ivPracticeShareBg = Utils.findRequiredViewAsType(source, R.id.ivPracticeShareBg, "field 'ivPracticeShareBg'", ImageView.class);
        // Like the two above, these four look their ids up in com.melvivik.lelstudent.R, so that
        // package's layout resources must contribute the matching views.
        target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
        target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
        target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
        target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PracticeShareActivity target = this.target;
        // A second unbind call ends here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that, even though the field nulling below uses the local copy, this
        // object keeps no reference to the activity.
        this.target = null;

        // Every bound field becomes null, so the activity no longer holds its views; any later
        // access to these fields in PracticeShareActivity sees null.
        target.ivPracticeShareLogo = null;
        target.tvPracticeShareStuName = null;
        target.tvPracticeShareBookName = null;
        target.tvPracticeShareTime = null;
        target.tvPracticeShareTotal = null;
        target.tvPracticeShareScore = null;
        target.tvPracticeShareYes = null;
        target.tvPracticeShareCancle = null;
        target.llPracticeShareBtnBg = null;
        target.llPracticeSharePicture = null;
        target.tvGameCommonShowWC = null;
        target.rlCommonShowWechartBg = null;
        target.ivViewSchoolLog = null;
        target.tvViewSchoolName = null;
        target.tvViewSchoolPhone = null;
        target.tvViewSchoolAddree = null;
        target.ivViewSchoolCode = null;
        target.tvViewSchoolShowIntvite = null;
        target.ivPracticeShareBg = null;
        target.llCommonShowshareFriend = null;
        target.llCommonShowshareAll = null;
        target.llCommonShowshareFb = null;
        target.llCommonShowSaveAll = null;
    }
}
