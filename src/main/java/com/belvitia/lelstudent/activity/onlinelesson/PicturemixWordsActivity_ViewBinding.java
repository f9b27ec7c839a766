/*
 * Binds a picture-and-letters activity to its layout: each view the activity uses is looked up by
 * resource id and stored in the activity's fields, and the 26 letter views A to Z get click
 * listeners. All 26 listeners call the activity's single onViewClicked method with the tapped
 * view, so the activity tells letters apart by that view's id. Every tapped letter view is also
 * kept in a clickView field so that unbind can remove its listener. unbind then clears the
 * activity's fields and those listeners, and the binding cannot be used again after it.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;

/**
 * Holds one activity for as long as it is bound and undoes the binding through the Unbinder
 * interface. A non-null target is the only sign that the binding is still live, and unbind checks
 * it before doing anything else.
 */
public class PicturemixWordsActivity_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and set back to null in unbind. That null is what makes a second
   * unbind call throw instead of quietly doing nothing.
   */
  private PicturemixWordsActivity target;

  /**
   * Each of the 26 clickView fields, A to Z, keeps the plain View that got a listener. unbind can
   * then detach it without going back to the activity's typed field, which by then has already
   * been set to null.
   */
  private View clickViewA;

  private View clickViewB;

  private View clickViewC;

  private View clickViewD;

  private View clickViewE;

  private View clickViewF;

  private View clickViewG;

  private View clickViewH;

  private View clickViewI;

  private View clickViewJ;

  private View clickViewK;

  private View clickViewL;

  private View clickViewM;

  private View clickViewN;

  private View clickViewO;

  private View clickViewP;

  private View clickViewQ;

  private View clickViewR;

  private View clickViewS;

  private View clickViewT;

  private View clickViewU;

  private View clickViewV;

  private View clickViewW;

  private View clickViewX;

  private View clickViewY;

  private View clickViewZ;

  /**
   * Binds against the window's decor view, which holds the content view. The activity's layout
   * must therefore be set before this is called, or the first required lookup fails.
   */
  public PicturemixWordsActivity_ViewBinding(PicturemixWordsActivity target) {
    // Hands off to the two-argument constructor, so both entry points share one lookup and
    // listener path.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up every view under source in a fixed order and writes each one straight into the
   * target's fields. The first missing or wrongly typed view aborts the constructor part way, so
   * the fields set before it stay filled and the ones after it stay unset.
   */
  public PicturemixWordsActivity_ViewBinding(final PicturemixWordsActivity target, View source) {
    this.target = target;

    // One local reused for each letter view. It carries the untyped view from the lookup to the
    // cast, then to the clickView field and the listener.
    View view;
    // Butter Knife's required lookups throw IllegalStateException when the id is not found under
    // source. The quoted field text is there only to name the binding in that error message.
    target.ivPMWordBack = Utils.findRequiredViewAsType(source, R.id.ivPMWordBack, "field 'ivPMWordBack'", ImageView.class);
    target.tvPMWordTitle = Utils.findRequiredViewAsType(source, R.id.tvPMWordTitle, "field 'tvPMWordTitle'", TextView.class);
    target.tvPMWordNumber = Utils.findRequiredViewAsType(source, R.id.tvPMWordNumber, "field 'tvPMWordNumber'", TextView.class);
    target.cmtPMWordTime = Utils.findRequiredViewAsType(source, R.id.cmtPMWordTime, "field 'cmtPMWordTime'", Chronometer.class);
    target.ivPMWordImg = Utils.findRequiredViewAsType(source, R.id.ivPMWordImg, "field 'ivPMWordImg'", ImageView.class);
    // Letter views are found and cast in two steps, not with one typed lookup. The same untyped
    // View is needed for the listener and for clickViewA, and the message names both the field and
    // the onViewClicked method because this view serves both.
    view = Utils.findRequiredView(source, R.id.tvPMWord_A, "field 'tvPMWordA' and method 'onViewClicked'");
    target.tvPMWordA = Utils.castView(view, R.id.tvPMWord_A, "field 'tvPMWordA'", TextView.class);
    // Saved before the listener is attached, so that unbind can reach exactly the view whose
    // listener it must clear.
    clickViewA = view;
    // Butter Knife's debouncing listener drops quick repeat clicks before calling doClick. A
    // double tap on a letter therefore should not reach onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity gets the clicked view itself, not a letter. For example, a tap on the view
        // with id R.id.tvPMWord_C arrives here as p0, and p0.getId() equals R.id.tvPMWord_C. Any
        // branch on ids in the activity has to cover all 26 letter ids.
        target.onViewClicked(p0);
      }
    });
    // B repeats A's pattern: find the view, cast it, store it in clickViewB, and route its clicks
    // to the same onViewClicked. Each letter block from here to Z changes only the id, the field
    // and the clickView slot.
    view = Utils.findRequiredView(source, R.id.tvPMWord_B, "field 'tvPMWordB' and method 'onViewClicked'");
    target.tvPMWordB = Utils.castView(view, R.id.tvPMWord_B, "field 'tvPMWordB'", TextView.class);
    clickViewB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_C, "field 'tvPMWordC' and method 'onViewClicked'");
    target.tvPMWordC = Utils.castView(view, R.id.tvPMWord_C, "field 'tvPMWordC'", TextView.class);
    clickViewC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_D, "field 'tvPMWordD' and method 'onViewClicked'");
    target.tvPMWordD = Utils.castView(view, R.id.tvPMWord_D, "field 'tvPMWordD'", TextView.class);
    clickViewD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // E follows the same steps. If a letter id is renamed in the layout, its lookup here, its
    // field cast and its clickView slot must all change together.
    view = Utils.findRequiredView(source, R.id.tvPMWord_E, "field 'tvPMWordE' and method 'onViewClicked'");
    target.tvPMWordE = Utils.castView(view, R.id.tvPMWord_E, "field 'tvPMWordE'", TextView.class);
    clickViewE = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_F, "field 'tvPMWordF' and method 'onViewClicked'");
    target.tvPMWordF = Utils.castView(view, R.id.tvPMWord_F, "field 'tvPMWordF'", TextView.class);
    clickViewF = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_G, "field 'tvPMWordG' and method 'onViewClicked'");
    target.tvPMWordG = Utils.castView(view, R.id.tvPMWord_G, "field 'tvPMWordG'", TextView.class);
    clickViewG = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_H, "field 'tvPMWordH' and method 'onViewClicked'");
    target.tvPMWordH = Utils.castView(view, R.id.tvPMWord_H, "field 'tvPMWordH'", TextView.class);
    clickViewH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_I, "field 'tvPMWordI' and method 'onViewClicked'");
    target.tvPMWordI = Utils.castView(view, R.id.tvPMWord_I, "field 'tvPMWordI'", TextView.class);
    clickViewI = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // J is bound like the other letters. Changing the listener for one letter only would break the
    // rule that every letter ends up in the same handler.
    view = Utils.findRequiredView(source, R.id.tvPMWord_J, "field 'tvPMWordJ' and method 'onViewClicked'");
    target.tvPMWordJ = Utils.castView(view, R.id.tvPMWord_J, "field 'tvPMWordJ'", TextView.class);
    clickViewJ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_K, "field 'tvPMWordK' and method 'onViewClicked'");
    target.tvPMWordK = Utils.castView(view, R.id.tvPMWord_K, "field 'tvPMWordK'", TextView.class);
    clickViewK = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_L, "field 'tvPMWordL' and method 'onViewClicked'");
    target.tvPMWordL = Utils.castView(view, R.id.tvPMWord_L, "field 'tvPMWordL'", TextView.class);
    clickViewL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_M, "field 'tvPMWordM' and method 'onViewClicked'");
    target.tvPMWordM = Utils.castView(view, R.id.tvPMWord_M, "field 'tvPMWordM'", TextView.class);
    clickViewM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_N, "field 'tvPMWordN' and method 'onViewClicked'");
    target.tvPMWordN = Utils.castView(view, R.id.tvPMWord_N, "field 'tvPMWordN'", TextView.class);
    clickViewN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_O, "field 'tvPMWordO' and method 'onViewClicked'");
    target.tvPMWordO = Utils.castView(view, R.id.tvPMWord_O, "field 'tvPMWordO'", TextView.class);
    clickViewO = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_P, "field 'tvPMWordP' and method 'onViewClicked'");
    target.tvPMWordP = Utils.castView(view, R.id.tvPMWord_P, "field 'tvPMWordP'", TextView.class);
    clickViewP = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Q is found, cast, stored in clickViewQ and wired to onViewClicked, in the same order as the
    // letters before it.
    view = Utils.findRequiredView(source, R.id.tvPMWord_Q, "field 'tvPMWordQ' and method 'onViewClicked'");
    target.tvPMWordQ = Utils.castView(view, R.id.tvPMWord_Q, "field 'tvPMWordQ'", TextView.class);
    clickViewQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_R, "field 'tvPMWordR' and method 'onViewClicked'");
    target.tvPMWordR = Utils.castView(view, R.id.tvPMWord_R, "field 'tvPMWordR'", TextView.class);
    clickViewR = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_S, "field 'tvPMWordS' and method 'onViewClicked'");
    target.tvPMWordS = Utils.castView(view, R.id.tvPMWord_S, "field 'tvPMWordS'", TextView.class);
    clickViewS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_T, "field 'tvPMWordT' and method 'onViewClicked'");
    target.tvPMWordT = Utils.castView(view, R.id.tvPMWord_T, "field 'tvPMWordT'", TextView.class);
    clickViewT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_U, "field 'tvPMWordU' and method 'onViewClicked'");
    target.tvPMWordU = Utils.castView(view, R.id.tvPMWord_U, "field 'tvPMWordU'", TextView.class);
    clickViewU = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_V, "field 'tvPMWordV' and method 'onViewClicked'");
    target.tvPMWordV = Utils.castView(view, R.id.tvPMWord_V, "field 'tvPMWordV'", TextView.class);
    clickViewV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_W, "field 'tvPMWordW' and method 'onViewClicked'");
    target.tvPMWordW = Utils.castView(view, R.id.tvPMWord_W, "field 'tvPMWordW'", TextView.class);
    clickViewW = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_X, "field 'tvPMWordX' and method 'onViewClicked'");
    target.tvPMWordX = Utils.castView(view, R.id.tvPMWord_X, "field 'tvPMWordX'", TextView.class);
    clickViewX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPMWord_Y, "field 'tvPMWordY' and method 'onViewClicked'");
    target.tvPMWordY = Utils.castView(view, R.id.tvPMWord_Y, "field 'tvPMWordY'", TextView.class);
    clickViewY = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Z is the last of the 26 letter views. After this block all clickView fields from A to Z are
    // non-null, which unbind counts on when it calls setOnClickListener on each of them without a
    // null check.
    view = Utils.findRequiredView(source, R.id.tvPMWord_Z, "field 'tvPMWordZ' and method 'onViewClicked'");
    target.tvPMWordZ = Utils.castView(view, R.id.tvPMWord_Z, "field 'tvPMWordZ'", TextView.class);
    clickViewZ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views are only looked up and typed, with no click listeners attached. unbind
    // therefore only sets these fields to null and has nothing to detach.
    target.llPMWordTextAnswer = Utils.findRequiredViewAsType(source, R.id.llPMWordTextAnswer, "field 'llPMWordTextAnswer'", LinearLayout.class);
    target.tvHWordsOsShowAnswerbg = Utils.findRequiredViewAsType(source, R.id.tvHWordsOsShowAnswerbg, "field 'tvHWordsOsShowAnswerbg'", TextView.class);
    target.ivHWordsOsShowAnImg = Utils.findRequiredViewAsType(source, R.id.ivHWordsOsShowAnImg, "field 'ivHWordsOsShowAnImg'", ImageView.class);
    target.tvHWordsOsShowAnser = Utils.findRequiredViewAsType(source, R.id.tvHWordsOsShowAnser, "field 'tvHWordsOsShowAnser'", TextView.class);
    target.rlHWordsOsShowAnswer = Utils.findRequiredViewAsType(source, R.id.rlHWordsOsShowAnswer, "field 'rlHWordsOsShowAnswer'", RelativeLayout.class);
    target.tvHWLSShowAnswerAllBg = Utils.findRequiredViewAsType(source, R.id.tvHWLSShowAnswerAllBg, "field 'tvHWLSShowAnswerAllBg'", TextView.class);
    // The RecyclerView is only found and stored here. No adapter or layout manager is set in this
    // class, so those must be set on it elsewhere before it shows anything.
    target.rvHWLSShowAnswerAll = Utils.findRequiredViewAsType(source, R.id.rvHWLSShowAnswerAll, "field 'rvHWLSShowAnswerAll'", RecyclerView.class);
    target.tvHWLSShowAnswerTotalTime = Utils.findRequiredViewAsType(source, R.id.tvHWLSShowAnswerTotalTime, "field 'tvHWLSShowAnswerTotalTime'", TextView.class);
    target.ivHWLSShowAnswerAllNotId = Utils.findRequiredViewAsType(source, R.id.ivHWLSShowAnswerAllNotId, "field 'ivHWLSShowAnswerAllNotId'", ImageView.class);
    target.tvHWLSShowPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvHWLSShowPlayAgain, "field 'tvHWLSShowPlayAgain'", TextView.class);
    target.tvHWLSQuit = Utils.findRequiredViewAsType(source, R.id.tvHWLSQuit, "field 'tvHWLSQuit'", TextView.class);
    target.rlHWLSShowAnswerAll = Utils.findRequiredViewAsType(source, R.id.rlHWLSShowAnswerAll, "field 'rlHWLSShowAnswerAll'", RelativeLayout.class);
    // The animation view is typed as LottieAnimationView. A view with this id that is not of that
    // type fails the cast and throws, just like the other required lookups.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
  }

  /**
   * Releases every reference set up by the constructor. It may be called only once per binding.
   */
  @Override
  public void unbind() {
    // Reads the field into a local first, so that it can be cleared right away while the rest of
    // the method still uses the activity.
    PicturemixWordsActivity target = this.target;
    // A second call finds target already null and stops here, before touching any clickView field,
    // since those are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields are touched. Even if a later step throws, this binding stays
    // marked as cleared.
    this.target = null;

    // Setting the activity's view fields to null means any code in the activity that uses them
    // after unbind gets null instead of a view from a torn-down layout.
    target.ivPMWordBack = null;
    target.tvPMWordTitle = null;
    target.tvPMWordNumber = null;
    target.cmtPMWordTime = null;
    target.ivPMWordImg = null;
    // The 26 letter fields are cleared here like any other field. Their listeners stay attached
    // until the clickView loop below, which works through the saved views rather than these
    // fields.
    target.tvPMWordA = null;
    target.tvPMWordB = null;
    target.tvPMWordC = null;
    target.tvPMWordD = null;
    target.tvPMWordE = null;
    target.tvPMWordF = null;
    target.tvPMWordG = null;
    target.tvPMWordH = null;
    target.tvPMWordI = null;
    target.tvPMWordJ = null;
    target.tvPMWordK = null;
    target.tvPMWordL = null;
    target.tvPMWordM = null;
    target.tvPMWordN = null;
    target.tvPMWordO = null;
    target.tvPMWordP = null;
    target.tvPMWordQ = null;
    target.tvPMWordR = null;
    target.tvPMWordS = null;
    target.tvPMWordT = null;
    target.tvPMWordU = null;
    target.tvPMWordV = null;
    target.tvPMWordW = null;
    target.tvPMWordX = null;
    target.tvPMWordY = null;
    target.tvPMWordZ = null;
    target.llPMWordTextAnswer = null;
    target.tvHWordsOsShowAnswerbg = null;
    target.ivHWordsOsShowAnImg = null;
    target.tvHWordsOsShowAnser = null;
    target.rlHWordsOsShowAnswer = null;
    target.tvHWLSShowAnswerAllBg = null;
    target.rvHWLSShowAnswerAll = null;
    target.tvHWLSShowAnswerTotalTime = null;
    target.ivHWLSShowAnswerAllNotId = null;
    target.tvHWLSShowPlayAgain = null;
    target.tvHWLSQuit = null;
    target.rlHWLSShowAnswerAll = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;

    // Each anonymous listener keeps a reference to target. Removing the listener from the view
    // breaks the link from the view, through the listener, to the activity. Setting the clickView
    // field to null then drops this binding's own hold on the view.
    clickViewA.setOnClickListener(null);
    clickViewA = null;
    clickViewB.setOnClickListener(null);
    clickViewB = null;
    clickViewC.setOnClickListener(null);
    clickViewC = null;
    clickViewD.setOnClickListener(null);
    clickViewD = null;
    clickViewE.setOnClickListener(null);
    clickViewE = null;
    clickViewF.setOnClickListener(null);
    clickViewF = null;
    clickViewG.setOnClickListener(null);
    clickViewG = null;
    clickViewH.setOnClickListener(null);
    clickViewH = null;
    clickViewI.setOnClickListener(null);
    clickViewI = null;
    clickViewJ.setOnClickListener(null);
    clickViewJ = null;
    clickViewK.setOnClickListener(null);
    clickViewK = null;
    clickViewL.setOnClickListener(null);
    clickViewL = null;
    clickViewM.setOnClickListener(null);
    clickViewM = null;
    clickViewN.setOnClickListener(null);
    clickViewN = null;
    clickViewO.setOnClickListener(null);
    clickViewO = null;
    clickViewP.setOnClickListener(null);
    clickViewP = null;
    clickViewQ.setOnClickListener(null);
    clickViewQ = null;
    clickViewR.setOnClickListener(null);
    clickViewR = null;
    clickViewS.setOnClickListener(null);
    clickViewS = null;
    clickViewT.setOnClickListener(null);
    clickViewT = null;
    clickViewU.setOnClickListener(null);
    clickViewU = null;
    clickViewV.setOnClickListener(null);
    clickViewV = null;
    clickViewW.setOnClickListener(null);
    clickViewW = null;
    clickViewX.setOnClickListener(null);
    clickViewX = null;
    clickViewY.setOnClickListener(null);
    clickViewY = null;
    // Z is the last view to be detached. Once this runs, no letter view keeps a listener that
    // points to the activity, and every clickView field is null.
    clickViewZ.setOnClickListener(null);
    clickViewZ = null;
  }
}
