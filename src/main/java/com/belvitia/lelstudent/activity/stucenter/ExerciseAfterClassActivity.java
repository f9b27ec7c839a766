/*
 * Shows a paged, horizontally scrolling list of after-class exercises, which the user can filter
 * by class, and opens either a practice session or a report for a tapped item. onCreate binds the
 * views and calls initView, which starts the class-list request for the drop-down and the first
 * exercise-page request. Each page request sends classGuid, pageNum and type. The results go into
 * the shared lessons list, and the adapter's load-more state is worked out from a page size of 10.
 * The isClick flag lets one item action through until onResume sets it again. A practice result of
 * 3 adds one to the tapped lesson's submit count.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity;
import com.belvitia.lelstudent.adapter.EACAdapter;
import com.belvitia.lelstudent.adapter.book.LessonIntoData;
import com.belvitia.lelstudent.entity.classbean.ClassInfo;
import com.belvitia.lelstudent.entity.lesson.MyLesson;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.GetClassListCommon;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseAfterClassActivity extends BaseActivity {

    /**
     * Returning true opts in to the loading indicator offered by BaseActivity, which showLoading
     * and dismissLoading below drive.
     */
    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @BindView(R.id.ivEACBack)
    ImageView ivEACBack;
    @BindView(R.id.tvEACChoiceClass)
    TextView tvEACChoiceClass;
    @BindView(R.id.rvEACList)
    RecyclerView rvEACList;
    @BindView(R.id.tvNoEACList)
    TextView tvNoEACList;
    private Context context;
    private lelCommonRequest request;
    private EACAdapter adapter;
    /**
     * A page index that starts at 1 and is sent with each request. Load-more raises it, and a
     * failed request lowers it again.
     */
    private int pageNum;
    /**
     * Guards against double taps. It is cleared when an item action starts, and set again in
     * onResume or straight away when the tapped lesson has no report.
     */
    private boolean isClick;
    private List<MyLesson> lessons;
    private List<ClassInfo> classInfoList;
    private SpinerPopWindow<ClassInfo> gradePopWindow;
    /**
     * Stays null until a class is picked. JSONObject.put with a null value leaves the key out, so
     * the first request carries no classGuid.
     */
    private String classGuid;
    /**
     * The lesson and position from the last tap are kept so onActivityResult can update that row.
     */
    private MyLesson clickLesson;
    private int clickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_after_class);
        ButterKnife.bind(this);
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isClick = true;
    }

    private void initView() {
        request = lelCommonRequest.getInstance();
        lessons = new ArrayList<>();
        classInfoList = new ArrayList<>();
        pageNum = 1;
        getClassInfos();
        getExerciseAfterClass();
    }

    private void getClassInfos() {
        // The callback builds the choice list: an "all" entry first, then any returned classes.
        // The popup is created only here, so ChoiceClass depends on this callback having run.
        new GetClassListCommon(context).getClassList(request, infos -> {
            ClassInfo info = new ClassInfo();
            info.setClassName(getString(R.string.exercise_after_class_all));
            classInfoList.add(info);
            if (infos != null && infos.size() != 0) {
                classInfoList.addAll(infos);
            }
            gradePopWindow = new SpinerPopWindow<>(context, classInfoList, itemClickListener);
        });
    }

    private void getExerciseAfterClass() {
        // Visibility is reset before loading so that an earlier empty state does not hide new
        // results.
        tvNoEACList.setVisibility(View.GONE);
        rvEACList.setVisibility(View.VISIBLE);
        showLoading();
        try {
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("classGuid", classGuid);
            data.put("pageNum", pageNum);
            data.put("type", 1);
            jsonObject.put("data", data);
            request.upLoadData(jsonObject.toString(), lelConsts.GET_EXERCISEAC, "homeWorkOutList",
                    new lelCommonRequestCallback<List<MyLesson>>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(List<MyLesson> lessons1) throws JSONException {
                    // A null list leaves the current list and its visibility unchanged.
                    if (lessons1 == null) {
                        return;
                    }
                    // A first-page response replaces the list, as happens on the first load or
                    // after a new class filter. Later pages are appended.
                    if (lessons.size() != 0 && pageNum == 1) {
                        lessons.clear();
                    }
                    lessons.addAll(lessons1);
                    if (lessons.size() != 0) {
                        rvEACList.setVisibility(View.VISIBLE);
                        tvNoEACList.setVisibility(View.GONE);
                        setAdapter();
                        // The check assumes pages of 10. For example, on page 3 the threshold is
                        // 30: with 28 items in total the last page was short, so load-more is
                        // turned off, but with exactly 30 items more may follow.
                        if (lessons.size() < (pageNum - 1) * 10 + 10) {
                            adapter.setEnableLoadMore(false);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        tvNoEACList.setVisibility(View.VISIBLE);
                        rvEACList.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailures(Exception exception) {
                    // Lowering the page number means the next load-more asks for the same page
                    // again. Page 1 is never lowered.
                    if (pageNum > 1) pageNum--;
                    if (adapter != null) adapter.loadMoreFail();
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String msg) {
                    if (pageNum > 1) pageNum--;
                    if (adapter != null) adapter.loadMoreFail();
                    StringTUtils.requestBackLogShow(context, msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAdapter() {
        if (adapter == null) {
            // The adapter is built on the same lessons list object, and later loads refresh it
            // with setNewData.
            adapter = new EACAdapter(R.layout.exerciseac_item, lessons);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            rvEACList.setLayoutManager(manager);
            rvEACList.setAdapter(adapter);
        } else adapter.setNewData(lessons);
        // This runs on every successful load and sets the same click and load-more listeners
        // again.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyLesson lesson = lessons.get(position);
            if (lesson == null) {
                return;
            }
            clickPosition = position;
            clickLesson = lesson;
            if (isClick) {
                isClick = false;
                switch (view.getId()) {
                    // StartLearnExerciseAC uses clickLesson and clickPosition, which are set just
                    // above.
                    case R.id.ivECAItemStart: //开始练习
                        StartLearnExerciseAC();
                        break;
                    case R.id.ivECAItemReport:
                        // When nothing has been submitted there is no report, so the guard is
                        // released at once and the tap is ignored.
                        if (lesson.getSubmitCount() == 0) { //还没做，没有报告看
                            isClick = true;
                            return;
                        } else {
                            Intent intent = new Intent(context, CheckReportActivity.class);
                            intent.putExtra("LessonWorkId", lesson);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
        adapter.setOnLoadMoreListener(() -> {
            // The page is raised before the request, and the failure callbacks lower it again.
            pageNum++;
            getExerciseAfterClass();
        }, rvEACList);
    }

    private void StartLearnExerciseAC() {
        // 去练习
        LessonIntoData data = new LessonIntoData();
        data.setIntoTyple(0); // 进入模式
        data.setWorkS(clickLesson); // 跟练习课
        data.setIndex(clickPosition);
        Intent intent = new Intent(context, LessonControllerActivity.class);
        intent.putExtra("LESSONCONTROLLERDATA", data);
        // 1258 is the request code that onActivityResult checks.
        startActivityForResult(intent, 1258);
    }

    @OnClick({R.id.ivEACBack, R.id.ivEACChoiceClassBtn, R.id.tvEACChoiceClass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivEACBack:
                finish();
                break;
            case R.id.ivEACChoiceClassBtn:
            case R.id.tvEACChoiceClass:
                // classInfoList stays empty until the class-list callback has filled it and
                // created the popup. Until then a toast is shown instead of the drop-down.
                if (classInfoList == null || classInfoList.size() == 0) {
                    ToastUtils.showShort(context, getString(R.string.msg_error_no_class));
                } else {
                    ChoiceClass();
                }
                break;
        }
    }

    private void ChoiceClass() {
        gradePopWindow.setData(classInfoList);
        // The popup's width is set to the label's width so that the drop-down lines up under it.
        gradePopWindow.setWidth(tvEACChoiceClass.getWidth());
        gradePopWindow.showAsDropDown(tvEACChoiceClass);
    }

    /**
     * Picking an entry sets classGuid from that entry, including the leading "all" entry, which
     * was built without a guid being set. It then updates the label and reloads from page 1.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            gradePopWindow.dismiss();
            if (classInfoList == null) return;
            classGuid = classInfoList.get(position).getClassGuid();
            tvEACChoiceClass.setText(classInfoList.get(position).toString());
            pageNum = 1;
            getExerciseAfterClass();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1258) {
            switch (resultCode) {
                case 3: // 完成学习
                    // Result 3 means the practice was completed. Raising the submit count here
                    // makes the report button work without fetching the list again.
                    clickLesson.setSubmitCount(clickLesson.getSubmitCount() + 1);
                    if (adapter != null) adapter.setData(clickPosition, clickLesson);
                    break;
            }
        }
    }
}
