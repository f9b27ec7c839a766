/*
 * Fills the six view fields of QTEva2214Fragment from its layout and clears them again. Each
 * lookup must find a view of the stated type under the source view, or the constructor throws with
 * the quoted field name. unbind nulls the same fields once; a second call throws because the
 * target has already been cleared.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class QTEva2214Fragment_ViewBinding implements Unbinder {
  private QTEva2214Fragment target;

  public QTEva2214Fragment_ViewBinding(QTEva2214Fragment target, View source) {
    this.target = target;

    target.rvQt2214Left = Utils.findRequiredViewAsType(source, R.id.rvQt2214Left, "field 'rvQt2214Left'", RecyclerView.class);
    target.tvQt2214Title = Utils.findRequiredViewAsType(source, R.id.tvQt2214Title, "field 'tvQt2214Title'", TextView.class);
    target.rvQt2214Right = Utils.findRequiredViewAsType(source, R.id.rvQt2214Right, "field 'rvQt2214Right'", RecyclerView.class);
    target.ivQt2214DragImg = Utils.findRequiredViewAsType(source, R.id.ivQt2214DragImg, "field 'ivQt2214DragImg'", ImageView.class);
    target.tvQt2214MidNotId = Utils.findRequiredViewAsType(source, R.id.tvQt2214MidNotId, "field 'tvQt2214MidNotId'", TextView.class);
    target.rl2214Bg = Utils.findRequiredViewAsType(source, R.id.rl2214Bg, "field 'rl2214Bg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QTEva2214Fragment target = this.target;
    // A null target means unbind already ran, and this check turns a second call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvQt2214Left = null;
    target.tvQt2214Title = null;
    target.rvQt2214Right = null;
    target.ivQt2214DragImg = null;
    target.tvQt2214MidNotId = null;
    target.rl2214Bg = null;
  }
}
