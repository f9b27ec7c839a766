/*
 * Connects the fragment's nine view fields to its layout: the constructor looks up each id in the
 * given view, checks its type and assigns it, and unbind sets every field and the stored target
 * back to null. unbind may run only once per binding.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class QTEva2222Fragment_ViewBinding implements Unbinder {
  private QTEva2222Fragment target;

  public QTEva2222Fragment_ViewBinding(QTEva2222Fragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the layout or the view has
    // a different type.
    target.tvQt2222sTitle = Utils.findRequiredViewAsType(source, R.id.tvQt2222sTitle, "field 'tvQt2222sTitle'", TextView.class);
    target.tvQt2222TextDrag = Utils.findRequiredViewAsType(source, R.id.tvQt2222TextDrag, "field 'tvQt2222TextDrag'", TextView.class);
    target.ivQt2222sImg = Utils.findRequiredViewAsType(source, R.id.ivQt2222sImg, "field 'ivQt2222sImg'", ImageView.class);
    target.rvTopTextList = Utils.findRequiredViewAsType(source, R.id.rvTopTextList, "field 'rvTopTextList'", RecyclerView.class);
    target.llQt2222sEnd = Utils.findRequiredViewAsType(source, R.id.llQt2222sEnd, "field 'llQt2222sEnd'", RelativeLayout.class);
    target.rlQt2222sEndBg = Utils.findRequiredViewAsType(source, R.id.rlQt2222sEndBg, "field 'rlQt2222sEndBg'", LinearLayout.class);
    target.rvBottomTextList = Utils.findRequiredViewAsType(source, R.id.rvBottomTextList, "field 'rvBottomTextList'", RecyclerView.class);
    target.rlQt2222sBg = Utils.findRequiredViewAsType(source, R.id.rlQt2222sBg, "field 'rlQt2222sBg'", RelativeLayout.class);
    target.tvTopTextTip = Utils.findRequiredViewAsType(source, R.id.tvTopTextTip, "field 'tvTopTextTip'", TextView.class);
  }

  @Override
  public void unbind() {
    QTEva2222Fragment target = this.target;
    // A cleared target marks the binding as already released, so a second call fails loudly
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQt2222sTitle = null;
    target.tvQt2222TextDrag = null;
    target.ivQt2222sImg = null;
    target.rvTopTextList = null;
    target.llQt2222sEnd = null;
    target.rlQt2222sEndBg = null;
    target.rvBottomTextList = null;
    target.rlQt2222sBg = null;
    target.tvTopTextTip = null;
  }
}
