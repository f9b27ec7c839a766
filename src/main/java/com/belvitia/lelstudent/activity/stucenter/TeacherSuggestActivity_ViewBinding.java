/*
 * Connects each view field of TeacherSuggestActivity to the view with the matching id under a root
 * view, checking the view's type, and unbind later clears those fields. The one-argument
 * constructor uses the activity window's decor view as the root. The two-argument constructor does
 * the lookups, and each required lookup fails at once if the id is absent or the view has another
 * type. unbind works once: it drops the target first, so a second call throws.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.course.VoiceRecorderView;

public class TeacherSuggestActivity_ViewBinding implements Unbinder {
  private TeacherSuggestActivity target;

  /**
   * Looks under the window's decor view, so the content view must already be set. That is why
   * onCreate calls ButterKnife.bind only after setContentView.
   */
  public TeacherSuggestActivity_ViewBinding(TeacherSuggestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup passes a description naming the field, which appears in the error when that view
   * is missing or has the wrong type.
   */
  public TeacherSuggestActivity_ViewBinding(TeacherSuggestActivity target, View source) {
    this.target = target;

    target.previewPage = Utils.findRequiredViewAsType(source, R.id.previewPage, "field 'previewPage'", ImageView.class);
    target.tvTeacherQuestion = Utils.findRequiredViewAsType(source, R.id.tv_teacher_question, "field 'tvTeacherQuestion'", TextView.class);
    target.rvStemContent = Utils.findRequiredViewAsType(source, R.id.rvStemContent, "field 'rvStemContent'", RecyclerView.class);
    target.rlTopContent = Utils.findRequiredViewAsType(source, R.id.rlTopContent, "field 'rlTopContent'", RelativeLayout.class);
    target.tvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tvMyAnswer, "field 'tvMyAnswer'", TextView.class);
    target.rvSendContent = Utils.findRequiredViewAsType(source, R.id.rvSendContent, "field 'rvSendContent'", RecyclerView.class);
    target.rlBottomContent = Utils.findRequiredViewAsType(source, R.id.rlBottomContent, "field 'rlBottomContent'", RelativeLayout.class);
    // rvContent and tvTime take their ids from com.melvivik.lelstudent.R, and those ids must still
    // resolve in the layout set by setContentView.
    target.rvContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rvContent, "field 'rvContent'", ScrollView.class);
    target.ivEval = Utils.findRequiredViewAsType(source, R.id.ivEval, "field 'ivEval'", ImageView.class);
    target.ivStarOne = Utils.findRequiredViewAsType(source, R.id.ivStarOne, "field 'ivStarOne'", ImageView.class);
    target.ivStarTwo = Utils.findRequiredViewAsType(source, R.id.ivStarTwo, "field 'ivStarTwo'", ImageView.class);
    target.ivStarThree = Utils.findRequiredViewAsType(source, R.id.ivStarThree, "field 'ivStarThree'", ImageView.class);
    target.ivStarFour = Utils.findRequiredViewAsType(source, R.id.ivStarFour, "field 'ivStarFour'", ImageView.class);
    target.ivStarFive = Utils.findRequiredViewAsType(source, R.id.ivStarFive, "field 'ivStarFive'", ImageView.class);
    target.ivEvalImg = Utils.findRequiredViewAsType(source, R.id.ivEvalImg, "field 'ivEvalImg'", ImageView.class);
    target.rlEvalStar = Utils.findRequiredViewAsType(source, R.id.rlEvalStar, "field 'rlEvalStar'", RelativeLayout.class);
    target.rlEval = Utils.findRequiredViewAsType(source, R.id.rlEval, "field 'rlEval'", RelativeLayout.class);
    target.tvWorkName = Utils.findRequiredViewAsType(source, R.id.tvWorkName, "field 'tvWorkName'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'tvClassName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvTime, "field 'tvTime'", TextView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    target.voiceRecorder = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorder'", VoiceRecorderView.class);
    target.tvReleasePhoto = Utils.findRequiredViewAsType(source, R.id.tvReleasePhoto, "field 'tvReleasePhoto'", TextView.class);
    target.tvReleaseVideo = Utils.findRequiredViewAsType(source, R.id.tvReleaseVideo, "field 'tvReleaseVideo'", TextView.class);
    target.llChoiceMedia = Utils.findRequiredViewAsType(source, R.id.llChoiceMedia, "field 'llChoiceMedia'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TeacherSuggestActivity target = this.target;
    // target doubles as the bound/unbound marker: it is non-null only between construction and the
    // first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field back to null leaves the activity holding no reference to these
    // views after unbind.
    target.previewPage = null;
    target.tvTeacherQuestion = null;
    target.rvStemContent = null;
    target.rlTopContent = null;
    target.tvMyAnswer = null;
    target.rvSendContent = null;
    target.rlBottomContent = null;
    target.rvContent = null;
    target.ivEval = null;
    target.ivStarOne = null;
    target.ivStarTwo = null;
    target.ivStarThree = null;
    target.ivStarFour = null;
    target.ivStarFive = null;
    target.ivEvalImg = null;
    target.rlEvalStar = null;
    target.rlEval = null;
    target.tvWorkName = null;
    target.tvClassName = null;
    target.tvDate = null;
    target.tvTime = null;
    target.rlMain = null;
    target.voiceRecorder = null;
    target.tvReleasePhoto = null;
    target.tvReleaseVideo = null;
    target.llChoiceMedia = null;
  }
}
