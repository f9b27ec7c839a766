/*
 * Connects the three layout containers of QTTwentyfourFragment to an inflated view and clears them
 * again. The constructor looks each one up by id with ButterKnife's required-view lookup, which
 * throws if a view is missing or of another type.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class QTTwentyfourFragment_ViewBinding implements Unbinder {
	private QTTwentyfourFragment target;

	public QTTwentyfourFragment_ViewBinding(QTTwentyfourFragment target, View source) {
		this.target = target;

		target.llMatchLeft = Utils.findRequiredViewAsType(source, R.id.llMatchLeft, "field 'llMatchLeft'", LinearLayout.class);
		target.llMatchRight = Utils.findRequiredViewAsType(source, R.id.llMatchRight, "field 'llMatchRight'", LinearLayout.class);
		target.rlMatchBg = Utils.findRequiredViewAsType(source, R.id.rlMatchBg, "field 'rlMatchBg'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		QTTwentyfourFragment target = this.target;
		// Because target is nulled on the first call, a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.llMatchLeft = null;
		target.llMatchRight = null;
		target.rlMatchBg = null;
	}
}
