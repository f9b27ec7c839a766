/*
 * Binds the activity's pager and back-button fields to views found under a root view, which is the
 * window's decor view by default, and clears them again on unbind. findRequiredViewAsType fails
 * when a view is missing or has the wrong type.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.MyLimitViewPage;

public class PicGayDetailActivity_ViewBinding implements Unbinder {
    private PicGayDetailActivity target;

    public PicGayDetailActivity_ViewBinding(PicGayDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PicGayDetailActivity_ViewBinding(PicGayDetailActivity target, View source) {
        this.target = target;

        target.vpPicPage = Utils.findRequiredViewAsType(source, R.id.vpPicPage, "field 'vpPicPage'", MyLimitViewPage.class);
        target.ivBack = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivBack, "field 'ivBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        PicGayDetailActivity target = this.target;
        // target is cleared on the first unbind, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpPicPage = null;
        target.ivBack = null;
    }
}
