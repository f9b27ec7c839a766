/*
 * Shows a student's learning-achievement summary and lets them switch books or share a report.
 * When the fragment becomes visible it posts the encrypted token and a book id. It keeps the
 * returned StudyData and renders counters, a wrong-question summary and a horizontal bar chart of
 * per-template study counts from it. The change-book button fetches all studied books into a
 * WrongListDialog, and confirming reloads the data for the chosen book. The share button sends the
 * kept StudyData back for a share code, and an EventBus message of type -1 reloads with a fresh
 * token.
 */
package com.belvitia.lelstudent.fragment.main_bottomFragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.wtopic.WrongListActivity;
import com.belvitia.lelstudent.adapter.main.LearnAchieveAdapter;
import com.belvitia.lelstudent.entity.RequestCommData;
import com.belvitia.lelstudent.entity.book.TopicBookInfo;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.entity.main.StudyData;
import com.belvitia.lelstudent.entity.main.TemplateDataMap;
import com.belvitia.lelstudent.entity.online.SharePojo;
import com.belvitia.lelstudent.fragment.spark.BasisFragment;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.RequestUtilsKt;
import com.belvitia.lelstudent.utils.ShareModuleKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.main.EventBusMsgs;
import com.belvitia.lelstudent.view.dialog.WrongListDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LearningAchievementFragment extends BasisFragment implements WrongListDialog.WrongListListener {
	@BindView(R.id.tvLAchiReport)
	TextView tvLAchiReport;
	@BindView(R.id.tvLAchiShowReport)
	TextView tvLAchiShowReport;
	@BindView(R.id.tvLAchievaluatNum)
	TextView tvLAchievaluatNum;
	@BindView(R.id.tvLAchiLearnTime)
	TextView tvLAchiLearnTime;
	@BindView(R.id.tvLAchiExise)
	TextView tvLAchiExise;
	@BindView(R.id.tvLAchiReportSecond)
	TextView tvLAchiReportSecond;
	@BindView(R.id.tvLAchiChangeBook)
	TextView tvLAchiChangeBook;
	@BindView(R.id.tvLAchiErrorExTitle)
	TextView tvLAchiErrorExTitle;
	@BindView(R.id.tvLAchiErrorExContent)
	TextView tvLAchiErrorExContent;
	//查看错题
	@BindView(R.id.tvLAchiErrorExBtn)
	TextView tvLAchiErrorExBtn;

	@BindView(R.id.rvLAchiReportChar)
	RecyclerView rvLAchiReportChar;
	@BindView(R.id.tvLAchiReportCharNodata)
	TextView tvLAchiReportCharNodata;
	/**
	 * Chart rows; the adapter receives this same list instance, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	private List<TemplateDataMap> maps;
	private LearnAchieveAdapter achieveAdapter;

	@BindView(R.id.llNoTokenLogin)
	LinearLayout llNoTokenLogin;
	@BindView(R.id.llNoTokenLoginBg)
	LinearLayout llNoTokenLoginBg;

	private boolean hasStarted = false;
	/**
	 * Null means no logged-in user, which makes initView show the login background instead of the
	 * report.
	 */
	private StudentInfo studentInfo;
	private String token;
	/**
	 * Last successful response; the share request, the book preselection in the picker and
	 * visibility reloads all read it, so it stays null until a load succeeds.
	 */
	private StudyData studyData;
	@Override
	public int setLayoutId() {
		return 0;
	}

	@Override
	public void getParameter(Bundle bundle) {

	}

	@Override
	public void setFragment() {
		// The user is read before initView because initView branches on it; initView and initData
		// touch the bound views, so this must run after onCreateView has bound them.
		studentInfo = MyApplication.Companion.getInstance().getPUserInfo();
		EventBus.getDefault().register(this);
		initView();
		initData();
	}

	Unbinder unbinder;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_learningachievement, container, false);
		// The unbinder is kept so onDestroyView can clear the bound view fields.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	private void initView() {
		if(studentInfo == null){
			llNoTokenLoginBg.setVisibility(View.VISIBLE);
		}else{
			llNoTokenLoginBg.setVisibility(View.GONE);

			tvLAchiReport.setText("" + this.studentInfo.getNickName());
			// Placeholder zeros until the first response arrives; percent is passed as the string
			// "0".
			setColoredTexts(0,0,0,0,0,"0");
		}

		// Both lists are created only here, so the load and book callbacks depend on initView
		// having run first.
		maps = new ArrayList<>();
		bookList = new ArrayList<>();
	}

	private void initData() {
		tvLAchiChangeBook.setOnClickListener(v->{
			getTopicBook();
		});
		llNoTokenLogin.setOnClickListener(v->{
			ExtKt.checkAndToLogin(this);
		});
		tvLAchiShowReport.setOnClickListener(v->{
			// The API object is created once on the first share click and reused on later clicks.
			if (api == null){
				api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID",false);
			}
			ShareReportToService();
		});

		tvLAchiErrorExBtn.setOnClickListener(v->{
			startActivity(new Intent(getActivity(), WrongListActivity.class));
		});
	}
	private Gson gson;
	private IWXAPI api;
	WrongListDialog wrongListDialog;
	/**
	 * 获取微信分享链接
	 */
	private void ShareReportToService(){
		try {
			if(studyData == null){
				ToastUtils.showShort(mContext, getString(R.string.msg_get_data_error));
				return;
			}
			showLoading();
			RequestCommData requestCommData = StringTUtils.requestCommData(mContext);
			// The encrypted token is written onto the kept studyData object itself, so it travels
			// inside the serialized request body.
			studyData.setToken(Des3Util.encode(token));
			requestCommData.setData(studyData);

			// Gson is created lazily on the first share and reused afterwards.
			if(null == gson) {
				gson = new Gson();
			}
			String j = gson.toJson(requestCommData);

			lelCommonRequestCallback<String> requestCallback = new lelCommonRequestCallback<String>() {
				@Override
				public void onRequsetResultUI() {
					dismissLoading();
				}

				@Override
				public void onSuccess(String json) throws JSONException {
					// A null body ends silently, while a response without shareCode makes
					// getString throw JSONException out of this callback.
					if (json == null)
						return;
					JSONObject jsonObject = new JSONObject(json);
					String shareCode = jsonObject.getString("shareCode");

					SharePojo sharePojo = new SharePojo();
					// The link is LEARNSHARE followed by "?shareCode=<code>&" and the common HTML
					// parameters.
					sharePojo.setUrl(lelConsts.LEARNSHARE+"?shareCode="+shareCode+"&"+lelConsts.HtmlComParam(mContext));
					sharePojo.setTitle(getString(R.string.main_subtab_achievement));
					studentInfo = MyApplication.Companion.getInstance().getPUserInfo();
					sharePojo.setDescription(studentInfo.getNickName()+"小朋友经过努力学习，再进一步！");
					ShareModuleKt.createShareDialog(mActivity,sharePojo).showDialog();
				}

				@Override
				public void onFailures(Exception e) {
					StringTUtils.requestBackLogShow(mContext,"请求超时");
				}

				@Override
				public void onError(String errorMsg) {
					StringTUtils.requestBackLogShow(mContext,errorMsg);
				}
			};
			RequestUtilsKt.createRequest(this).upLoadData(j, lelConsts.GET_LEARNACHIEVESHARE,"",requestCallback);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * An empty bookId asks the server for its default book; the response member "studyData" is
	 * parsed into StudyData.
	 */
	private void getLearnAch(String bookId){
		try {
			/**
			 * token为空时，不做处理，显示登陆背景
			 */
			if(TextUtils.isEmpty(token)){
				llNoTokenLoginBg.setVisibility(View.VISIBLE);
				return;
			}
			llNoTokenLoginBg.setVisibility(View.GONE);
			showLoading();
			JSONObject jsonObject = StringTUtils.OuterParameters(mContext);
			JSONObject dataJson = new JSONObject();
			dataJson.put("bookId",bookId);
			dataJson.put("token", Des3Util.encode(token));
			jsonObject.put("data",dataJson);

			lelCommonRequestCallback<StudyData> requestCallback = new lelCommonRequestCallback<StudyData>() {
				@Override
				public void onRequsetResultUI() {
					dismissLoading();
				}

				@Override
				public void onSuccess(StudyData data) throws JSONException {
					if(data == null){
						return;
					}
					// The response is stored before rendering because setLearnAcheData reads the
					// field rather than a parameter.
					studyData = data;
					setLearnAcheData();
				}

				@Override
				public void onFailures(Exception e) {
					StringTUtils.requestBackLogShow(mContext,"请求超时");
				}

				@Override
				public void onError(String errorMsg) {
					StringTUtils.requestBackLogShow(mContext,errorMsg);
				}
			};
			RequestUtilsKt.createRequest(this).upLoadData(jsonObject.toString(), lelConsts.GET_LEARNACHIEVE,"studyData",requestCallback);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * 配置显示内容
	 * @param audioCout 测评
	 * @param learnTime 学习时间
	 * @param examineCount 完成例题
	 * @param errQuestionCount 错题数
	 * @param examineSum 总例题
	 * @param percent 百分比
	 */
	private void setColoredTexts(int audioCout, int learnTime, int examineCount,int errQuestionCount,int examineSum,String percent) {
		setTextViewSizeAndColor(tvLAchievaluatNum,setLearnReport(audioCout,getString(R.string.achievement_num_times)),true,false,null);
		setTextViewSizeAndColor(tvLAchiLearnTime,setLearnReport(learnTime,getString(R.string.achievement_num_minutes)),true,false,null);
		setTextViewSizeAndColor(tvLAchiExise,setLearnReport(examineCount,getString(R.string.achievement_num_questions)),true,false,null);
		String title = "<font color='#fd6c24'>"+errQuestionCount+"</font>"+getString(R.string.achievement_title_wrong_question);
		setTextViewSizeAndColor(tvLAchiErrorExTitle,title,true,true,null);
		String context = getString(R.string.achievement_completion_desc1)
				+"<font color='#fd6c24'>"
				+ examineSum
				+"</font>"
				+getString(R.string.achievement_completion_desc2)
				+"<font color='#fd6c24'>"+percent+"%"
				+"</font>";
		setTextViewSizeAndColor(tvLAchiErrorExContent,context,true,false,null);
	}

	private void setLearnAcheData() {
//应用响应内容
		if(TextUtils.isEmpty(studyData.getBookId())){
			tvLAchiReportSecond.setText(getString(R.string.achievement_title_report_detail));
		}else{
			tvLAchiReportSecond.setText("" + studyData.getBookName());
		}
		// Integer arithmetic truncates: 40 book exercises with 7 wrong gives 100*33/40 = 3300/40 =
		// 82. A zero total keeps "0" and avoids dividing by zero.
		String percent = "0";
		if(studyData.getBookExercisesCount() != 0){
			percent = String.valueOf(100*(studyData.getBookExercisesCount() - studyData.getWrongExercisesCount())/studyData.getBookExercisesCount());
		}

		// Study length is divided by 60 with truncation, so 150 becomes 2.
		setColoredTexts(studyData.getAudioCount(),studyData.getStudyLength()/60,studyData.getExercisesCount(),studyData.getWrongExercisesCount(),studyData.getBookExercisesCount(),percent);

		if(maps.size() != 0){
			maps.clear();
		}

		// An empty or missing list hides the chart and the change-book button, shows the no-data
		// text and returns before the adapter is touched.
		if(studyData.getTemplateDataCountList() == null || studyData.getTemplateDataCountList().size() == 0){
			rvLAchiReportChar.setVisibility(View.GONE);
			tvLAchiChangeBook.setVisibility(View.GONE);
			tvLAchiReportCharNodata.setVisibility(View.VISIBLE);
			return;
		}
		// The views are switched back only when a previous empty response had hidden them.
		if (rvLAchiReportChar.getVisibility() == View.GONE){
			rvLAchiReportChar.setVisibility(View.VISIBLE);
			tvLAchiChangeBook.setVisibility(View.VISIBLE);
			tvLAchiReportCharNodata.setVisibility(View.GONE);
		}
		maps.addAll(studyData.getTemplateDataCountList());
		List<Integer> sorts = new ArrayList<>();
		for (int i = 0; i < maps.size(); i++) {
			sorts.add(maps.get(i).getStudyCount());
		}
		// Collections.max cannot fail here because an empty list returned above. Bars scale to 80,
		// so counts 5, 10 and 2 give heights 40, 80 and 16. Every row equal to the maximum is
		// flagged, so ties share the highlight. When the maximum is 0, bar heights are left as
		// they were.
		int max = Collections.max(sorts);
		if (max != 0) {
			for (int i = 0; i < maps.size(); i++) {
				maps.get(i).setHeiBar((int) (((float) maps.get(i).getStudyCount() / max) * 80));
				maps.get(i).setMax((maps.get(i).getStudyCount() == max));
			}
		}
		setAdapter();
	}

	/**
	 * The first call builds the adapter and a horizontal layout manager; later calls hand the same
	 * maps list to setNewData.
	 */
	private void setAdapter() {
		if(achieveAdapter == null){
			achieveAdapter = new LearnAchieveAdapter(R.layout.learnach_item, maps, mContext,rvLAchiReportChar);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
					LinearLayoutManager.HORIZONTAL, false);
			rvLAchiReportChar.setLayoutManager(linearLayoutManager);
			rvLAchiReportChar.setAdapter(achieveAdapter);
		}else{
			achieveAdapter.setNewData(maps);
		}
	}

	/*
	 * 查找所有已经学习的书籍 为下面change准备数据
	 * */
	private ArrayList<TopicBookInfo> bookList;
	/**
	 * Posts only the encrypted token; the response member "bookList" is parsed into the list of
	 * studied books.
	 */
	private void getTopicBook(){
		try {
			showLoading();
			JSONObject outJson = StringTUtils.OuterParameters(mContext);
			JSONObject dataJSON = new JSONObject();
			dataJSON.put("token", Des3Util.encode(token));
			outJson.put("data",dataJSON);

			lelCommonRequestCallback<List<TopicBookInfo>> requestCallback = new lelCommonRequestCallback<List<TopicBookInfo>>() {
				@Override
				public void onRequsetResultUI() {
					dismissLoading();
				}

				@Override
				public void onSuccess(List<TopicBookInfo> books) throws JSONException {

					// With no books a toast is shown and no dialog opens.
					if(books == null || books.size() == 0){
						ToastUtils.showShort(mContext,getString(R.string.achievement_empty_book));
						return;
					}
					if(bookList.size() != 0){
						bookList.clear();
					}
					bookList.addAll(books);

					setAdapterBooks();
				}

				@Override
				public void onFailures(Exception e) {
					StringTUtils.requestBackLogShow(mContext,"请求超时");
				}

				@Override
				public void onError(String errorMsg) {
					StringTUtils.requestBackLogShow(mContext,errorMsg);
				}
			};
			RequestUtilsKt.createRequest(this).upLoadData(outJson.toString(), lelConsts.GET_LEARNACH_ALLBOOK,"bookList",requestCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new dialog is built on each fetch. If a book is loaded, the first row whose id matches it
	 * is preselected before showing.
	 */
	private void setAdapterBooks() {
		wrongListDialog = new WrongListDialog(mContext, getString(R.string.select_book), bookList, this);
		if(studyData != null && !TextUtils.isEmpty(studyData.getBookId())){
			for (int i = 0; i < bookList.size(); i++) {
				if(bookList.get(i).getBookId().equals(studyData.getBookId())){
					wrongListDialog.getAdapter().clickTag(i);
					break;
				}
			}
		}
		wrongListDialog.show();
	}

	@Override
	public void onClick(View view, int position) {

	}

	/**
	 * Each time the fragment becomes visible while hasStarted is false, the token is refreshed and
	 * data reloads. The book from the last response is kept, or the default book is used before
	 * any load.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && !hasStarted){
			token =getMApplication().getPUserToken();
			if(studyData == null){
				getLearnAch("");
			}else{
				getLearnAch(studyData.getBookId());
			}
			LogUtil.e("TAG----","开始界面");
		}
	}

	/**
	 * ***************EventBus回调 ******************
	 * 监听方法
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnEvent(EventBusMsgs msgs) {
		switch (msgs.getMsgTyple()) {
			case -1:
				LogUtil.e("EXIT_Login","LearnAchieve");
				token =getMApplication().getPUserToken();
				getLearnAch("");
				break;
		}
	}

	/**
	 * Unbinding nulls the view fields; the unregister pairs with the register in setFragment.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		//取消注册EventBus
		EventBus.getDefault().unregister(this);
	}

/**
 * *****************其他方法 ***********
 * 设置文本显示的大小和颜色
 *
 * @param tv            对象控件
 * @param htmlTxt       文本内容
 * @param isChangeStyle 是否修改样式 true 为加粗 否则取消
 * @param color 颜色
 */
private void setTextViewSizeAndColor(TextView tv, String htmlTxt, boolean isHtml, boolean isChangeStyle, String color) {
	if (htmlTxt == null) {
		return;
	}

	if (isHtml){
		tv.setText(Html.fromHtml(htmlTxt));
	}else{
		tv.setText(htmlTxt);
	}
	if (isChangeStyle) {
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	} else {
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
	}
	if (!TextUtils.isEmpty(color)) {
		tv.setTextColor(Color.parseColor(color));
	}
}
	/**
	 * For count 12 and report text R this returns "<font
	 * color='#80ca02'><big>12</big></font><small>  R</small>", with two spaces before R.
	 */
	private String setLearnReport(int count,String report){
		String del ="<font color='#80ca02'><big>"+count+"</big></font><small>  "+report+"</small>";

		return del;
	}

	/**
	 * The selected index from the dialog's adapter indexes bookList, which must still hold the
	 * list the dialog was built with.
	 */
	@Override
	public void confirmListener() {
		getLearnAch(bookList.get(wrongListDialog.getAdapter().getSelectIndex()).getBookId());
	}
}
