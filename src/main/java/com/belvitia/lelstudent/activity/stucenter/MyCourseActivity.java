/*
 * Shows the student's courses in a horizontal, paged list filtered by a class picked from a
 * drop-down, and opens a class report or the teaching points for a tapped course. onCreate binds
 * the views, then initData starts two independent requests: one fills infoList and builds the
 * class pop-up, the other loads the first page of courses through getAllCourseInfo. pageNum,
 * classGuid and courseList are shared by the load-more listener, the class selection listener and
 * the request callbacks, and pageNum is reset to 1 whenever the whole list must be replaced.
 * isClick lets only one item-detail request run at a time.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.DetailPoint;
import com.belvitia.lelstudent.entity.PerformanceOut;
import com.belvitia.lelstudent.entity.classbean.ClassInfo;
import com.belvitia.lelstudent.entity.lesson.Course;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.GetClassListCommon;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.SpinerPopWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 *
 * 文件名        :   MyCourseActivity.java
 *
 * 描述         :     我的课程Java文件
 *
 *
 ******************************************************************************/
public class MyCourseActivity extends BaseActivity {
    // 选择班级按钮
    @BindView(R.id.ivCourseChoiceClassBtn)
    ImageView ivCourseChoiceClassBtn;
    // 我的课程列表
    @BindView(R.id.rvMyCourse)
    RecyclerView rvMyCourse;
    // 没有课程列表状态显示
    @BindView(R.id.tvNoCourseList)
    TextView tvNoCourseList;
    // 当前选择班级显示
    @BindView(R.id.tvCourseChoiceClass)
    TextView tvCourseChoiceClass;
    //返回上一页
    @BindView(R.id.backPage)
    ImageView backPage;
    // 上下文
    private Context context;
    // 我的课程列表
    private List<Course> courseList;
    // 我的课程适配器
    private MyCoruseAdapter cAdapter;
    // 请求框架类
    private lelCommonRequest commonRequest;
    // 班级弹出列表框架
    private SpinerPopWindow<ClassInfo> classPopWindow;
    // 获取班级列表接口
    private GetClassListCommon classListCommon;
    // 班级信息列表
    private List<ClassInfo> infoList;
    // 班级ID
    private String classGuid;
    // 请求列表页码
    private int pageNum;
    private MyCoruseAdapter myCoruseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        // Binding must come after setContentView because it looks views up in the inflated layout,
        // and initData and setListener use the bound fields.
        ButterKnife.bind(this);
        context = this;
        initData();
        setListener();
    }

    /**
     * 初始化数据
     * */
    private void initData() {
        // Both lists exist before any request starts, because the request callbacks and the click
        // listeners add to them or read them.
        infoList = new ArrayList<>();
        courseList = new ArrayList<>();
        commonRequest = lelCommonRequest.getInstance();
        pageNum = 1;
        // The two requests run independently, and the course request does not wait for the
        // classes, so the first course page is fetched with no class chosen.
        getClassInfomation();
        getAllCourseInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取班级信息
     * */
    private void getClassInfomation() {
        GetClassListCommon classListCommon = new GetClassListCommon(context);
        classListCommon.getClassList(commonRequest, classInfo -> {
            // A name-only entry for all classes always goes first, even when no classes come back,
            // so the pop-up has at least one row once this callback has run.
            ClassInfo classAllTitle = new ClassInfo();
            classAllTitle.setClassName(getString(R.string.my_course_all_class));
            infoList.add(classAllTitle);
            if (null != classInfo && classInfo.size() != 0) {
                infoList.addAll(classInfo);
            }
            // The pop-up is only created here; until this callback runs, infoList is empty and the
            // picker listeners show a toast instead of using the still-null pop-up.
            classPopWindow = new SpinerPopWindow<>(context, infoList, itemClickListener);
        });
    }

    /**
     * 获取所有课程信息
     * */
    private void getAllCourseInfo() {
        try {
            showLoading();
            JSONObject param = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            // On the first call classGuid is still null, and Android's JSONObject.put removes the
            // key for a null value, so that request carries only pageNum.
            data.put("classGuid", classGuid);
            data.put("pageNum", pageNum);
            param.put("data", data);
            commonRequest.upLoadData(param.toString(), lelConsts.GET_MY_COURSE, "curriculumDetails", new
                    lelCommonRequestCallback<List<Course>>() {
                        @Override
                        public void onRequsetResultUI() {
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(List<Course> obj) throws JSONException {
                            if (null == obj) return;
                            // Page one replaces the list, as on the first load or after a new
                            // class is chosen, while later pages are appended to it.
                            if (courseList.size() != 0 && pageNum == 1) courseList.clear();
                            courseList.addAll(obj);
                            if (courseList.size() != 0) {
                                tvNoCourseList.setVisibility(View.GONE);
                                rvMyCourse.setVisibility(View.VISIBLE);
                                setCouerseAdapter();
                                // The bound is pageNum * 10, so each page is treated as ten
                                // courses: with pageNum 2 and 17 courses held, 17 < 20 means the
                                // last page was short and load-more is turned off; with 20 courses
                                // it stays on.
                                if (courseList.size() < ((pageNum - 1) * 10 + 10))
                                    cAdapter.setEnableLoadMore(false);
                                else
                                    cAdapter.loadMoreComplete();
                            } else {
                                // INVISIBLE keeps the list's layout space while the empty message
                                // is shown.
                                tvNoCourseList.setVisibility(View.VISIBLE);
                                rvMyCourse.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (null != cAdapter){
                                // Rolling pageNum back makes the next load-more ask again for the
                                // page that failed instead of skipping it, and it never drops
                                // below 1. The adapter check skips this when no list has been
                                // shown yet, as when the first page fails.
                                if (pageNum > 1) pageNum--;
                                cAdapter.loadMoreFail();
                            }
                            StringTUtils.requestBackLogShow(context,
                                    msg);
                        }

                        @Override
                        public void onFailures(Exception e) {
                            if (null != cAdapter){
                                if (pageNum > 1) pageNum--;
                                cAdapter.loadMoreFail();
                            }
                            // A fixed message is shown here because the exception carries no
                            // server message.
                            StringTUtils.requestBackLogShow(context,
                                    "\u8bf7\u6c42\u8d85\u65f6");
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置适配器
     * */
    private void setCouerseAdapter(){
        // The adapter is built once around courseList itself; later calls pass that same list to
        // setNewData so the view shows what courseList now holds.
        if (null == cAdapter){
            cAdapter = new MyCoruseAdapter(R.layout.mycourse_item,
                    courseList);
            rvMyCourse.setLayoutManager(new LinearLayoutManager(this,
                    RecyclerView.HORIZONTAL, false));
            rvMyCourse.setAdapter(cAdapter);
        } else cAdapter.setNewData(courseList);
        // Both listeners are assigned again after every successful page, each call replacing the
        // previous listener.
        cAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (null == courseList || courseList.size() == 0){
                ToastUtils.showShort(context, getString(R.string.msg_data_error));
                return;
            }
            Course course = courseList.get(position);
            if (null == course) return;
            // isClick is cleared before the request, so taps on any item are ignored until that
            // request's onRequsetResultUI sets it back.
            if (isClick){
                isClick = false;
                switch (view.getId()){
                case R.id.ivCourseItemClassPre://班级报告
                    getClaPfInfo(course);
                    break;
                case R.id.ivCourseItemCourseImp://授课要点
                    getTeachPointImformation(course);
                    break;
                default:
                    break;
                }
            }

        });
        // Each scroll to the end moves pageNum forward before fetching, and the error callbacks in
        // getAllCourseInfo undo that step.
        cAdapter.setOnLoadMoreListener(() -> {
            pageNum++;
            getAllCourseInfo();
        }, rvMyCourse);
    }

    /**
     * 获取班级报告
     * */
    private void getClaPfInfo(Course course) {
        try {
            showLoading();
            JSONObject param = StringTUtils.OuterParametersToken(context);
            JSONObject obj = new JSONObject();
            // The class report is looked up by the course's class detail id.
            obj.put("classDetailId", course.getClassDetailId());
            param.put("data", obj);
            commonRequest.upLoadData(param.toString(), lelConsts.GET_COURSEDETAIL_PEF,
                    "performanceOut", new
                            lelCommonRequestCallback<PerformanceOut>() {
                                @Override
                                public void onRequsetResultUI() {
                                    dismissLoading();
                                    // Item taps are re-enabled here whatever the outcome, since
                                    // onError and onFailures only show a message.
                                    isClick = true;
                                }

                                @Override
                                public void onSuccess(PerformanceOut obj) throws JSONException {
                                    if (null != obj) {
                                        Intent intent = new Intent(context,
                                                ClassPerfReportActivity.class);
                                        // PerformanceOut travels as an intent extra, so
                                        // ClassPerfReportActivity gets it under the key
                                        // "PerformanceOutDetail".
                                        intent.putExtra("PerformanceOutDetail", obj);
                                        startActivity(intent);
                                    } else
                                        ToastUtils.showShort(context,
                                                getString(R.string.my_course_no_class_report));
                                }

                                @Override
                                public void onError(String msg) {
                                    StringTUtils.requestBackLogShow(context, msg);
                                }

                                @Override
                                public void onFailures(Exception e) {
                                    StringTUtils.requestBackLogShow(context,
                                            "\u8bf7\u6c42\u8d85\u65f6");
                                }
                            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取授课要点
     * */
    private void getTeachPointImformation(Course course) {
        try {
            showLoading();
            JSONObject param = StringTUtils.OuterParametersToken(context);
            JSONObject obj = new JSONObject();
            // Teaching points are looked up by the curriculum detail id, unlike the class report,
            // which uses the class detail id.
            obj.put("detailId", course.getCurriculumDetailId());
            param.put("data", obj);
            commonRequest.upLoadData(param.toString(), lelConsts.GET_COURSEDETAIL_POINT,
                    "detailPoint", new
                            lelCommonRequestCallback<List<DetailPoint>>() {
                                @Override
                                public void onRequsetResultUI() {
                                    dismissLoading();
                                    isClick = true;
                                }

                                @Override
                                public void onSuccess(List<DetailPoint> obj) throws JSONException {
                                    // An empty list is treated like a missing one: the
                                    // no-teaching-points toast shows and no screen opens.
                                    if (null != obj && obj.size() != 0) {
                                        Intent intent = new Intent(context,
                                                TeachPointsActivity.class);
                                        // List itself is not Serializable, so the cast picks that
                                        // putExtra overload, and it throws ClassCastException at
                                        // run time if the returned list does not implement
                                        // Serializable.
                                        intent.putExtra("CourseDetailList", (Serializable) obj);
                                        startActivity(intent);
                                    } else
                                        ToastUtils.showShort(context,
                                                getString(R.string.my_course_no_teach_point));
                                }

                                @Override
                                public void onError(String msg) {
                                    StringTUtils.requestBackLogShow(context, msg);
                                }

                                @Override
                                public void onFailures(Exception e) {
                                    StringTUtils.requestBackLogShow(context,
                                            "\u8bf7\u6c42\u8d85\u65f6");
                                }
                            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 班级选择监听
     * */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // As a field initializer this runs when the activity is constructed, before onCreate, so
        // the listener already exists when getClassInfomation passes it to the pop-up.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            classPopWindow.dismiss();
            if (infoList == null || infoList.size() == 0) return;
            // pos indexes infoList directly, so position 0 is the all-classes entry, and picking
            // it sets classGuid from that name-only object.
            classGuid = infoList.get(pos).getClassGuid();
            tvCourseChoiceClass.setText(infoList.get(pos).toString());
            // Going back to page 1 makes onSuccess clear the old class's courses instead of
            // appending the new ones after them.
            pageNum = 1;
            getAllCourseInfo();
        }
    };

    /**
     * 我的课程适配器
     * */
    private class MyCoruseAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {
        public MyCoruseAdapter(int layoutResId, List<Course> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Course course) {
            if (null == course) return;
            if (TextUtils.isEmpty(course.getClassName()))
                baseViewHolder.setText(R.id.tvCourseItemClass, "");
            else
                baseViewHolder.setText(R.id.tvCourseItemClass,
                        course.getClassName());
            if (TextUtils.isEmpty(course.getCurriculumName()))
                baseViewHolder.setText(R.id.tvCourseWeek, "");
            else
                baseViewHolder.setText(R.id.tvCourseWeek, course.getCurriculumName());
            if (TextUtils.isEmpty(course.getStaTime())) {
                baseViewHolder.setText(R.id.tvCourseItemStartTime, "");
                baseViewHolder.setText(R.id.tvCourseItemTime, "");
            } else {
                // staTime must hold a date and a time split by its first space, with at least five
                // characters after it: for "D 08:30:00" the date is "D" and the time is the five
                // characters after the space, "08:30". With no space, indexOf gives -1 and
                // substring(0, -1) throws.
                String date = course.getStaTime().substring(0, course.getStaTime().indexOf(" "));
                String time = course.getStaTime().substring(course.getStaTime().indexOf(" ") + 1, course.getStaTime().indexOf(" ") + 6);
                baseViewHolder.setText(R.id.tvCourseItemStartTime, date);
                baseViewHolder.setText(R.id.tvCourseItemTime, time);
            }
            // Registering the two image ids lets taps on them reach the item-child listener set in
            // setCouerseAdapter, which tells them apart by view id.
            baseViewHolder.addOnClickListener(R.id.ivCourseItemCourseImp);
            baseViewHolder.addOnClickListener(R.id.ivCourseItemClassPre);
        }
    }

    /**
     * 设置监听
     * */
    private void setListener() {
        backPage.setOnClickListener(v -> finish());
        // The label and the arrow icon share the same handler logic: the pop-up is sized to the
        // label's width and dropped below the label in both cases.
        tvCourseChoiceClass.setOnClickListener(v -> {
            if (infoList.size() != 0) {
                classPopWindow.setData(infoList);
                classPopWindow.setWidth(tvCourseChoiceClass.getWidth());
                classPopWindow.showAsDropDown(tvCourseChoiceClass);
            } else
                ToastUtils.showShort(context, getString(R.string.msg_error_no_class));
        });
        ivCourseChoiceClassBtn.setOnClickListener(v -> {
            if (infoList.size() != 0) {
                classPopWindow.setData(infoList);
                classPopWindow.setWidth(tvCourseChoiceClass.getWidth());
                classPopWindow.showAsDropDown(tvCourseChoiceClass);
            } else
                ToastUtils.showShort(context, getString(R.string.msg_error_no_class));
        });
    }

    /**
     * True while no item-detail request is in flight; an item tap clears it and each detail
     * request's onRequsetResultUI sets it again.
     */
    boolean isClick = true;

    @Override
    public boolean addLottieLoading() {
        return true;
    }

}
