/*
 * Connects the views of a BookFunNewActivity layout to that activity's fields and clears them
 * again on request. The constructor resolves each resource id under a root view, casts the result
 * to the field's class and assigns it directly to the activity. Besides plain images, texts and
 * layouts, the bound views include Lottie animation views, two video player views, a recycler list
 * and an ObservableScrollView. unbind forgets the activity and then nulls the same fields in the
 * same order. A lookup failure during construction throws out of the constructor, so the layout
 * must supply every id listed here.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.ObservableScrollView;

/**
 * Implements ButterKnife's Unbinder; unbind is the one operation that undoes the assignments made
 * in the constructor.
 */
public class BookFunNewActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity, set in the constructor and reset to null by unbind; a null value here means
   * this binding has already been released.
   */
  private BookFunNewActivity target;

  /**
   * Searches from the window's decor view, so the activity's content layout must already be
   * installed when this runs.
   */
  public BookFunNewActivity_ViewBinding(BookFunNewActivity target) {
    // Delegates to the two-argument constructor. If the layout is not set yet, the first required
    // view cannot be found and an exception leaves the activity without its views.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Use this form when the views sit under some root other than the decor view. Each id below must
   * exist in that subtree, with a matching view class.
   */
  public BookFunNewActivity_ViewBinding(BookFunNewActivity target, View source) {
    // Stored before the lookups run. If one lookup throws, the fields assigned before it keep
    // their views and the later ones stay untouched.
    this.target = target;

    // Each call looks the id up under source and casts the view to the named class. A missing view
    // or a wrong class raises an error that names the quoted field.
    target.ivNewBookFunBg = Utils.findRequiredViewAsType(source, R.id.ivNewBookFunBg, "field 'ivNewBookFunBg'", ImageView.class);
    target.NewBookFunSvBg = Utils.findRequiredViewAsType(source, R.id.NewBookFunSvBg, "field 'NewBookFunSvBg'", HorizontalScrollView.class);
    target.rvNewBookFunList = Utils.findRequiredViewAsType(source, R.id.rvNewBookFunList, "field 'rvNewBookFunList'", RecyclerView.class);
    // NewBookFunContent must be an ObservableScrollView; a view under that id that is not one
    // fails the type check.
    target.NewBookFunContent = Utils.findRequiredViewAsType(source, R.id.NewBookFunContent, "field 'NewBookFunContent'", ObservableScrollView.class);
    target.ivNewBookFunBack = Utils.findRequiredViewAsType(source, R.id.ivNewBookFunBack, "field 'ivNewBookFunBack'", ImageView.class);
    target.tvNewBookFunName = Utils.findRequiredViewAsType(source, R.id.tvNewBookFunName, "field 'tvNewBookFunName'", TextView.class);
    target.ivNewBookFunLog = Utils.findRequiredViewAsType(source, R.id.ivNewBookFunLog, "field 'ivNewBookFunLog'", ImageView.class);
    target.ivNewBookFunEarth = Utils.findRequiredViewAsType(source, R.id.ivNewBookFunEarth, "field 'ivNewBookFunEarth'", ImageView.class);
    target.ivNewBookFunGrassBg = Utils.findRequiredViewAsType(source, R.id.ivNewBookFunGrassBg, "field 'ivNewBookFunGrassBg'", ImageView.class);
    target.NewBookFunGrassSvBg = Utils.findRequiredViewAsType(source, R.id.NewBookFunGrassSvBg, "field 'NewBookFunGrassSvBg'", HorizontalScrollView.class);
    // The Lottie fields in this run all expect LottieAnimationView, so any of these ids placed on
    // a different view class fails binding.
    target.lottieNewBookFunHulk = Utils.findRequiredViewAsType(source, R.id.lottieNewBookFunHulk, "field 'lottieNewBookFunHulk'", LottieAnimationView.class);
    target.lottieNewBookFunairplane = Utils.findRequiredViewAsType(source, R.id.lottieNewBookFunairplane, "field 'lottieNewBookFunairplane'", LottieAnimationView.class);
    target.lottieNewBookFuncoaster = Utils.findRequiredViewAsType(source, R.id.lottieNewBookFuncoaster, "field 'lottieNewBookFuncoaster'", LottieAnimationView.class);
    target.lottieNewBookFunLamp = Utils.findRequiredViewAsType(source, R.id.lottieNewBookFunLamp, "field 'lottieNewBookFunLamp'", LottieAnimationView.class);
    target.lottieNewBookFunDandelion = Utils.findRequiredViewAsType(source, R.id.lottieNewBookFunDandelion, "field 'lottieNewBookFunDandelion'", LottieAnimationView.class);
    target.lottieNewBookFunWindmill = Utils.findRequiredViewAsType(source, R.id.lottieNewBookFunWindmill, "field 'lottieNewBookFunWindmill'", LottieAnimationView.class);
    target.lottieNewBookFunDubble = Utils.findRequiredViewAsType(source, R.id.lottieNewBookFunDubble, "field 'lottieNewBookFunDubble'", LottieAnimationView.class);
    target.ivNewBookFunBgImg = Utils.findRequiredViewAsType(source, R.id.ivNewBookFunBgImg, "field 'ivNewBookFunBgImg'", ImageView.class);
    target.rlShowFaillingAn = Utils.findRequiredViewAsType(source, R.id.rlShowFaillingAn, "field 'rlShowFaillingAn'", RelativeLayout.class);
    // downProgressBar, rlProgressAll, tvProgress and tvBookFunLevAdvVideo use ids from
    // com.melvivik.lelstudent.R instead of the imported R. Renaming or moving those ids in the
    // layout breaks binding here.
    target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
    target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ivNewBookProjectionSBtn = Utils.findRequiredViewAsType(source, R.id.ivNewBookProjectionSBtn, "field 'ivNewBookProjectionSBtn'", ImageView.class);
    target.lottieNewBookFunseagulls = Utils.findRequiredViewAsType(source, R.id.lottieNewBookFunseagulls, "field 'lottieNewBookFunseagulls'", LottieAnimationView.class);
    target.ivNewBookFunHelp = Utils.findRequiredViewAsType(source, R.id.ivNewBookFunHelp, "field 'ivNewBookFunHelp'", ImageView.class);
    // vvNewBookFunGuid and, further down, plvBookFunNewVideo both bind to VideoView from the
    // dueeeke player library, so both ids must point at that class in the layout.
    target.vvNewBookFunGuid = Utils.findRequiredViewAsType(source, R.id.vvNewBookFunGuid, "field 'vvNewBookFunGuid'", VideoView.class);
    target.tvNewBookFunClick = Utils.findRequiredViewAsType(source, R.id.tvNewBookFunClick, "field 'tvNewBookFunClick'", TextView.class);
    target.ivOpwBookGuidYun1 = Utils.findRequiredViewAsType(source, R.id.ivOpwBookGuidYun1, "field 'ivOpwBookGuidYun1'", ImageView.class);
    target.ivOpwBookGuidYun2 = Utils.findRequiredViewAsType(source, R.id.ivOpwBookGuidYun2, "field 'ivOpwBookGuidYun2'", ImageView.class);
    target.tvBookFunNewKuang = Utils.findRequiredViewAsType(source, R.id.tvBookFunNewKuang, "field 'tvBookFunNewKuang'", TextView.class);
    target.tvBookFunNewAdvTitle = Utils.findRequiredViewAsType(source, R.id.tvBookFunNewAdvTitle, "field 'tvBookFunNewAdvTitle'", TextView.class);
    target.ivBookFunNewAdvBg = Utils.findRequiredViewAsType(source, R.id.ivBookFunNewAdvBg, "field 'ivBookFunNewAdvBg'", ImageView.class);
    target.tvBookFunLevAdvVideo = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvBookFunLevAdvVideo, "field 'tvBookFunLevAdvVideo'", TextView.class);
    target.tvBookFunNewAdvBuy = Utils.findRequiredViewAsType(source, R.id.tvBookFunNewAdvBuy, "field 'tvBookFunNewAdvBuy'", TextView.class);
    target.rlBookFunNewAdvert = Utils.findRequiredViewAsType(source, R.id.rlBookFunNewAdvert, "field 'rlBookFunNewAdvert'", RelativeLayout.class);
    target.plvBookFunNewVideo = Utils.findRequiredViewAsType(source, R.id.plvBookFunNewVideo, "field 'plvBookFunNewVideo'", VideoView.class);
    target.ivBookFunNewVideoClose = Utils.findRequiredViewAsType(source, R.id.ivBookFunNewVideoClose, "field 'ivBookFunNewVideoClose'", ImageView.class);
    target.rlBookFunNewVideoBg = Utils.findRequiredViewAsType(source, R.id.rlBookFunNewVideoBg, "field 'rlBookFunNewVideoBg'", RelativeLayout.class);
    target.lottieBigEnglishPlane = Utils.findRequiredViewAsType(source, R.id.lottieBigEnglishPlane, "field 'lottieBigEnglishPlane'", LottieAnimationView.class);
    // This is the last lookup; the constructor finishes only when all forty fields have been
    // assigned.
    target.ivNewBook3E = Utils.findRequiredViewAsType(source, R.id.ivNewBook3E, "field 'ivNewBook3E'", ImageView.class);
  }

  /**
   * Releases the view references held by the activity without touching the views themselves.
   */
  @Override
  public void unbind() {
    // Read into a local so the instance field can be reset before the activity's fields are
    // cleared.
    BookFunNewActivity target = this.target;
    // Called twice, this throws IllegalStateException rather than ignoring the repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Resetting the field here makes any later unbind fail at the check above.
    this.target = null;

    // Nulls each field set by the constructor, in the same order; activity code that uses these
    // fields after unbind will see null.
    target.ivNewBookFunBg = null;
    target.NewBookFunSvBg = null;
    target.rvNewBookFunList = null;
    target.NewBookFunContent = null;
    target.ivNewBookFunBack = null;
    target.tvNewBookFunName = null;
    target.ivNewBookFunLog = null;
    target.ivNewBookFunEarth = null;
    target.ivNewBookFunGrassBg = null;
    target.NewBookFunGrassSvBg = null;
    target.lottieNewBookFunHulk = null;
    target.lottieNewBookFunairplane = null;
    target.lottieNewBookFuncoaster = null;
    target.lottieNewBookFunLamp = null;
    target.lottieNewBookFunDandelion = null;
    target.lottieNewBookFunWindmill = null;
    target.lottieNewBookFunDubble = null;
    target.ivNewBookFunBgImg = null;
    target.rlShowFaillingAn = null;
    target.downProgressBar = null;
    target.rlProgressAll = null;
    target.tvProgress = null;
    target.ivNewBookProjectionSBtn = null;
    target.lottieNewBookFunseagulls = null;
    target.ivNewBookFunHelp = null;
    target.vvNewBookFunGuid = null;
    target.tvNewBookFunClick = null;
    target.ivOpwBookGuidYun1 = null;
    target.ivOpwBookGuidYun2 = null;
    target.tvBookFunNewKuang = null;
    target.tvBookFunNewAdvTitle = null;
    target.ivBookFunNewAdvBg = null;
    target.tvBookFunLevAdvVideo = null;
    target.tvBookFunNewAdvBuy = null;
    target.rlBookFunNewAdvert = null;
    target.plvBookFunNewVideo = null;
    target.ivBookFunNewVideoClose = null;
    target.rlBookFunNewVideoBg = null;
    target.lottieBigEnglishPlane = null;
    // Last assignment; after it the activity holds no bound view from this class.
    target.ivNewBook3E = null;
  }
}
