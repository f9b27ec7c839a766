/*
 * Finds the exercise screen's views under a given root, stores three of them on the
 * InteractiveExerActivity instance and sends taps on the class label, the back icon and the
 * class-picker icon to its one onViewClicked handler. It must be constructed after the activity's
 * layout is set, because every lookup is required and fails if the id is absent. unbind undoes
 * this work and can run only once, since it clears the held target first.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class InteractiveExerActivity_ViewBinding implements Unbinder {
  private InteractiveExerActivity target;

  private View tvIEChoiceClassView;

  private View ivIEBackView;

  private View ivIEChoiceClassBtnView;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity layout.
   */
  public InteractiveExerActivity_ViewBinding(InteractiveExerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InteractiveExerActivity_ViewBinding(final InteractiveExerActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvIEChoiceClass, "field 'tvIEChoiceClass' and method 'onViewClicked'");
    target.tvIEChoiceClass = Utils.castView(view, R.id.tvIEChoiceClass, "field 'tvIEChoiceClass'", TextView.class);
    tvIEChoiceClassView = view;
    // DebouncingOnClickListener drops a repeat click that follows too closely, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvIEList = Utils.findRequiredViewAsType(source, R.id.rvIEList, "field 'rvIEList'", RecyclerView.class);
    target.tvNoIEList = Utils.findRequiredViewAsType(source, R.id.tvNoIEList, "field 'tvNoIEList'", TextView.class);
    // The back icon is bound for clicks only and is not stored on the activity, so it is kept here
    // just so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.ivIEBack, "method 'onViewClicked'");
    ivIEBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivIEChoiceClassBtn, "method 'onViewClicked'");
    ivIEChoiceClassBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InteractiveExerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIEChoiceClass = null;
    target.rvIEList = null;
    target.tvNoIEList = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity through the anonymous listeners.
    tvIEChoiceClassView.setOnClickListener(null);
    tvIEChoiceClassView = null;
    ivIEBackView.setOnClickListener(null);
    ivIEBackView = null;
    ivIEChoiceClassBtnView.setOnClickListener(null);
    ivIEChoiceClassBtnView = null;
  }
}
