/*
 * Binds the views of SubjectiveQuestionsActivity to its fields in the constructor and clears them
 * in unbind. Each lookup is required, so a missing id or a view of the wrong class makes
 * ButterKnife throw IllegalStateException during construction. Most ids come from the imported
 * com.belvitia.lelstudent.R. Lookups search the given root or, in the one-argument form, the
 * window's decor view, so the content view must be set first. No click listeners are attached
 * here, only field assignments.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.EditText;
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

/**
 * Holds only the target; null after unbind marks the binding as released.
 */
public class SubjectiveQuestionsActivity_ViewBinding implements Unbinder {
    private SubjectiveQuestionsActivity target;

    /**
     * Searches the whole window, so it must run after setContentView or the first required lookup
     * throws.
     */
    public SubjectiveQuestionsActivity_ViewBinding(SubjectiveQuestionsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SubjectiveQuestionsActivity_ViewBinding(SubjectiveQuestionsActivity target, View source) {
        this.target = target;

        target.previewPage = Utils.findRequiredViewAsType(source, R.id.previewPage, "field 'previewPage'", ImageView.class);
        // tvTeacherQuestion and voiceRecorder use snake_case ids (tv_teacher_question,
        // voice_recorder) that differ from the field names, so renaming a field does not rename
        // the layout id.
        target.tvTeacherQuestion = Utils.findRequiredViewAsType(source, R.id.tv_teacher_question, "field 'tvTeacherQuestion'", TextView.class);
        target.rvStemContent = Utils.findRequiredViewAsType(source, R.id.rvStemContent, "field 'rvStemContent'", RecyclerView.class);
        target.rlTopContent = Utils.findRequiredViewAsType(source, R.id.rlTopContent, "field 'rlTopContent'", RelativeLayout.class);
        target.tvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tvMyAnswer, "field 'tvMyAnswer'", TextView.class);
        target.rvSendContent = Utils.findRequiredViewAsType(source, R.id.rvSendContent, "field 'rvSendContent'", RecyclerView.class);
        target.rlBottomContent = Utils.findRequiredViewAsType(source, R.id.rlBottomContent, "field 'rlBottomContent'", RelativeLayout.class);
        // Despite its prefix, rvContent is checked as a ScrollView, and its id, like tvTime's,
        // comes from com.melvivik.lelstudent.R.
        target.rvContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rvContent, "field 'rvContent'", ScrollView.class);
        target.ivReleaseTextAudio = Utils.findRequiredViewAsType(source, R.id.ivReleaseTextAudio, "field 'ivReleaseTextAudio'", ImageView.class);
        target.tvReleaseAudio = Utils.findRequiredViewAsType(source, R.id.tvReleaseAudio, "field 'tvReleaseAudio'", TextView.class);
        target.etReleaseText = Utils.findRequiredViewAsType(source, R.id.etReleaseText, "field 'etReleaseText'", EditText.class);
        target.ivReleaseMedia = Utils.findRequiredViewAsType(source, R.id.ivReleaseMedia, "field 'ivReleaseMedia'", ImageView.class);
        target.tvReleaseSendText = Utils.findRequiredViewAsType(source, R.id.tvReleaseSendText, "field 'tvReleaseSendText'", TextView.class);
        // llEditInput is checked as a RelativeLayout and tvUploadHomeWork as an ImageView, so the
        // layout must use those classes whatever the field prefixes suggest.
        target.llEditInput = Utils.findRequiredViewAsType(source, R.id.llEditInput, "field 'llEditInput'", RelativeLayout.class);
        target.tvUploadHomeWork = Utils.findRequiredViewAsType(source, R.id.tvUploadHomeWork, "field 'tvUploadHomeWork'", ImageView.class);
        target.ivEval = Utils.findRequiredViewAsType(source, R.id.ivEval, "field 'ivEval'", ImageView.class);
        target.rlEval = Utils.findRequiredViewAsType(source, R.id.rlEval, "field 'rlEval'", RelativeLayout.class);
        target.tvWorkName = Utils.findRequiredViewAsType(source, R.id.tvWorkName, "field 'tvWorkName'", TextView.class);
        target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'tvClassName'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvTime, "field 'tvTime'", TextView.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
        // The type check is against the app's VoiceRecorderView, so the layout must declare that
        // class or a subclass for voice_recorder.
        target.voiceRecorder = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorder'", VoiceRecorderView.class);
        target.tvReleasePhoto = Utils.findRequiredViewAsType(source, R.id.tvReleasePhoto, "field 'tvReleasePhoto'", TextView.class);
        target.tvReleaseVideo = Utils.findRequiredViewAsType(source, R.id.tvReleaseVideo, "field 'tvReleaseVideo'", TextView.class);
        target.llChoiceMedia = Utils.findRequiredViewAsType(source, R.id.llChoiceMedia, "field 'llChoiceMedia'", LinearLayout.class);
        target.rlSV = Utils.findRequiredViewAsType(source, R.id.rlSV, "field 'rlSV'", RelativeLayout.class);
    }

    /**
     * Drops every view reference; a second call throws IllegalStateException because target is
     * already null.
     */
    @Override
    public void unbind() {
        SubjectiveQuestionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the null check in any later call trips.
        this.target = null;

        // Mirrors the constructor field by field; both lists must be kept in step when a view is
        // added or removed.
        target.previewPage = null;
        target.tvTeacherQuestion = null;
        target.rvStemContent = null;
        target.rlTopContent = null;
        target.tvMyAnswer = null;
        target.rvSendContent = null;
        target.rlBottomContent = null;
        target.rvContent = null;
        target.ivReleaseTextAudio = null;
        target.tvReleaseAudio = null;
        target.etReleaseText = null;
        target.ivReleaseMedia = null;
        target.tvReleaseSendText = null;
        target.llEditInput = null;
        target.tvUploadHomeWork = null;
        target.ivEval = null;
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
        target.rlSV = null;
    }
}
