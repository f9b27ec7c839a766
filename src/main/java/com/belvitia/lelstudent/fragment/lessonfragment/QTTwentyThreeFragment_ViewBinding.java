/*
 * Connects the fragment's fields to views in an inflated layout and sends clicks on the image and
 * the four option texts to onViewClicked. The constructor looks up each required view, fails if
 * one is missing or of the wrong type, casts it into the fragment's field, and keeps the clickable
 * views so that unbind can detach their listeners. unbind sets every bound field and kept view to
 * null, and a second call throws.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

public class QTTwentyThreeFragment_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which marks the bindings as released.
	 */
	private QTTwentyThreeFragment target;

	/**
	 * These views are kept only so that unbind can remove their click listeners.
	 */
	private View ivQTTopSImageShowView;
	private View tvQtTextAView;
	private View tvQtTextBView;
	private View tvQtTextCView;
	private View tvQtTextDView;

	public QTTwentyThreeFragment_ViewBinding(final QTTwentyThreeFragment target, View source) {
		this.target = target;

		View view;
		// The description string goes into the error that is raised when the view is absent.
		view = Utils.findRequiredView(source, R.id.ivQTTopSImageShow, "field 'ivQTTopSImageShow' and method 'onViewClicked'");
		target.ivQTTopSImageShow = Utils.castView(view, R.id.ivQTTopSImageShow, "field 'ivQTTopSImageShow'", ImageView.class);
		ivQTTopSImageShowView = view;
		// The debouncing listener drops a tap that arrives before the previous click has been
		// processed, so rapid double taps reach onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Views that are not clickable are found and cast in one step, and no extra reference is
		// kept.
		target.tvQTTopSQuestionText = Utils.findRequiredViewAsType(source, R.id.tvQTTopSQuestionText, "field 'tvQTTopSQuestionText'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tvQtTextA, "field 'tvQtTextA' and method 'onViewClicked'");
		target.tvQtTextA = Utils.castView(view, R.id.tvQtTextA, "field 'tvQtTextA'", TextView.class);
		tvQtTextAView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.llQtTextA = Utils.findRequiredViewAsType(source, R.id.llQtTextA, "field 'llQtTextA'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.tvQtTextB, "field 'tvQtTextB' and method 'onViewClicked'");
		target.tvQtTextB = Utils.castView(view, R.id.tvQtTextB, "field 'tvQtTextB'", TextView.class);
		tvQtTextBView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.llQtTextB = Utils.findRequiredViewAsType(source, R.id.llQtTextB, "field 'llQtTextB'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.tvQtTextC, "field 'tvQtTextC' and method 'onViewClicked'");
		target.tvQtTextC = Utils.castView(view, R.id.tvQtTextC, "field 'tvQtTextC'", TextView.class);
		tvQtTextCView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.llQtTextC = Utils.findRequiredViewAsType(source, R.id.llQtTextC, "field 'llQtTextC'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.tvQtTextD, "field 'tvQtTextD' and method 'onViewClicked'");
		target.tvQtTextD = Utils.castView(view, R.id.tvQtTextD, "field 'tvQtTextD'", TextView.class);
		tvQtTextDView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.llQtTextD = Utils.findRequiredViewAsType(source, R.id.llQtTextD, "field 'llQtTextD'", LinearLayout.class);
		// The progress bar is bound without a listener; the fragment itself registers it as a
		// lifecycle observer.
		target.rpb_audio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpb_audio, "field 'rpb_audio'", NewRoundProgressBar.class);
	}

	@Override
	public void unbind() {
		QTTwentyThreeFragment target = this.target;
		// Calling unbind twice throws here instead of failing silently.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared before the fields so that any later call meets the check above.
		this.target = null;

		target.ivQTTopSImageShow = null;
		target.tvQTTopSQuestionText = null;
		target.tvQtTextA = null;
		target.llQtTextA = null;
		target.tvQtTextB = null;
		target.llQtTextB = null;
		target.tvQtTextC = null;
		target.llQtTextC = null;
		target.tvQtTextD = null;
		target.llQtTextD = null;
		target.rpb_audio = null;

		// Detaching the listener stops the view from holding the fragment through the anonymous
		// listener.
		ivQTTopSImageShowView.setOnClickListener(null);
		ivQTTopSImageShowView = null;
		tvQtTextAView.setOnClickListener(null);
		tvQtTextAView = null;
		tvQtTextBView.setOnClickListener(null);
		tvQtTextBView = null;
		tvQtTextCView.setOnClickListener(null);
		tvQtTextCView = null;
		tvQtTextDView.setOnClickListener(null);
		tvQtTextDView = null;
	}
}
