/*
 * Shows one choice question from a serialized Question passed in the fragment arguments: question
 * text, an image, lettered option rows and an audio player. onCreate reads the Question, and
 * onCreateView binds the views and calls initView, which fills them and seeds the shared detail
 * record. Option taps go through clickItemChoiced, which re-marks the options and updates detail
 * and the host activity. Audio starts when the page becomes visible, and it is stopped and reset
 * when the page is hidden after having started. The host must be a LessonControllerActivity,
 * because getActivity() is cast to it.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity;
import com.belvitia.lelstudent.entity.QuestionBankDetailOutList;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.entity.lesson.apiQuestion;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.fragmentCommonUtils;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

import java.util.List;

public class QTTwentyThreeFragment extends BaseFragment {
	@BindView(R.id.ivQTTopSImageShow) ImageView ivQTTopSImageShow;
	@BindView(R.id.tvQTTopSQuestionText) TextView tvQTTopSQuestionText;
	@BindView(R.id.tvQtTextA) TextView tvQtTextA;
	@BindView(R.id.llQtTextA) LinearLayout llQtTextA;
	@BindView(R.id.tvQtTextB) TextView tvQtTextB;
	@BindView(R.id.llQtTextB) LinearLayout llQtTextB;
	@BindView(R.id.tvQtTextC) TextView tvQtTextC;
	@BindView(R.id.llQtTextC) LinearLayout llQtTextC;
	@BindView(R.id.tvQtTextD) TextView tvQtTextD;
	@BindView(R.id.llQtTextD) LinearLayout llQtTextD;
	Unbinder unbinder;
	@BindView(com.melvivik.lelstudent.R.id.rpb_audio)
	NewRoundProgressBar rpb_audio;
	private LessonControllerActivity context;
	private Question qt;
	private List<apiQuestion> list;
	/**
	 * Stays -1 until an option is marked; after that it holds the value returned by
	 * textItemChangeShow, where 0 is handled as a wrong pick.
	 */
	private int subResult = -1;
	/**
	 * Letter of the last tapped option, empty until a tap; initView checks it to decide which
	 * answer to mark.
	 */
	private String choseds = "";
	private String url = "";
	/**
	 * Set on becoming visible so that hiding the page stops audio only after a start.
	 */
	private boolean hasStarted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments qt stays null, and initView then leaves every view unfilled.
		if (getArguments() != null) {
			qt = (Question) getArguments().getSerializable("FragmentData");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qttwentythree_fragment, container, false);
		unbinder = ButterKnife.bind(this, view);
		// Assigned before initView because text sizing, Glide and option marking all use it.
		context = (LessonControllerActivity) getActivity();
		initView();
		// Lets the progress bar follow this fragment's lifecycle; onDestroyView removes it again.
		getLifecycle().addObserver(rpb_audio);
		return view;
	}

	private void initView() {
		if (qt != null) {
			detail = new WorkQuestionDetail();
			list = qt.getApiChoiceQuestions();
			// Only the first apiQuestion is read, so an empty list fails here.
			List<QuestionBankDetailOutList> questionBankDetailOutList = list.get(0)
					.getQuestionBankDetailOutList();
			String questionText = qt.getQuestionText();
			if(!TextUtils.isEmpty(questionText)){
				tvQTTopSQuestionText.setVisibility(View.VISIBLE);
				questionText = FragmentChoseUtils.ReplaceString(questionText);
				FragmentChoseUtils.setTextSizes(questionText, tvQTTopSQuestionText, context);
				tvQTTopSQuestionText.setText(questionText);
			}else{
				tvQTTopSQuestionText.setVisibility(View.GONE);
			}

			url = qt.getImageUrl();
			Glide.with(context.getApplicationContext()).load(url).fitCenter().into(ivQTTopSImageShow);

			fragmentCommonUtils.textChoseShow(questionBankDetailOutList.size(), questionBankDetailOutList, tvQtTextA , tvQtTextB , tvQtTextC ,
					tvQtTextD,  llQtTextA ,  llQtTextB , llQtTextC ,  llQtTextD );
			// A first view marks the stored wrong answer if one exists; a view recreated after a
			// tap re-marks the tapped letter, because choseds lives on in the fragment.
			if(TextUtils.isEmpty(choseds)){
				if(!TextUtils.isEmpty(qt.getWrongAnswer())){
					subResult = fragmentCommonUtils.textItemChangeShow(context, qt.getWrongAnswer(), list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);
				}
			}else{
				subResult = fragmentCommonUtils.textItemChangeShow(context, choseds, list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);
			}
			detail.setQuestionNum(qt.getQuestionNum());
			detail.setQuestionTitle(qt.getQuestionTitle());
			detail.setQuestionType(qt.getQuestionType());
			detail.setSubResult(subResult);
			// These are placeholders. The wrong answer keeps an option tapped in this fragment
			// that was judged wrong.
			detail.setWrongAnswer(!TextUtils.isEmpty(choseds) && subResult == 0 ? choseds : "-1");
			detail.setScore(-1);
			// Only this question type copies the correct answer of the first apiQuestion into
			// detail.
			if (detail.getQuestionType().equals("选择题")) {
				detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());
			}
			// Plays the audio here without waiting for the visibility callback.
			if(qt.isFirstAudio()){
				rpb_audio.playMedia(qt.getAudioUrl(),false);
			}
		}
	}

	@OnClick({R.id.ivQTTopSImageShow, R.id.tvQtTextA, R.id.tvQtTextB, R.id.tvQtTextC, R.id.tvQtTextD})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ivQTTopSImageShow:
				context.showQuestionImg(url);
				break;
			case R.id.tvQtTextA:
				clickItemChoiced("A");
				break;
			case R.id.tvQtTextB:
				clickItemChoiced("B");
				break;
			case R.id.tvQtTextC:
				clickItemChoiced("C");
				break;
			case R.id.tvQtTextD:
				clickItemChoiced("D");
				break;
		}
	}

	/**
	 * The parameter shadows the field, so the assignment is what makes a recreated view re-mark
	 * this letter. Example: tapping B with a result of 0 stores "B" as the wrong answer and passes
	 * false to setIsPlayTrueAnser; any other result passes true and keeps the earlier wrong
	 * answer.
	 */
	private void clickItemChoiced(String choseds) {
		this.choseds = choseds;
		subResult = fragmentCommonUtils.textItemChangeShow(context, choseds, list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);
		detail.setSubResult(subResult);
		if (subResult == 0) {
			detail.setWrongAnswer(choseds);
			context.setIsPlayTrueAnser(false);
		} else {
			context.setIsPlayTrueAnser(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.e("TAG----", "setUserVisibleHint " + isVisibleToUser);
		if (isVisibleToUser) {
			hasStarted = true;
			if (qt == null) {
				return;
			}
			if (TextUtils.isEmpty(qt.getAudioUrl())) {
				return;
			}
			rpb_audio.playMedia(qt.getAudioUrl(), false);
		} else {
			if (hasStarted) {
				hasStarted = false;
				rpb_audio.stopAndReset();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs before unbind, because unbinding sets rpb_audio to null.
		rpb_audio.release();
		getLifecycle().removeObserver(rpb_audio);
		unbinder.unbind();
	}

	@Override
	public void getNewAnser(boolean t) {
		String newAnser;
		newAnser = t ? qt.getWrongAnswer() : list.get(0).getCorrectAnswer();
		fragmentCommonUtils.textItemChangeShow(context, newAnser, list, tvQtTextA, tvQtTextB, tvQtTextC, tvQtTextD);
	}
}
