/*
 * Binds a GameBallonActivity's views into its fields and wires taps on twenty-six image views,
 * then undoes both on unbind. The constructor looks up each view by resource id under a root view,
 * checks it against the field's declared type and writes it straight into the activity's field.
 * The views with ids ivGame_a through ivGame_z also get a debouncing click listener that calls
 * target.onViewClicked, and this binding keeps its own reference to each of them. unbind is meant
 * to run once: it nulls all 66 fields it filled (7 before the letters, 26 letters, 33 after),
 * detaches the 26 listeners, and throws if called again.
 */
package com.belvitia.lelstudent.activity.stucenter;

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
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

/**
 * Implements Unbinder so the owner can hold one handle that reverses everything the constructor
 * set up; the binding and the activity's view fields live and die together.
 */
public class GameBallonActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that null is the only marker
   * that bindings were already cleared.
   */
  private GameBallonActivity target;

  /**
   * These 26 fields point to the same views stored in target.ivGameA through target.ivGameZ. They
   * are kept here because unbind nulls the activity's fields first and still needs each view
   * afterwards to remove its listener.
   */
  private View ivGameAView;
  private View ivGameBView;
  private View ivGameCView;
  private View ivGameDView;
  private View ivGameEView;
  private View ivGameFView;
  private View ivGameGView;
  private View ivGameHView;
  private View ivGameIView;
  private View ivGameJView;
  private View ivGameKView;
  private View ivGameLView;
  private View ivGameMView;
  private View ivGameNView;
  private View ivGameOView;
  private View ivGamePView;
  private View ivGameQView;
  private View ivGameRView;
  private View ivGameSView;
  private View ivGameTView;
  private View ivGameUView;
  private View ivGameVView;
  private View ivGameWView;
  private View ivGameXView;
  private View ivGameYView;
  private View ivGameZView;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity window. It has
   * to run after the activity has set its content view, or the first required view is not found
   * and construction throws.
   */
  public GameBallonActivity_ViewBinding(GameBallonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners below capture it. They keep calling this
   * activity even after this.target is cleared, until unbind detaches them.
   */
  public GameBallonActivity_ViewBinding(final GameBallonActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which must be found, cast, stored and given a listener in
    // turn.
    View view;
    // findRequiredViewAsType finds the view by id and casts it in one step, and the quoted
    // description goes into the exception message if the id is absent or the type differs. Lookups
    // run in order, so a failure here aborts the constructor with the earlier fields already
    // assigned on the activity.
    target.ivGameBallonBack = Utils.findRequiredViewAsType(source, R.id.ivGameBallonBack, "field 'ivGameBallonBack'", ImageView.class);
    target.ivGameBallReset = Utils.findRequiredViewAsType(source, R.id.ivGameBallReset, "field 'ivGameBallReset'", ImageView.class);
    target.ctHWTime = Utils.findRequiredViewAsType(source, R.id.ctHWTime, "field 'ctHWTime'", Chronometer.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.llBtn, "field 'llBtn'", LinearLayout.class);
    target.tvGameBallonNumb = Utils.findRequiredViewAsType(source, R.id.tvGameBallonNumb, "field 'tvGameBallonNumb'", TextView.class);
    target.tvGameBallContent = Utils.findRequiredViewAsType(source, R.id.tvGameBallContent, "field 'tvGameBallContent'", TextView.class);
    target.llShowTextAnswer = Utils.findRequiredViewAsType(source, R.id.llShowTextAnswer, "field 'llShowTextAnswer'", LinearLayout.class);
    // Clickable views take two steps instead of one: the raw View is needed for the listener and
    // for the binding's own field, and castView then checks the type. The message names both the
    // field and the handler method, so a missing id points to both bindings.
    view = Utils.findRequiredView(source, R.id.ivGame_a, "field 'ivGameA' and method 'onViewClicked'");
    target.ivGameA = Utils.castView(view, R.id.ivGame_a, "field 'ivGameA'", ImageView.class);
    // Stored before the listener is attached, so unbind can reach the same object later without
    // going through the activity's field.
    ivGameAView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click has
    // been re-enabled on the main thread. That flag is shared by all such listeners, so tapping
    // one letter also briefly ignores taps on every other letter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every letter forwards to the same method with only the tapped view, so the view passed
        // in, for example its id, is the only way the handler can tell letters apart.
        target.onViewClicked(v);
      }
    });
    // Same find, cast, store and listen sequence as above, repeated for each id from ivGame_b to
    // ivGame_z. Adding or removing a letter means changing the lookup here, the stored field and
    // the matching two lines in unbind together.
    view = Utils.findRequiredView(source, R.id.ivGame_b, "field 'ivGameB' and method 'onViewClicked'");
    target.ivGameB = Utils.castView(view, R.id.ivGame_b, "field 'ivGameB'", ImageView.class);
    ivGameBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_c, "field 'ivGameC' and method 'onViewClicked'");
    target.ivGameC = Utils.castView(view, R.id.ivGame_c, "field 'ivGameC'", ImageView.class);
    ivGameCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_d, "field 'ivGameD' and method 'onViewClicked'");
    target.ivGameD = Utils.castView(view, R.id.ivGame_d, "field 'ivGameD'", ImageView.class);
    ivGameDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_e, "field 'ivGameE' and method 'onViewClicked'");
    target.ivGameE = Utils.castView(view, R.id.ivGame_e, "field 'ivGameE'", ImageView.class);
    ivGameEView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_f, "field 'ivGameF' and method 'onViewClicked'");
    target.ivGameF = Utils.castView(view, R.id.ivGame_f, "field 'ivGameF'", ImageView.class);
    ivGameFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_g, "field 'ivGameG' and method 'onViewClicked'");
    target.ivGameG = Utils.castView(view, R.id.ivGame_g, "field 'ivGameG'", ImageView.class);
    ivGameGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_h, "field 'ivGameH' and method 'onViewClicked'");
    target.ivGameH = Utils.castView(view, R.id.ivGame_h, "field 'ivGameH'", ImageView.class);
    ivGameHView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_i, "field 'ivGameI' and method 'onViewClicked'");
    target.ivGameI = Utils.castView(view, R.id.ivGame_i, "field 'ivGameI'", ImageView.class);
    ivGameIView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_j, "field 'ivGameJ' and method 'onViewClicked'");
    target.ivGameJ = Utils.castView(view, R.id.ivGame_j, "field 'ivGameJ'", ImageView.class);
    ivGameJView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each listener is a separate instance, but because all of them only forward, their behavior
    // is identical. Per-letter logic belongs in onViewClicked, not here.
    view = Utils.findRequiredView(source, R.id.ivGame_k, "field 'ivGameK' and method 'onViewClicked'");
    target.ivGameK = Utils.castView(view, R.id.ivGame_k, "field 'ivGameK'", ImageView.class);
    ivGameKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_l, "field 'ivGameL' and method 'onViewClicked'");
    target.ivGameL = Utils.castView(view, R.id.ivGame_l, "field 'ivGameL'", ImageView.class);
    ivGameLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_m, "field 'ivGameM' and method 'onViewClicked'");
    target.ivGameM = Utils.castView(view, R.id.ivGame_m, "field 'ivGameM'", ImageView.class);
    ivGameMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_n, "field 'ivGameN' and method 'onViewClicked'");
    target.ivGameN = Utils.castView(view, R.id.ivGame_n, "field 'ivGameN'", ImageView.class);
    ivGameNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_o, "field 'ivGameO' and method 'onViewClicked'");
    target.ivGameO = Utils.castView(view, R.id.ivGame_o, "field 'ivGameO'", ImageView.class);
    ivGameOView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_p, "field 'ivGameP' and method 'onViewClicked'");
    target.ivGameP = Utils.castView(view, R.id.ivGame_p, "field 'ivGameP'", ImageView.class);
    ivGamePView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_q, "field 'ivGameQ' and method 'onViewClicked'");
    target.ivGameQ = Utils.castView(view, R.id.ivGame_q, "field 'ivGameQ'", ImageView.class);
    ivGameQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_r, "field 'ivGameR' and method 'onViewClicked'");
    target.ivGameR = Utils.castView(view, R.id.ivGame_r, "field 'ivGameR'", ImageView.class);
    ivGameRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_s, "field 'ivGameS' and method 'onViewClicked'");
    target.ivGameS = Utils.castView(view, R.id.ivGame_s, "field 'ivGameS'", ImageView.class);
    ivGameSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_t, "field 'ivGameT' and method 'onViewClicked'");
    target.ivGameT = Utils.castView(view, R.id.ivGame_t, "field 'ivGameT'", ImageView.class);
    ivGameTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_u, "field 'ivGameU' and method 'onViewClicked'");
    target.ivGameU = Utils.castView(view, R.id.ivGame_u, "field 'ivGameU'", ImageView.class);
    ivGameUView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_v, "field 'ivGameV' and method 'onViewClicked'");
    target.ivGameV = Utils.castView(view, R.id.ivGame_v, "field 'ivGameV'", ImageView.class);
    ivGameVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_w, "field 'ivGameW' and method 'onViewClicked'");
    target.ivGameW = Utils.castView(view, R.id.ivGame_w, "field 'ivGameW'", ImageView.class);
    ivGameWView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_x, "field 'ivGameX' and method 'onViewClicked'");
    target.ivGameX = Utils.castView(view, R.id.ivGame_x, "field 'ivGameX'", ImageView.class);
    ivGameXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGame_y, "field 'ivGameY' and method 'onViewClicked'");
    target.ivGameY = Utils.castView(view, R.id.ivGame_y, "field 'ivGameY'", ImageView.class);
    ivGameYView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last clickable view. Only these 26 views get listeners in this class, so taps on any view
    // bound below are handled elsewhere, if at all.
    view = Utils.findRequiredView(source, R.id.ivGame_z, "field 'ivGameZ' and method 'onViewClicked'");
    target.ivGameZ = Utils.castView(view, R.id.ivGame_z, "field 'ivGameZ'", ImageView.class);
    ivGameZView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining views are bound without listeners, so the plain one-step typed lookup is
    // enough and the binding keeps no separate reference to them.
    target.gameottiePlaying = Utils.findRequiredViewAsType(source, R.id.gameottiePlaying, "field 'gameottiePlaying'", LottieAnimationView.class);
    target.gameLottieSuccess = Utils.findRequiredViewAsType(source, R.id.gameLottieSuccess, "field 'gameLottieSuccess'", LottieAnimationView.class);
    target.ivGameLottieBg = Utils.findRequiredViewAsType(source, R.id.ivGameLottieBg, "field 'ivGameLottieBg'", ImageView.class);
    target.rlGameBallonLisenter = Utils.findRequiredViewAsType(source, R.id.rlGameBallonLisenter, "field 'rlGameBallonLisenter'", RelativeLayout.class);
    target.tvGameRegionAllRightName = Utils.findRequiredViewAsType(source, R.id.tvGameRegionAllRightName, "field 'tvGameRegionAllRightName'", TextView.class);
    target.tvGameCurrentRecord = Utils.findRequiredViewAsType(source, R.id.tvGameCurrentRecord, "field 'tvGameCurrentRecord'", TextView.class);
    target.tvGameBestRecord = Utils.findRequiredViewAsType(source, R.id.tvGameBestRecord, "field 'tvGameBestRecord'", TextView.class);
    target.llGameRegionAllRight = Utils.findRequiredViewAsType(source, R.id.llGameRegionAllRight, "field 'llGameRegionAllRight'", LinearLayout.class);
    target.tvGameRegionSomeErrorName = Utils.findRequiredViewAsType(source, R.id.tvGameRegionSomeErrorName, "field 'tvGameRegionSomeErrorName'", TextView.class);
    // A RecyclerView is bound like any other view. Its adapter and layout manager are not touched
    // here and must be set up by the activity.
    target.rvShowGameRegionError = Utils.findRequiredViewAsType(source, R.id.rvShowGameRegionError, "field 'rvShowGameRegionError'", RecyclerView.class);
    target.llGameRegionSomeError = Utils.findRequiredViewAsType(source, R.id.llGameRegionSomeError, "field 'llGameRegionSomeError'", LinearLayout.class);
    target.llGameShowPicture = Utils.findRequiredViewAsType(source, R.id.llGameShowPicture, "field 'llGameShowPicture'", LinearLayout.class);
    target.rvCommonCurrentRanking = Utils.findRequiredViewAsType(source, R.id.rvCommonCurrentRanking, "field 'rvCommonCurrentRanking'", RecyclerView.class);
    target.tvCommonCurrentRankingNmb = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRankingNmb, "field 'tvCommonCurrentRankingNmb'", TextView.class);
    target.tvCommonGameRegionPlayBtn = Utils.findRequiredViewAsType(source, R.id.tvCommonGameRegionPlayBtn, "field 'tvCommonGameRegionPlayBtn'", TextView.class);
    target.tvCommonGameRegionShowBtn = Utils.findRequiredViewAsType(source, R.id.tvCommonGameRegionShowBtn, "field 'tvCommonGameRegionShowBtn'", TextView.class);
    target.rlCommonCompleteGameBg = Utils.findRequiredViewAsType(source, R.id.rlCommonCompleteGameBg, "field 'rlCommonCompleteGameBg'", RelativeLayout.class);
    // This id is taken from a fully qualified R class rather than the imported one, as are several
    // lookups below. Whatever value that class holds must still match a view present under source,
    // or the lookup throws like any other.
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    target.tvCommonCurrentRanking = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRanking, "field 'tvCommonCurrentRanking'", TextView.class);
    target.ivShowGameClose = Utils.findRequiredViewAsType(source, R.id.ivShowGameClose, "field 'ivShowGameClose'", ImageView.class);
    target.tvCommonCurrentRankingTips = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRankingTips, "field 'tvCommonCurrentRankingTips'", TextView.class);
    // Cast is checked against the custom progress bar type. A layout that declares a different
    // view class under this id fails here at bind time rather than later at use.
    target.xcpGameBallonProgress = Utils.findRequiredViewAsType(source, R.id.xcpGameBallonProgress, "field 'xcpGameBallonProgress'", XCRoundProgressBar.class);
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
    // Lottie animation views are bound as ordinary views; starting, stopping or loading animations
    // is left to the activity.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
  }

  /**
   * The activity calls this when its views go away, and after that its code must not read any of
   * the fields below, which will be null.
   */
  @Override
  public void unbind() {
    // this.target is copied to a local and cleared before any field is touched. A second call
    // therefore finds null at once and throws instead of repeating the work.
    GameBallonActivity target = this.target;
    // Calling unbind twice is treated as a usage error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree so the views can be
    // collected. This covers all 66 fields the constructor assigned, the 26 letters included.
    target.ivGameBallonBack = null;
    target.ivGameBallReset = null;
    target.ctHWTime = null;
    target.llBtn = null;
    target.tvGameBallonNumb = null;
    target.tvGameBallContent = null;
    target.llShowTextAnswer = null;
    target.ivGameA = null;
    target.ivGameB = null;
    target.ivGameC = null;
    target.ivGameD = null;
    target.ivGameE = null;
    target.ivGameF = null;
    target.ivGameG = null;
    target.ivGameH = null;
    target.ivGameI = null;
    target.ivGameJ = null;
    target.ivGameK = null;
    target.ivGameL = null;
    target.ivGameM = null;
    target.ivGameN = null;
    target.ivGameO = null;
    target.ivGameP = null;
    target.ivGameQ = null;
    target.ivGameR = null;
    target.ivGameS = null;
    target.ivGameT = null;
    target.ivGameU = null;
    target.ivGameV = null;
    target.ivGameW = null;
    target.ivGameX = null;
    target.ivGameY = null;
    target.ivGameZ = null;
    target.gameottiePlaying = null;
    target.gameLottieSuccess = null;
    target.ivGameLottieBg = null;
    target.rlGameBallonLisenter = null;
    target.tvGameRegionAllRightName = null;
    target.tvGameCurrentRecord = null;
    target.tvGameBestRecord = null;
    target.llGameRegionAllRight = null;
    target.tvGameRegionSomeErrorName = null;
    target.rvShowGameRegionError = null;
    target.llGameRegionSomeError = null;
    target.llGameShowPicture = null;
    target.rvCommonCurrentRanking = null;
    target.tvCommonCurrentRankingNmb = null;
    target.tvCommonGameRegionPlayBtn = null;
    target.tvCommonGameRegionShowBtn = null;
    target.rlCommonCompleteGameBg = null;
    target.tvGameCommonShowWC = null;
    target.rlCommonShowWechartBg = null;
    target.tvCommonCurrentRanking = null;
    target.ivShowGameClose = null;
    target.tvCommonCurrentRankingTips = null;
    target.xcpGameBallonProgress = null;
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    target.llCommonShowSaveAll = null;

    // Removing each listener matters because the anonymous listener holds the activity through its
    // captured target. Left attached, a view that outlives this binding would keep the activity
    // reachable and could still call onViewClicked.
    ivGameAView.setOnClickListener(null);
    // Clearing the binding's own reference after detaching means this object holds no views either
    // once unbind completes.
    ivGameAView = null;
    ivGameBView.setOnClickListener(null);
    ivGameBView = null;
    ivGameCView.setOnClickListener(null);
    ivGameCView = null;
    ivGameDView.setOnClickListener(null);
    ivGameDView = null;
    ivGameEView.setOnClickListener(null);
    ivGameEView = null;
    ivGameFView.setOnClickListener(null);
    ivGameFView = null;
    ivGameGView.setOnClickListener(null);
    ivGameGView = null;
    ivGameHView.setOnClickListener(null);
    ivGameHView = null;
    ivGameIView.setOnClickListener(null);
    ivGameIView = null;
    ivGameJView.setOnClickListener(null);
    ivGameJView = null;
    ivGameKView.setOnClickListener(null);
    ivGameKView = null;
    ivGameLView.setOnClickListener(null);
    ivGameLView = null;
    ivGameMView.setOnClickListener(null);
    ivGameMView = null;
    ivGameNView.setOnClickListener(null);
    ivGameNView = null;
    ivGameOView.setOnClickListener(null);
    ivGameOView = null;
    ivGamePView.setOnClickListener(null);
    ivGamePView = null;
    ivGameQView.setOnClickListener(null);
    ivGameQView = null;
    ivGameRView.setOnClickListener(null);
    ivGameRView = null;
    ivGameSView.setOnClickListener(null);
    ivGameSView = null;
    ivGameTView.setOnClickListener(null);
    ivGameTView = null;
    ivGameUView.setOnClickListener(null);
    ivGameUView = null;
    ivGameVView.setOnClickListener(null);
    ivGameVView = null;
    ivGameWView.setOnClickListener(null);
    ivGameWView = null;
    ivGameXView.setOnClickListener(null);
    ivGameXView = null;
    ivGameYView.setOnClickListener(null);
    ivGameYView = null;
    ivGameZView.setOnClickListener(null);
    // After this final pair, neither the binding nor the activity fields point to any bound view,
    // and every clickable view has no click listener.
    ivGameZView = null;
  }
}
