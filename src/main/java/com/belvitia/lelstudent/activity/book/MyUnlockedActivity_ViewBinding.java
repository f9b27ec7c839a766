/*
 * Connects the unlocked-books screen's seven views to fields of MyUnlockedActivity and disconnects
 * them on unbind. The constructor finds each id under a root view, checks the type and assigns the
 * field; ButterKnife's Utils.findRequiredViewAsType throws an IllegalStateException if a view is
 * missing or has the wrong type. unbind clears the target reference and then every field, and
 * throws if it is called a second time.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class MyUnlockedActivity_ViewBinding implements Unbinder {
    private MyUnlockedActivity target;

    public MyUnlockedActivity_ViewBinding(MyUnlockedActivity target) {
        // The decor view is the root, so the activity's content view must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public MyUnlockedActivity_ViewBinding(MyUnlockedActivity target, View source) {
        this.target = target;

        target.ivMyUnLockedBack = Utils.findRequiredViewAsType(source, R.id.ivMyUnLockedBack, "field 'ivMyUnLockedBack'", ImageView.class);
        // These lookups use the com.melvivik.lelstudent resource ids while the first and last use
        // com.belvitia.lelstudent, and every one of them must be found under the same root.
        target.rvMyUnloacked = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rvMyUnloacked, "field 'rvMyUnloacked'", RecyclerView.class);
        target.srfMyUnloacked = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.srfMyUnloacked, "field 'srfMyUnloacked'", SwipeRefreshLayout.class);
        target.tvunlockbooktipCancleBtn = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvunlockbooktipCancleBtn, "field 'tvunlockbooktipCancleBtn'", TextView.class);
        target.tvunlockbooktipTrueBtn = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvunlockbooktipTrueBtn, "field 'tvunlockbooktipTrueBtn'", TextView.class);
        target.rlunlockbooktip = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlunlockbooktip, "field 'rlunlockbooktip'", RelativeLayout.class);
        target.llunlockbookNoData = Utils.findRequiredViewAsType(source, R.id.llunlockbookNoData, "field 'llunlockbookNoData'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MyUnlockedActivity target = this.target;
        // A repeated unbind fails here because the reference was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be freed once the activity is destroyed.
        target.ivMyUnLockedBack = null;
        target.rvMyUnloacked = null;
        target.srfMyUnloacked = null;
        target.tvunlockbooktipCancleBtn = null;
        target.tvunlockbooktipTrueBtn = null;
        target.rlunlockbooktip = null;
        target.llunlockbookNoData = null;
    }
}
