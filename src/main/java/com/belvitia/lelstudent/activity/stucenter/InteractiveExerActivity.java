/*
 * Lists interactive exercises in a horizontal RecyclerView that loads more pages as it scrolls,
 * with a dropdown that filters the list by class. Each onResume rebuilds the lists, resets to page
 * 1, and requests both the class list and the first page, so returning from another screen
 * refreshes the list. Pages hold ten items, and pageNum goes up on load-more and back down when a
 * request fails. A one-shot isClick flag lets a single item tap open the answer screen or the
 * review screen.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.InteractiveExerAdapter;
import com.belvitia.lelstudent.entity.InteractiveExer;
import com.belvitia.lelstudent.entity.classbean.ClassInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.GetClassListCommon;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveExerActivity extends BaseActivity {
  //----------------------------------data--------------------------------
  private Context context;

  private lelCommonRequest request;

  /**
   * A 1-based page index sent with each request; load-more raises it and a failed request lowers
   * it again.
   */
  private int pageNum;

  /**
   * Holds every exercise loaded so far across pages, and the adapter displays this same list.
   */
  private List<InteractiveExer> IeList;

  private InteractiveExerAdapter adapter;

  private SpinerPopWindow<ClassInfo> gradePopWindow;

  private List<ClassInfo> classInfoList;

  /**
   * Stays null until a class is picked from the dropdown.
   */
  private String classGuid;

  /**
   * Blocks further item taps once one has opened a screen, until onResume resets it.
   */
  private boolean isClick;
  //----------------------------------View--------------------------------
  @BindView(R.id.tvIEChoiceClass) TextView tvIEChoiceClass;

  @BindView(R.id.rvIEList) RecyclerView rvIEList;

  @BindView(R.id.tvNoIEList) TextView tvNoIEList;
  //----------------------------------控制流程--------------------------------
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_interactive_exer);
    ButterKnife.bind(this);
    this.context = this;
  }

  @Override protected void onResume() {
    super.onResume();
    // Reset here so that items can be tapped again after returning from a launched screen.
    isClick = true;
    initView();
  }

  //----------------------------------子方法--------------------------------
  private void initView() {
    request = lelCommonRequest.getInstance();
    IeList = new ArrayList<>();
    classInfoList = new ArrayList<>();
    pageNum = 1;
    getClassInfos();
    getInteractiveExerClass();
  }

  // 获取班级列表
  private void getClassInfos() {
    new GetClassListCommon(context).getClassList(request, classInfos -> {
        // The list is cleared first so that repeated loads on resume do not duplicate entries.
        if(classInfoList.size()!=0){
          classInfoList.clear();
        }
        //添加全部
        ClassInfo info = new ClassInfo();
        info.setClassName(getString(R.string.exercise_after_class_all));
        classInfoList.add(info);
          //添加当前班级
        if (classInfos != null && classInfos.size() != 0) {
          classInfoList.addAll(classInfos);
        }
        // A new popup is built on every callback; until then gradePopWindow is null.
        gradePopWindow = new SpinerPopWindow<>(context, classInfoList, itemClickListener);
    });
  }

  //获取互动练习列表
  private void getInteractiveExerClass() {
    showLoading();
    try {
      JSONObject object =  StringTUtils.OuterParametersToken(context);
      JSONObject data=new JSONObject();
      // A null classGuid leaves the key out, because org.json's put with a null value removes the
      // entry.
      data.put("classGuid",classGuid);
      data.put("pageNum",pageNum);
      data.put("type",2);
      object.put("data",data);
      request.upLoadData(object.toString(), lelConsts.GET_INTERACTIVEEXER, "homeWorkSubjectiveOutputList", new lelCommonRequestCallback<List<InteractiveExer>>() {

        @Override public void onRequsetResultUI() {
          dismissLoading();
        }

        @Override public void onSuccess(List<InteractiveExer> classPlanInfos) throws JSONException {
          if (classPlanInfos == null) {
            return;
          }
          // A result for page 1 replaces the list, and results for later pages are appended.
          if (IeList.size() != 0 && pageNum == 1) {
            IeList.clear();
          }
          IeList.addAll(classPlanInfos);
          if (IeList.size() != 0) {
            tvNoIEList.setVisibility(View.GONE);
            rvIEList.setVisibility(View.VISIBLE);
            setAdapter();
            // A full page means more may follow. On page 2 the list needs 20 items, so if it holds
            // 17 after appending, load-more is turned off.
            if (IeList.size() < (pageNum - 1) * 10 + 10) {
              adapter.setEnableLoadMore(false);
            } else {
              adapter.loadMoreComplete();
            }
          } else {
            tvNoIEList.setVisibility(View.VISIBLE);
            rvIEList.setVisibility(View.INVISIBLE);
          }
        }

        @Override public void onFailures(Exception classPlanInfo) {
          if (adapter != null) {
            // Undoing the increment makes the next load-more ask for the same page again; page 1
            // is never lowered.
            if (pageNum > 1) pageNum--;
            adapter.loadMoreFail();
          }
          StringTUtils.requestBackLogShow(context, "请求超时");
        }

        @Override
        public void onError(String error) {
          if (adapter != null) {
            if (pageNum > 1) pageNum--;
            adapter.loadMoreFail();
          }
          StringTUtils.requestBackLogShow(context, error);
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // 设置适配器
  private void setAdapter() {
    // The first success creates the adapter and the horizontal layout, and later ones pass the
    // same list back through setNewData.
    if (adapter == null) {
      adapter = new InteractiveExerAdapter(R.layout.interactiveexer_item, IeList);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
      linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      rvIEList.setLayoutManager(linearLayoutManager);
      rvIEList.setAdapter(adapter);
    } else {
      adapter.setNewData(IeList);
    }
    // Both listeners are set again after every successful load, replacing the earlier ones.
    adapter.setOnItemChildClickListener((adapter, view, position) -> {
      // Ignores a tap whose position is outside the current list.
      if(position>=IeList.size()){
        return;
      }
       InteractiveExer interactiveExer = IeList.get(position);
       if(interactiveExer==null){
         return;
       }
       if (isClick) {
         isClick = false;
         switch (view.getId()) {
          //答题
           case R.id.ivIEItemStart:
             Intent intent = new Intent(context, SubjectiveQuestionsActivity.class);
             intent.putExtra("LessonWorkId",interactiveExer);
             startActivity(intent);
             break;
          //点评
           case R.id.ivIEItemReport:
              // Status 0 or 1 opens nothing and re-opens the gate, and any other status opens the
              // teacher review.
              if(interactiveExer.getWorkStatus()==0||interactiveExer.getWorkStatus()==1){
                isClick = true;
              }else{
                Intent intentS = new Intent(context,TeacherSuggestActivity.class);
                intentS.putExtra("LessonWorkId", interactiveExer);
                startActivity(intentS);
              }
             break;
         }
       }
    });

    adapter.setOnLoadMoreListener(() -> {
      // Asks for the next page, which the success handler then appends.
      pageNum++;
      getInteractiveExerClass();
    }, rvIEList);
  }

  @OnClick({ R.id.tvIEChoiceClass,R.id.ivIEBack,R.id.ivIEChoiceClassBtn})
  public void onViewClicked(View view) {
    switch (view.getId()) {
     //选择班级
      case R.id.tvIEChoiceClass:
      case R.id.ivIEChoiceClassBtn:
        // classInfoList stays empty until the class callback has also created the popup, so this
        // check keeps a null popup from being used.
        if (classInfoList == null || classInfoList.size() == 0) {
          return;
        }
        gradePopWindow.setData(classInfoList);
        // Makes the dropdown the same width as the class label it hangs from.
        gradePopWindow.setWidth(tvIEChoiceClass.getWidth());
        gradePopWindow.showAsDropDown(tvIEChoiceClass);
        break;
      case R.id.ivIEBack:
        finish();
        break;
    }
  }

  @Override
  public boolean addLottieLoading() {
    return true;
  }

  //---------------------------------------点击监听-------------------------------------
  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
      gradePopWindow.dismiss();
      if(classInfoList==null&&classInfoList.size()==0){
        return;
      }
      // Picking a class resets to page 1, so the next result replaces the list instead of
      // appending to it.
      classGuid = classInfoList.get(position).getClassGuid();
      tvIEChoiceClass.setText(classInfoList.get(position).toString());
      pageNum = 1;
      getInteractiveExerClass();
    }
  };
}
