/*
 * Assigns the eight views of WrongListActivity from a root view and clears them in unbind;
 * ButterKnife.bind in the activity finds this class by its name. Ids come from two generated R
 * classes, the imported com.belvitia one and com.melvivik.lelstudent.R written in full, each field
 * using the same class as its @BindView in the activity.
 */
package com.belvitia.lelstudent.activity.wtopic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class WrongListActivity_ViewBinding implements Unbinder {
  private WrongListActivity target;

  /**
   * Uses the window's decor view as the root to search.
   */
  public WrongListActivity_ViewBinding(WrongListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WrongListActivity_ViewBinding(WrongListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.rlChoseBook = Utils.findRequiredViewAsType(source, R.id.rlChoseBook, "field 'rlChoseBook'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
    target.rvTopicList = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rvTopicList, "field 'rvTopicList'", RecyclerView.class);
    target.srTopicList = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.srTopicList, "field 'srTopicList'", SwipeRefreshLayout.class);
    target.rlWrongExercise = Utils.findRequiredViewAsType(source, R.id.rlWrongExercise, "field 'rlWrongExercise'", RelativeLayout.class);
    target.tvTopicBookName = Utils.findRequiredViewAsType(source, R.id.tvTopicBookName, "field 'tvTopicBookName'", TextView.class);
    target.rlNoTopic = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlNoTopic, "field 'rlNoTopic'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WrongListActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight fields are nulled, so the activity no longer holds the views.
    target.rlChoseBook = null;
    target.ivBack = null;
    target.rlHead = null;
    target.rvTopicList = null;
    target.srTopicList = null;
    target.rlWrongExercise = null;
    target.tvTopicBookName = null;
    target.rlNoTopic = null;
  }
}
