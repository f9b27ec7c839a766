/*
 * Finds the activity's views by id and stores each one in the matching activity field. For each
 * clickable view it also keeps its own reference and attaches a debouncing listener that passes
 * the tapped view to target.onClick. The activity therefore has to tell the views apart by id
 * inside one onClick. unbind first nulls every activity field and then uses the saved references
 * to detach the listeners. Calling unbind a second time throws.
 */
package com.belvitia.lelstudent.fragment.opwlesson;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.NoScrollViewPage;
import com.belvitia.lelstudent.view.lesson.Anticlockwise;

/**
 * Binds the question screen's fifteen views by id and routes clicks on the seven listed views to
 * ContrallLessonActivity.onClick.
 */
public class ContrallLessonActivity_ViewBinding implements Unbinder {
  private ContrallLessonActivity target;

  /**
   * These seven View fields exist apart from the activity's fields so that unbind can still reach
   * the clicked views after it has nulled the activity's fields.
   */
  private View ivContraLesBackView;

  private View tvContraLesSubmitView;

  private View ivContraLesLastView;

  private View ivContraLesNextView;

  private View rlImageShowPageView;

  private View ivImageShowPageCloseView;

  private View ivImageShowPageOpenView;

  /**
   * This form searches the window's decor view, so it must run after the activity's content view
   * is set. Otherwise the lookups find nothing and throw.
   */
  public ContrallLessonActivity_ViewBinding(ContrallLessonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContrallLessonActivity_ViewBinding(final ContrallLessonActivity target, View source) {
    this.target = target;

    // view is reused for each clickable view: it is found, cast into the typed field, remembered,
    // and then given its listener.
    View view;
    // findRequiredView throws if the id is missing. The description names both the field and
    // onClick, so the error shows which binding failed.
    view = Utils.findRequiredView(source, R.id.ivContraLesBack, "field 'ivContraLesBack' and method 'onClick'");
    // castView throws if the found view is not an ImageView. The listener below is attached only
    // after the cast succeeds.
    target.ivContraLesBack = Utils.castView(view, R.id.ivContraLesBack, "field 'ivContraLesBack'", ImageView.class);
    ivContraLesBackView = view;
    // A DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable
    // posted to the main thread has run. A quick double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the final constructor parameter, not this.target, so taps would still reach the
        // activity after unbind nulls this.target. That is why unbind also removes the listeners.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvContraLesSubmit, "field 'tvContraLesSubmit' and method 'onClick'");
    target.tvContraLesSubmit = Utils.castView(view, R.id.tvContraLesSubmit, "field 'tvContraLesSubmit'", TextView.class);
    tvContraLesSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivContraLesLast, "field 'ivContraLesLast' and method 'onClick'");
    target.ivContraLesLast = Utils.castView(view, R.id.ivContraLesLast, "field 'ivContraLesLast'", ImageView.class);
    ivContraLesLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivContraLesNext, "field 'ivContraLesNext' and method 'onClick'");
    target.ivContraLesNext = Utils.castView(view, R.id.ivContraLesNext, "field 'ivContraLesNext'", ImageView.class);
    ivContraLesNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These six views get no listener. actContraLesTime and nvpContraLesContain must be this app's
    // Anticlockwise and NoScrollViewPage elements in the layout, or the typed lookup throws.
    target.actContraLesTime = Utils.findRequiredViewAsType(source, R.id.actContraLesTime, "field 'actContraLesTime'", Anticlockwise.class);
    target.ctContraLesTime = Utils.findRequiredViewAsType(source, R.id.ctContraLesTime, "field 'ctContraLesTime'", Chronometer.class);
    target.tvContraLesNumber = Utils.findRequiredViewAsType(source, R.id.tvContraLesNumber, "field 'tvContraLesNumber'", TextView.class);
    target.tvContraLesName = Utils.findRequiredViewAsType(source, R.id.tvContraLesName, "field 'tvContraLesName'", TextView.class);
    target.nvpContraLesContain = Utils.findRequiredViewAsType(source, R.id.nvpContraLesContain, "field 'nvpContraLesContain'", NoScrollViewPage.class);
    target.ivContraLesXiaLa = Utils.findRequiredViewAsType(source, R.id.ivContraLesXiaLa, "field 'ivContraLesXiaLa'", ImageView.class);
    // rlImageShowPage and the close and open icons all forward to the same onClick. The activity
    // must switch on the view id to tell these three apart.
    view = Utils.findRequiredView(source, R.id.rlImageShowPage, "field 'rlImageShowPage' and method 'onClick'");
    target.rlImageShowPage = Utils.castView(view, R.id.rlImageShowPage, "field 'rlImageShowPage'", RelativeLayout.class);
    rlImageShowPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivImageShowPageClose, "field 'ivImageShowPageClose' and method 'onClick'");
    target.ivImageShowPageClose = Utils.castView(view, R.id.ivImageShowPageClose, "field 'ivImageShowPageClose'", ImageView.class);
    ivImageShowPageCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivImageShowPageImg = Utils.findRequiredViewAsType(source, R.id.ivImageShowPageImg, "field 'ivImageShowPageImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivImageShowPageOpen, "field 'ivImageShowPageOpen' and method 'onClick'");
    target.ivImageShowPageOpen = Utils.castView(view, R.id.ivImageShowPageOpen, "field 'ivImageShowPageOpen'", ImageView.class);
    ivImageShowPageOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvImageShowPageBg = Utils.findRequiredViewAsType(source, R.id.tvImageShowPageBg, "field 'tvImageShowPageBg'", TextView.class);
  }

  @Override
  public void unbind() {
    // All fields are nulled before any listener is removed. This order works because the listeners
    // are reached through the saved View references, not through the activity's fields.
    ContrallLessonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivContraLesBack = null;
    target.tvContraLesSubmit = null;
    target.ivContraLesLast = null;
    target.ivContraLesNext = null;
    target.actContraLesTime = null;
    target.ctContraLesTime = null;
    target.tvContraLesNumber = null;
    target.tvContraLesName = null;
    target.nvpContraLesContain = null;
    target.ivContraLesXiaLa = null;
    target.rlImageShowPage = null;
    target.ivImageShowPageClose = null;
    target.ivImageShowPageImg = null;
    target.ivImageShowPageOpen = null;
    target.tvImageShowPageBg = null;

    // Setting each listener to null unlinks the view from the listener, which holds the activity.
    // The saved reference is then dropped as well.
    ivContraLesBackView.setOnClickListener(null);
    ivContraLesBackView = null;
    tvContraLesSubmitView.setOnClickListener(null);
    tvContraLesSubmitView = null;
    ivContraLesLastView.setOnClickListener(null);
    ivContraLesLastView = null;
    ivContraLesNextView.setOnClickListener(null);
    ivContraLesNextView = null;
    rlImageShowPageView.setOnClickListener(null);
    rlImageShowPageView = null;
    ivImageShowPageCloseView.setOnClickListener(null);
    ivImageShowPageCloseView = null;
    ivImageShowPageOpenView.setOnClickListener(null);
    ivImageShowPageOpenView = null;
  }
}
