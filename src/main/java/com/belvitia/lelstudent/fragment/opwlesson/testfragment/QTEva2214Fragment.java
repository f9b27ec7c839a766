/*
 * Runs a drag-and-drop matching question: images from a shuffled right-hand pool are dragged onto
 * left-hand cells, and each cell has one expected image. onCreateView binds the views and calls
 * initData, which builds both item lists, sets up the two RecyclerViews and wires their touch
 * events into onTouchDown, onTouchMove and onTouchUp. getLocation records each cell's position
 * relative to rl2214Bg once layout is done, and the drag handlers rely on those numbers. Every
 * drop moves the floating ivQt2214DragImg, updates which image each left cell holds, then rebuilds
 * the answer list in detail and writes subResult.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.adapter.DragRecLefViewAdapter;
import com.belvitia.lelstudent.adapter.DragRecRigViewAdapter;
import com.belvitia.lelstudent.entity.lesson.DragDraw;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.question.QTDrag;
import com.belvitia.lelstudent.fragment.opwlesson.ContrallLessonActivity;
import com.belvitia.lelstudent.view.lesson.DragImg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QTEva2214Fragment extends BasisQTFragment<QTDrag> {
  //数据
  private List<DragImg> dragImgLefts;
  /**
   * Each left entry holds the left image, the expected image in rightImage and the image placed so
   * far in rightDragImg; each right entry holds one candidate image. In both lists mark is the
   * item's index at build time.
   */
  private List<DragImg> dragImgRights;  //存放左右数据
  private DragRecLefViewAdapter dragLeftAdapter;
  private DragRecRigViewAdapter dragRightAdapter;//适配器
  /**
   * Item picked up in onTouchDown and read again in onTouchUp; it is only valid between those two
   * calls.
   */
  private DragImg dragImg;  //移动的图片
  /**
   * Window position of rl2214Bg, filled by getLocation; the drag handlers subtract it from raw
   * touch coordinates, so it must be set before the first touch.
   */
  private int[] bgLocation;  //背景在窗口中的位置
  private Question qt;
  private ContrallLessonActivity context;
  private Unbinder unbinder;
  /**
   * Layout params of the floating image, fetched once in initData and changed in place on every
   * move.
   */
  private RelativeLayout.LayoutParams params;
  /**
   * Scores the answer: -1 while fewer cells hold an image than need one, 0 when enough are filled
   * but one is wrong, 1 when every placed image matches.
   */
  private int subResult=-1;
  /**
   * Set only after onCreateView has bound the views, so setUserVisibleHint does not measure a
   * layout that does not exist yet.
   */
  private boolean isStart;

  @BindView(R.id.rvQt2214Left) RecyclerView rvQt2214Left;
  @BindView(R.id.tvQt2214Title) TextView tvQt2214Title;
  @BindView(R.id.rvQt2214Right) RecyclerView rvQt2214Right;
  @BindView(R.id.ivQt2214DragImg) ImageView ivQt2214DragImg;
  @BindView(R.id.tvQt2214MidNotId) TextView tvQt2214MidNotId;
  @BindView(R.id.rl2214Bg) RelativeLayout rl2214Bg;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The question comes from the "FragmentData" argument, and the host must be a
    // ContrallLessonActivity, or the cast fails.
    qt = (Question) getArguments().getSerializable("FragmentData");
    context = (ContrallLessonActivity) getActivity();
  }
  @Override public void getParameter(Bundle bundle) {}
  @Override public void onClick(View view, int i) {}
  /**
   * Returns 0 here; the layout is instead inflated directly in onCreateView.
   */
  @Override public int setLayoutId() {return 0;}
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.qteva2214_fragment, container, false);
    // Views must be bound before initData, which reads the RecyclerViews and the floating image.
    unbinder = ButterKnife.bind(this, inflate);
    initData();
    isStart = true;
    return inflate;
  }
  @Override public void setFragment() {}
  // 加载数据
  private void initData() {
    // Both lists are created before the null check, so they exist even when there are no child
    // questions; in that case the adapters and params are not set up.
    dragImgRights = new ArrayList<>();
    dragImgLefts = new ArrayList<>();
    if (qt.getApiDragChildQuestionList() == null) {
      return;
    }
    //加载左右图片数据
    for (int i = 0; i < qt.getApiDragChildQuestionList().size(); i++) {
      DragImg dragImg = new DragImg();
      // Only the first answer of each child question is used: its left image is shown in the cell
      // and its right image becomes the expected match.
      dragImg.setImage(qt.getApiDragChildQuestionList().get(i).getAnswer().get(0).getLeftImage());
      dragImg.setRightImage(qt.getApiDragChildQuestionList().get(i).getAnswer().get(0).getRightImage());
      dragImg.setMark(i + "");
      dragImgLefts.add(dragImg);
    }
    // Candidates come from getAlternamte, one right entry per image, marked with their index
    // before the shuffle.
    for (int i = 0; i < qt.getAlternamte().size(); i++) {
      DragImg dragImg = new DragImg();
      dragImg.setMark(i + "");
      dragImg.setImage(qt.getAlternamte().get(i).getImage());
      dragImgRights.add(dragImg);
    }

    setLeftGrid(); //设置左边
    setRightGrid();//设置右边
    // Only the first page measures right away; other pages measure in setUserVisibleHint when they
    // are shown.
    if (context.getPageIndex() == 0) {
      getLocation();
    }//获取位置信息
    params = (RelativeLayout.LayoutParams) ivQt2214DragImg.getLayoutParams();//拖动图片初始化
  }
  //设置左边位置图片
  private void setLeftGrid() {
    dragLeftAdapter = new DragRecLefViewAdapter(R.layout.drag_left_item_rv, dragImgLefts, context);
    // Two items or fewer go in one horizontal row; more use a three-column grid, so five items
    // give rows of three and two.
    if (dragImgLefts.size() <= 2) {
      rvQt2214Left.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    } else {
      GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
      rvQt2214Left.setLayoutManager(gridLayoutManager);
    }
    rvQt2214Left.setAdapter(dragLeftAdapter);
    dragLeftAdapter.setDragItemClickListener(new DragRecLefViewAdapter.OnDragItemOnTouchListener() {
      @Override public void DragItemOnTouchListener(int position, View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
          case MotionEvent.ACTION_DOWN:
            // false marks a drag that starts from a left cell, which moves an image already placed
            // there.
            onTouchDown(position, motionEvent.getRawX(), motionEvent.getRawY(), false);
            break;
          case MotionEvent.ACTION_MOVE:
            onTouchMove(motionEvent.getRawX(), motionEvent.getRawY());
            break;
          case MotionEvent.ACTION_UP:
            onTouchUp(motionEvent.getRawX(), motionEvent.getRawY(), false);
            break;
        }
      }
    });
  }

  //设置右边位置图片
  private void setRightGrid() {
    // Shuffled before the adapter is built, so the display order is not the answer order; marks
    // keep the original indices.
    Collections.shuffle(dragImgRights);//打乱顺序
    dragRightAdapter = new DragRecRigViewAdapter(R.layout.drag_right_item_rv, dragImgRights, context);
    if (dragImgRights.size() <= 2) {
      rvQt2214Right.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    } else {
      GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
      rvQt2214Right.setLayoutManager(gridLayoutManager);
    }
    rvQt2214Right.setAdapter(dragRightAdapter);
    dragRightAdapter.setDragItemClickListener(new DragRecRigViewAdapter.OnDragItemOnTouchListener() {
      @Override public void DragItemOnTouchListener( int position,View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
          case MotionEvent.ACTION_DOWN:
            // true marks a drag that starts from the candidate pool.
            onTouchDown(position, motionEvent.getRawX(), motionEvent.getRawY(), true);
            break;
          case MotionEvent.ACTION_MOVE:
            onTouchMove(motionEvent.getRawX(), motionEvent.getRawY());
            break;
          case MotionEvent.ACTION_UP:
            onTouchUp(motionEvent.getRawX(), motionEvent.getRawY(), true);
            break;
        }
      }
    });
  }

  /**
   * 按下
   * @param position  按下的条目位置
   * @param rx  按下点的屏幕X坐标
   * @param ry  按下点的屏幕Y坐标
   * @param b  是否在右边
   */
  private void onTouchDown(int position, float rx, float ry, boolean b) {
    String image;
    // A right drag hides the pool cell's own view (stored by getLocation); a left drag lifts the
    // placed image and hides the cell's overlay view ivDragLeftRvImgDra.
    if (b) {   //从右边移动到左边
      dragImg = dragImgRights.get(position);
      image = dragImg.getImage();
      dragImg.getIvItem().setVisibility(View.INVISIBLE);
    } else {   // 从左边拖出已放置的图片
      dragImg = dragImgLefts.get(position);
      image = dragImg.getRightDragImg();
      ImageView ivItem = (ImageView) dragLeftAdapter.getViewByPosition(rvQt2214Left, position,  R.id.ivDragLeftRvImgDra);
      ivItem.setVisibility(View.INVISIBLE);
    }
    //把要拖动的图片加载到拖动图层上,并移到按下的位置
    Glide.with(context).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivQt2214DragImg);
    // Centres the floating image on the finger in rl2214Bg coordinates: with ry 500, height 100
    // and background top 200, topMargin is 500 - 50 - 200 = 250.
    params.topMargin = (int) (ry - ivQt2214DragImg.getHeight() / 2 - bgLocation[1]);
    params.leftMargin = (int) (rx - ivQt2214DragImg.getWidth() / 2 - bgLocation[0]);
    ivQt2214DragImg.setLayoutParams(params);
    ivQt2214DragImg.setVisibility(View.VISIBLE);
  }
  //移动
  private void onTouchMove(float rx, float ry) {
    params.topMargin = (int) (ry - ivQt2214DragImg.getHeight() / 2 - bgLocation[1]);
    params.leftMargin = (int) (rx - ivQt2214DragImg.getWidth() / 2 -bgLocation[0]);
    ivQt2214DragImg.setLayoutParams(params);
  }

  private void onTouchUp(float rx, float ry, boolean b) {
    // Stays true unless some left cell's midpoint falls inside the floating image's rectangle.
    boolean isMidNotInAll = true;
    for (int i = 0; i < dragImgLefts.size(); i++) {
      DragImg dragImgLeft = dragImgLefts.get(i);
      int locationMidX = dragImgLeft.getLocationMid()[0];
      int locationMidY = dragImgLeft.getLocationMid()[1];
      // The rectangle is rebuilt from the finger position with the same formula onTouchMove uses,
      // so it matches where the image is drawn.
      int dragImgLeftX = (int) (rx - ivQt2214DragImg.getWidth() / 2 - bgLocation[0]);
      int dragImgRightX = (int) (ivQt2214DragImg.getWidth() / 2 + rx - bgLocation[0]);
      int dragImgTopY = (int) (ry - ivQt2214DragImg.getHeight() / 2 - bgLocation[1]);
      int dragimgBottom = (int) (ivQt2214DragImg.getHeight() / 2 + ry - bgLocation[1]);
      //当该左边图片中点落在重叠区
      if (locationMidX <= dragImgRightX && locationMidX >= dragImgLeftX && locationMidY <= dragimgBottom && locationMidY >= dragImgTopY) {
        isMidNotInAll = false;
        if (b) { //从右放到左边位置处
          // Any image already in the target cell goes back to the pool first, so a drop replaces
          // rather than stacks.
          showRightItem(dragImgLeft.getRightDragImg());
          dragImgLeft.setRightDragImg(dragImg.getImage());
        } else if (dragImgLeft != dragImg) { //从左边到左边位置的另一个
          showRightItem(dragImgLeft.getRightDragImg());
          dragImgLeft.setRightDragImg(dragImg.getRightDragImg());
          dragImg.setRightDragImg("");
          dragImg.setDone(false);
        }
        dragImgLeft.setDone(true);
        dragLeftAdapter.setData(i, dragImgLeft);
        ivQt2214DragImg.setVisibility(View.INVISIBLE);
        break;
      }
    }
    if (b) {
      // A missed drop from the pool parks the floating image at the candidate's stored spot, hides
      // it and shows the candidate again.
      if (isMidNotInAll) {
        params.topMargin = dragImg.getLocation()[1];
        params.leftMargin = dragImg.getLocation()[0];
        ivQt2214DragImg.setLayoutParams(params);
        ivQt2214DragImg.setVisibility(View.INVISIBLE);
        dragImg.getIvItem().setVisibility(View.VISIBLE);
      }
    } else {
      if (isMidNotInAll) {
        // A missed drop from a cell returns the image to the first pool entry with the same image
        // string, then empties the cell.
        for (int i = 0; i < dragImgRights.size(); i++) {
          DragImg dragImg = dragImgRights.get(i);
          if (this.dragImg.getRightDragImg().equals(dragImg.getImage())) {
            params.topMargin = dragImg.getLocation()[1];
            params.leftMargin = dragImg.getLocation()[0];
            ivQt2214DragImg.setLayoutParams(params);
            ivQt2214DragImg.setVisibility(View.GONE);
            dragImg.getIvItem().setVisibility(View.VISIBLE);
            break;
          }
        }
        this.dragImg.setRightDragImg("");
        this.dragImg.setDone(false);
        dragLeftAdapter.setData(dragImgLefts.indexOf(this.dragImg), this.dragImg);
      }
    }
    //统计放置情况并记录答案
    int filledCount = 0;
    // filledCount counts cells that expect an image, choiceCount counts cells holding one; both
    // are recounted after every drop.
    int choiceCount = 0;
    for (int i = 0; i < dragImgLefts.size(); i++) {
      DragImg dragImg = dragImgLefts.get(i);
      if (!TextUtils.isEmpty(dragImg.getRightImage())) {
        ++filledCount;//需要放置的图片个数
      }
      if (!TextUtils.isEmpty(dragImg.getRightDragImg())) {
        ++choiceCount;//已经放置的图片个数
      }
    }

    // The first entry's answer list is cleared and rebuilt on each drop, so it always reflects the
    // current placements.
    ArrayList<DragDraw> arrayList = detail.getQtList().get(0).getAnswerList(); //拿到数据
    arrayList.clear();
    // Pairs are recorded only once enough cells are filled; with three expected and two placed the
    // list stays empty and subResult is -1.
    if (filledCount <= choiceCount) {
      boolean isAllRight = true;
      for (int i = 0; i < dragImgLefts.size(); i++) {
        DragImg dragImgLeft = dragImgLefts.get(i);
        if (!TextUtils.isEmpty(dragImgLeft.getRightDragImg())) {
          DragDraw dragDraw = new DragDraw();
          dragDraw.setLeftType("image");
          dragDraw.setRightType("image");
          dragDraw.setLeftValue(dragImgLeft.getImage());
          dragDraw.setRightValue(dragImgLeft.getRightDragImg());
          //判断是否放对
          if (TextUtils.isEmpty(dragImgLeft.getRightDragImg()) || !dragImgLeft.getRightDragImg().equals(dragImgLeft.getRightImage())) {
            isAllRight = false;
          }
          arrayList.add(dragDraw);
        }
      }
      if (isAllRight){
        subResult=1;
      }else {
        subResult=0;
      }
    } else {
       subResult=-1;
    }
    // Written back on every drop, including the -1 case.
    detail.getQtList().get(0).setSubResult(subResult);
  }

  //把左边位置原有的图片还回右边
  private void showRightItem(String image) {
    // An empty or null value means the cell held nothing, so there is nothing to give back.
    if (TextUtils.isEmpty(image)) {
      return;
    }
    for (DragImg right : dragImgRights) {
      // Only a hidden pool entry is shown again, so when images repeat, a copy that is already
      // visible is not touched.
      if (image.equals(right.getImage()) && right.getIvItem().getVisibility() != View.VISIBLE) {
        right.getIvItem().setVisibility(View.VISIBLE);
        return;
      }
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Measures each time the page becomes visible, but only after onCreateView has run.
    if (isVisibleToUser && isStart) {
      getLocation();
    }  //坐标信息位置信息
  }

  //获取位置信息
  private void getLocation() {
    // A pre-draw listener waits until layout is done, so sizes and window positions are real
    // rather than zero.
    rvQt2214Right.getViewTreeObserver().addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
              @Override
              public boolean onPreDraw() {
                // A fresh array each time, so the latest background position replaces the old one.
                bgLocation = new int[2];
                rl2214Bg.getLocationInWindow(bgLocation);

                for (int i = 0; i < dragImgLefts.size(); i++) {
                  DragImg dragImgLeft = dragImgLefts.get(i);
                  if (dragImgLeft != null) {
                    // Stores the cell's view so later drags can hide and show it without looking
                    // it up again.
                    ImageView ivItem = (ImageView) dragLeftAdapter.getViewByPosition(rvQt2214Left, i, R.id.ivDragLeftRvImg);
                    dragImgLeft.setIvItem(ivItem);
                    int[] locaTionmid = new int[2];
                    int[] locaTiontopleft = new int[2];
                    int[] wh = new int[2];
                    wh[0] = ivItem.getWidth();
                    wh[1] = ivItem.getHeight();
                    ivItem.getLocationInWindow(locaTiontopleft);
                    // Converts to background coordinates and takes the centre: a cell at window
                    // (300,400) with background at (100,200) and size 80x60 gives location
                    // (200,200) and midpoint (240,230).
                    locaTiontopleft[0] = locaTiontopleft[0] - bgLocation[0];
                    locaTiontopleft[1] = locaTiontopleft[1] - bgLocation[1];
                    locaTionmid[0] = locaTiontopleft[0] + wh[0] / 2;
                    locaTionmid[1] = locaTiontopleft[1] + wh[1] / 2;
                    dragImgLeft.setLocationMid(locaTionmid);
                    dragImgLeft.setWidth_height(wh);
                    dragImgLeft.setLocation(locaTiontopleft);
                  }
                }

                // Right entries are measured in their shuffled list order, which matches their
                // adapter positions.
                for (int i = 0; i < dragImgRights.size(); i++) {
                  DragImg dragImgRight = dragImgRights.get(i);
                  if (dragImgRight != null) {
                    ImageView ivItem = (ImageView) dragRightAdapter.getViewByPosition(rvQt2214Right, i, R.id.ivDragRightRvImg);
                    dragImgRight.setIvItem(ivItem);
                    int[] locaTionmid = new int[2];
                    int[] locaTiontopleft = new int[2];
                    int[] wh = new int[2];
                    wh[0] = ivItem.getWidth();
                    wh[1] = ivItem.getHeight();
                    ivItem.getLocationInWindow(locaTiontopleft);
                    locaTiontopleft[0] = locaTiontopleft[0] - bgLocation[0];
                    locaTiontopleft[1] = locaTiontopleft[1] - bgLocation[1];
                    locaTionmid[0] = locaTiontopleft[0] + wh[0] / 2;
                    locaTionmid[1] = locaTiontopleft[1] + wh[1] / 2;
                    dragImgRight.setLocationMid(locaTionmid);
                    dragImgRight.setWidth_height(wh);
                    dragImgRight.setLocation(locaTiontopleft);
                  }
                }

                // The listener removes itself, so measuring happens once per call; returning false
                // cancels this frame's draw.
                rvQt2214Right.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
              }
            }
    );
  }
  @Override public void onDestroy() {
    super.onDestroy();
    // Releases the bound views when the fragment is destroyed.
    unbinder.unbind();
  }
  
  @Override
  public void initQTDetail(ArrayList<QTDrag> qtList) {
    // Adds exactly one QTDrag, which onTouchUp later reaches as get(0) to store answers and the
    // result.
    detail.setQuestionType(qt.getQuestionType());
    QTDrag qtDrag = new QTDrag();
    qtDrag.setQuestionNum(qt.getQuestionNum());
    qtList.add(qtDrag);
  }
}
