/*
 * Shows a question with a left panel of text and an optional image, and a right list of
 * sub-questions, and prepares a WorkQuestionDetail for their answers. onCreate reads the Question
 * and the host activity. onCreateView binds the views and runs intData, which fills the left
 * panel, attaches a SparkPraMoreAdapter and seeds one result and one right answer per
 * sub-question. The adapter is handed the same detail object that intData fills.
 */
package com.belvitia.lelstudent.activity.spark.lesson;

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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.spark.SparkPraticeActivity;
import com.belvitia.lelstudent.adapter.spark.SparkPraMoreAdapter;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.entity.lesson.apiQuestion;
import com.belvitia.lelstudent.fragment.lessonfragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class QT2102Fragment extends BaseFragment {
    Unbinder unbinder;
    private Question qt;
    private SparkPraticeActivity context;
    private SparkPraMoreAdapter adapter;
    private List<apiQuestion> list;
    @BindView(R.id.ivSparkPraLeftImg)
    ImageView ivSparkPraLeftImg;
    @BindView(R.id.tvSparkPraLeftText)
    TextView tvSparkPraLeftText;
    @BindView(R.id.rvSparkPraRight)
    RecyclerView rvSparkPraRight;

    @Override
    public void getNewAnser(boolean newAnswer) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
        // The host must be a SparkPraticeActivity; any other host fails this cast.
        context = (SparkPraticeActivity) getActivity();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v =
                inflater.inflate(R.layout.qt2102_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        intData();
        return v;
    }

    private void intData() {
        if (qt == null)
            return;
        detail = new WorkQuestionDetail();
        list = qt.getApiChoiceQuestions();
        // Without sub-questions nothing is shown, and detail stays as newly constructed.
        if (list == null || list.size() == 0) return;

        //1. 初始化左边部分
        String text = qt.getQuestionText();
        if (!TextUtils.isEmpty(text)) {
            text = FragmentChoseUtils.ReplaceStringes(text);
            tvSparkPraLeftText.setText(text);
        }
        String image = qt.getImageUrl();
        if (!TextUtils.isEmpty(image)) {
            // The text is hidden while the image loads. INVISIBLE keeps its space, so the layout
            // does not shift.
            tvSparkPraLeftText.setVisibility(View.INVISIBLE);
            Glide.with(context).load(image).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Returning false lets Glide carry on with its default handling. If the load
                    // fails, the text stays hidden.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // The text reappears only once the image is ready.
                    tvSparkPraLeftText.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(ivSparkPraLeftImg);
        }

        //2. 初始化右边部分
        setListAdapter();

        //3. 初始化答案
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setListResult(new ArrayList<>());
        detail.setRightAnswerList(new ArrayList<>());
        // Both lists follow the order of list, so index i in listResult and in rightAnswerList
        // refers to sub-question i. Each result starts at -1.
        for (int i = 0; i < list.size(); i++) {
            apiQuestion question = list.get(i);
            detail.getListResult().add(-1);
            detail.getRightAnswerList().add(question.getCorrectAnswer());
        }
        detail.setWrongAnswer("-1");
        detail.setScore(-1);
    }

    private void setListAdapter() {
        // The adapter is built once per view; later calls only swap its data.
        if (adapter == null) {
            adapter = new SparkPraMoreAdapter(R.layout.sparkpramore_item, list, context, detail);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            rvSparkPraRight.setLayoutManager(manager);
            rvSparkPraRight.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Dropping the adapter makes the next view create a new one and attach it to its new
        // RecyclerView, instead of only swapping the data.
        adapter = null;
    }
}
