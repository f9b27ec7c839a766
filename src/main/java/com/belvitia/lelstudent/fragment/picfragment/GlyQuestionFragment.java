/*
 * Shows one picture-book multiple-choice question and records the learner's answer. onCreate takes
 * the current page and the book's page list from the arguments. onCreateView hooks up the host
 * activity's view pager and calls setView, which loads the book's saved progress from
 * SharedPreferences and requests the question by template number. The request callback maps the
 * correct letter to an option index and builds the option list, in result mode if this page was
 * already answered. A first tap on an option saves the choice into the stored progress list,
 * reveals the marks, sets the score and unlocks paging; onHiddenChanged re-applies the lock or the
 * saved result when the page is shown again.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.stucenter.PicGayDetailActivity;
import com.belvitia.lelstudent.entity.practice.ApiChoiceQuestion;
import com.belvitia.lelstudent.entity.practice.ApiQuestionBankDetail;
import com.belvitia.lelstudent.entity.practice.ApiQuestionBankDetailOut;
import com.belvitia.lelstudent.entity.practice.PicGlyInfo;
import com.belvitia.lelstudent.entity.practice.QuestionBankSelectVo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.MyLimitViewPage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GlyQuestionFragment extends PicBaseFragment {
    Unbinder unbinder;
    @BindView(R.id.ivContent)
    ImageView ivContent;
    @BindView(R.id.rvPicQue)
    RecyclerView rvPicQue;
    private PicGlyInfo picGlyBean;
    private TextView tvChoice;
    private TextView tvContentChoice, tvContentCorrect;
    private int correctIndex;
    private ImageView ivCorrect;
    private Context context;
    private List<PicGlyInfo> picGlyInfoList;
    private String bookPath;
    private PicGlyInfo picGlyInfo;
    private String correctStr;
    private String imgContent;
    /**
     * Saved progress for the whole book, parsed from JSON and indexed by page number. It can be
     * null, and each place that reads an entry checks for that first.
     */
    private ArrayList<PicGlyInfo> picGlyInfoListLocal;
    private String objPath;
    private List<ApiQuestionBankDetailOut> questionBankDetailOutList;
    private QuestionAdapter queAdapter;
    private boolean isResult;
    /**
     * Set once an option is answered. While it is true, further taps are ignored, so each load
     * accepts only one answer.
     */
    private boolean hasChoice = false;
    private boolean hasPass;
    private lelCommonRequest commonRequest;
    private MyLimitViewPage viewPager;
    private PicGayDetailActivity picGayDetailActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            picGlyInfo = (PicGlyInfo) getArguments().getSerializable("PicFragmentData");
            picGlyInfoList = (List<PicGlyInfo>) getArguments().getSerializable("PicDatas");
            // A score of -1 marks the question as unanswered. A tap later sets 1 for a correct
            // answer or 0 for a wrong one.
            detail = new ApiQuestionBankDetail();
            detail.setScore(-1);
        }
        bookPath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentPic";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, paging stays locked unless the saved entry for this page has
        // hasPass. A passed page also reloads its question so the stored answer is drawn again,
        // and with no saved list paging stays locked.
        if (!hidden) {
            if (picGlyInfo!=null){
              if (picGlyInfoListLocal!=null){
                  if (!picGlyInfoListLocal.get(picGlyInfo.getPage()).isHasPass()) {
                      viewPager.setScrollble(false);
                  } else {
                      viewPager.setScrollble(true);
                      setView();
                  }
              }else {
                  viewPager.setScrollble(false);
              }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_pic_gly_question, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        commonRequest = lelCommonRequest.getInstance();
        // The host must be a PicGayDetailActivity. viewPager is that activity's pager, so locking
        // or unlocking it here controls swiping for the whole book, not just this page.
        picGayDetailActivity = (PicGayDetailActivity) getActivity();
        viewPager = picGayDetailActivity.findViewById(R.id.vpPicPage);
        setView();
        return view;
    }

    private void setView() {
        picGlyInfoListLocal=new ArrayList<>();
        // objPath is both the book's folder and the SharedPreferences key for its progress list;
        // the tap handler reads and writes the same key.
        objPath = bookPath + "/" + picGlyInfo.getBookName();
        String localStr = SharedPrefStuUtils.getInstance(getActivity()).getString(objPath);
        Type type = new TypeToken<List<PicGlyInfo>>() {
        }.getType();
        picGlyInfoListLocal = new Gson().fromJson(localStr, type);
        questionBankDetailOutList = new ArrayList<>();
        // With no template number no request is made, the option list stays empty and no adapter
        // is attached.
        if (picGlyInfo != null && !TextUtils.isEmpty(picGlyInfo.getTemplateNumber())) {
            rvPicQue.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            getQuestionContent(picGlyInfo.getTemplateNumber());
        }
    }

    private void getQuestionContent(String questionNum) {
        try {
            // The request body is the common outer parameters plus a data object holding
            // questionNum.
            JSONObject head = StringTUtils.OuterParameters(getActivity());
            JSONObject data = new JSONObject();
            data.put("questionNum",questionNum);
            head.put("data", data);
            // The loading indicator shown here is dismissed in onRequsetResultUI.
            picGayDetailActivity.showLoading();
            commonRequest.upLoadData(head.toString(), lelConsts.GET_GLY_QUESTION, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    picGayDetailActivity.dismissLoading();
                }
                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject result) throws JSONException {
                    // ivContent is null once onDestroyView has unbound the views, so a late answer is dropped.
                    if (result != null && ivContent != null) {
                        Gson gson = new Gson();
                        // The answer sits at result.QuestionOut. The fastjson object is turned
                        // back into a string so Gson can map it onto QuestionBankSelectVo, and
                        // only the first question in the list is used.
                        com.alibaba.fastjson.JSONObject jsonObject = result.getJSONObject("result").getJSONObject("QuestionOut");
                        String objResult = jsonObject.toJSONString();
                        QuestionBankSelectVo questionBankSelectVo = gson.fromJson(objResult, QuestionBankSelectVo.class);
                        List<ApiChoiceQuestion> apiChoiceQuestions = questionBankSelectVo.getApiChoiceQuestions();
                        correctStr = apiChoiceQuestions.get(0).getCorrectAnswer();
                        // The letter becomes the option row index; for example "C" gives 2. Any
                        // other letter leaves correctIndex at its earlier value (0 on first load)
                        // and only shows a toast.
                        if (correctStr.equals("A")) {
                            correctIndex = 0;
                        } else if (correctStr.equals("B")) {
                            correctIndex = 1;
                        } else if (correctStr.equals("C")) {
                            correctIndex = 2;
                        } else if (correctStr.equals("D")) {
                            correctIndex = 3;
                        } else {
                            ToastUtils.showShort(getActivity(), "无法适配该题");
                        }
                        imgContent = questionBankSelectVo.getImageUrl();
                        // The placeholder drawable is shown until the question image arrives.
                        Glide.with(context).load(imgContent).placeholder(R.mipmap.zhanweitu_book).crossFade().fitCenter().dontAnimate().into(ivContent);
                        questionBankDetailOutList = apiChoiceQuestions.get(0).getQuestionBankDetailOutList();
                        // Clears hasChoice so taps are accepted again, unless the page turns out
                        // below to be already passed.
                        if (questionBankDetailOutList != null) {
                            hasChoice = false;
                        }
                        detail.setApiQuestionBankDetailOuts(questionBankDetailOutList);
                          // If this page was already passed, the saved answer is restored: the
                          // correct row gets show, the saved choice gets choice, and hasPass puts
                          // the adapter in result mode. For example, correct "B" with saved choice
                          // 3 marks row 1 as correct and row 3 as chosen, so row 3 is drawn in the
                          // off colour.
                          if (picGlyInfoListLocal!=null&&picGlyInfoListLocal.get(picGlyInfo.getPage()).isHasPass()){
                              hasChoice = true;
                              int choice = picGlyInfoListLocal.get(picGlyInfo.getPage()).getChoice();
                              if (questionBankDetailOutList != null) {
                                  questionBankDetailOutList.get(correctIndex).setShow(true);
                                  questionBankDetailOutList.get(choice).setChoice(true);
                              }
                              hasPass = picGlyInfoListLocal.get(picGlyInfo.getPage()).isHasPass();
                              viewPager.setScrollble(true);
                          }
                        // Gson builds List fields as ArrayList, so the cast holds for the parsed
                        // option list. hasPass keeps its previous value when the page is not
                        // passed, which is false on first load.
                        setChoiceAdapter((ArrayList<ApiQuestionBankDetailOut>) questionBankDetailOutList, hasPass);

                    }
                }

                @Override
                public void onFailures(Exception e) {
                    // Failures and errors only show a message, and this request attaches no
                    // adapter.
                    StringTUtils.requestBackLogShow(getActivity(), "请求超时");
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(getActivity(), error);
                }
            }, "Common");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setChoiceAdapter(ArrayList<ApiQuestionBankDetailOut> data, boolean isResult) {
        // Clearing the field first means every call builds a new adapter. Null or empty data
        // attaches no adapter.
        queAdapter = null;
        if (null == queAdapter) {
            if (data != null && data.size() > 0) {
                queAdapter = new QuestionAdapter(R.layout.pic_question_item, data, isResult);
            }
        } else {
            queAdapter.setNewData(data);
        }
        if (queAdapter != null) {
            queAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    // isResult here is the method parameter, so in result mode taps do nothing;
                    // hasChoice blocks a second answer.
                    if (isResult) return;
                    if (hasChoice) return;
                    // The progress list is read again right before writing, so answers saved by
                    // other pages since setView are kept rather than overwritten by an older copy.
                    String localStr = SharedPrefStuUtils.getInstance(getActivity()).getString(objPath);
                    Type type = new TypeToken<List<PicGlyInfo>>() {
                    }.getType();
                    picGlyInfoListLocal = new Gson().fromJson(localStr, type);
                    hasChoice = true;
                    switch (view.getId()) {
                        case R.id.tvChoiceBg:
                            viewPager.setScrollble(true);
                            // The shared picGlyInfo records the chosen row, the correct row and
                            // the pass flag, then replaces the entry at its page index in the
                            // stored list.
                            picGlyInfo.setChoice(position);
                            picGlyInfo.setCorrectIndex(correctIndex);
                            picGlyInfo.setHasPass(true);
                            if (picGlyInfoListLocal!=null){
                                picGlyInfoListLocal.set(picGlyInfo.getPage(),picGlyInfo);
                                SharedPrefStuUtils.getInstance(getActivity()).putString(objPath,new Gson().toJson(picGlyInfoListLocal));
                            }else {
                                picGlyInfoList.set(picGlyInfo.getPage(),picGlyInfo);
                                SharedPrefStuUtils.getInstance(getActivity()).putString(objPath,new Gson().toJson(picGlyInfoList));
                                picGlyInfoListLocal = new ArrayList<>(picGlyInfoList);
                            }
                            // getViewByPosition looks up the rows' current child views. For
                            // example, with correct row 1 and tapped row 3, row 3 shows its choice
                            // mark in the off colour, row 1 shows the correct mark in the on
                            // colour, and the score is 0.
                            tvChoice = (TextView) queAdapter.getViewByPosition(rvPicQue, position, R.id.tvChoice);
                            tvContentChoice = (TextView) queAdapter.getViewByPosition(rvPicQue, position, com.melvivik.lelstudent.R.id.tvContent);
                            tvContentCorrect = (TextView) queAdapter.getViewByPosition(rvPicQue, correctIndex, com.melvivik.lelstudent.R.id.tvContent);
                            tvChoice.setVisibility(View.VISIBLE);
                            ivCorrect = (ImageView) queAdapter.getViewByPosition(rvPicQue, correctIndex, R.id.ivCorrect);
                            ivCorrect.setVisibility(View.VISIBLE);
                            // The correct row is coloured on in both outcomes; only a wrong answer
                            // also colours the tapped row off.
                            tvContentCorrect.setTextColor(getResources().getColor(R.color.pic_text_on));
                            if (correctIndex == position) {
                                detail.setScore(1);
                            } else {
                                tvContentChoice.setTextColor(getResources().getColor(R.color.pic_text_off));
                                tvContentCorrect.setTextColor(getResources().getColor(R.color.pic_text_on));
                                detail.setScore(0);
                            }
                            break;
                    }
                }
            });
            rvPicQue.setAdapter(queAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Draws one option row per ApiQuestionBankDetailOut; isResult picks between showing stored
     * marks and accepting taps.
     */
    private class QuestionAdapter extends BaseQuickAdapter<ApiQuestionBankDetailOut, BaseViewHolder> {
        private boolean isResult;

        public QuestionAdapter(int layoutResId, ArrayList<ApiQuestionBankDetailOut> data, boolean isResult) {
            super(layoutResId, data);
            this.isResult = isResult;
        }

        @Override
        protected void convert(BaseViewHolder helper, ApiQuestionBankDetailOut item) {
            int position = helper.getPosition();
            TextView tvContent = helper.getView(com.melvivik.lelstudent.R.id.tvContent);
            TextView tvChoiceBg = helper.getView(R.id.tvChoiceBg);
            TextView tvChoice = helper.getView(R.id.tvChoice);
            ImageView ivCorrect = helper.getView(R.id.ivCorrect);
            String optionValueType = item.getOptionValueType();
            // Result mode covers four cases. Chosen and correct shows both marks in the on colour;
            // chosen only shows the choice mark in the off colour; correct only shows the correct
            // mark in the on colour; neither hides both marks.
            if (isResult) {
                if (item.isChoice() && item.isShow()) {
                    tvContent.setTextColor(getResources().getColor(R.color.pic_text_on));
                    tvChoice.setVisibility(View.VISIBLE);
                    ivCorrect.setVisibility(View.VISIBLE);
                } else if (item.isChoice() && !item.isShow()) {
                    tvChoice.setVisibility(View.VISIBLE);
                    tvContent.setTextColor(getResources().getColor(R.color.pic_text_off));
                    ivCorrect.setVisibility(View.INVISIBLE);
                } else if (!item.isChoice() && item.isShow()) {
                    tvContent.setTextColor(getResources().getColor(R.color.pic_text_on));
                    ivCorrect.setVisibility(View.VISIBLE);
                    tvChoice.setVisibility(View.INVISIBLE);
                } else {
                    ivCorrect.setVisibility(View.INVISIBLE);
                    tvChoice.setVisibility(View.INVISIBLE);
                }
            }else {
                // Only in answer mode is tvChoiceBg registered as a clickable child, and that is
                // what routes taps to the listener set in setChoiceAdapter.
                helper.addOnClickListener(R.id.tvChoiceBg);
                helper.setVisible(R.id.tvChoice, item.isShow()).setVisible(R.id.ivCorrect, item.isChoice());
            }
            // The option text comes from optionValueType and is set only when non-empty.
            if (!TextUtils.isEmpty(optionValueType)) {
                tvContent.setText(optionValueType);
            }
        }
    }
}
