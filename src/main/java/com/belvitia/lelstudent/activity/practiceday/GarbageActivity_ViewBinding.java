/*
 * Binds the views of a GarbageActivity layout into the activity's fields and clears them again.
 * Each constructor looks up every view by id in the source view and assigns it to the matching
 * target field, and unbind later sets those same fields back to null. The single-argument
 * constructor searches the window's decor view, so it must run after the activity's content view
 * is set. The binding keeps the target reference until unbind, which may be called only once.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class GarbageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null by unbind, and that null is also how a repeat
   * unbind is detected.
   */
  private GarbageActivity target;

  /**
   * Searches the whole window, so it finds the views only once setContentView has installed the
   * layout.
   */
  public GarbageActivity_ViewBinding(GarbageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is stored before any lookup, and all lookups run in declaration order.
   */
  public GarbageActivity_ViewBinding(GarbageActivity target, View source) {
    this.target = target;

    // Each lookup throws instead of returning null when the id is absent or the view has another
    // type, so a layout missing any of these ids stops the binding at that line. The quoted field
    // name is used in that error message.
    target.ivPreviewWordcard = Utils.findRequiredViewAsType(source, R.id.iv_preview_wordcard, "field 'ivPreviewWordcard'", ImageView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", RelativeLayout.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RelativeLayout.class);
    target.tvFraction = Utils.findRequiredViewAsType(source, R.id.tvFraction, "field 'tvFraction'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.ivHelp = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivHelp, "field 'ivHelp'", ImageView.class);
    target.rlHelp = Utils.findRequiredViewAsType(source, R.id.rlHelp, "field 'rlHelp'", RelativeLayout.class);
    target.rlOne = Utils.findRequiredViewAsType(source, R.id.rlOne, "field 'rlOne'", RelativeLayout.class);
    target.ivLuyin = Utils.findRequiredViewAsType(source, R.id.ivLuyin, "field 'ivLuyin'", ImageView.class);
    target.contentEng = Utils.findRequiredViewAsType(source, R.id.contentEng, "field 'contentEng'", TextView.class);
    target.contentChn = Utils.findRequiredViewAsType(source, R.id.contentChn, "field 'contentChn'", TextView.class);
    target.rlTwo = Utils.findRequiredViewAsType(source, R.id.rlTwo, "field 'rlTwo'", RelativeLayout.class);
    // Looked up as a plain View with no type check, since this field is assigned without a
    // narrower class.
    target.lineTwo = Utils.findRequiredView(source, R.id.lineTwo, "field 'lineTwo'");
    target.dryGarbage = Utils.findRequiredViewAsType(source, R.id.dryGarbage, "field 'dryGarbage'", ImageView.class);
    target.wetGarbage = Utils.findRequiredViewAsType(source, R.id.wetGarbage, "field 'wetGarbage'", ImageView.class);
    target.reGarbage = Utils.findRequiredViewAsType(source, R.id.reGarbage, "field 'reGarbage'", ImageView.class);
    target.harmfulGarbage = Utils.findRequiredViewAsType(source, R.id.harmfulGarbage, "field 'harmfulGarbage'", ImageView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.ivContent, "field 'ivContent'", ImageView.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.llView, "field 'llView'", LinearLayout.class);
    target.rlPage = Utils.findRequiredViewAsType(source, R.id.rlPage, "field 'rlPage'", RelativeLayout.class);
    target.star1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'star1'", ImageView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'star2'", ImageView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'star3'", ImageView.class);
    target.star4 = Utils.findRequiredViewAsType(source, R.id.star4, "field 'star4'", ImageView.class);
    target.star5 = Utils.findRequiredViewAsType(source, R.id.star5, "field 'star5'", ImageView.class);
    target.llStar = Utils.findRequiredViewAsType(source, R.id.llStar, "field 'llStar'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.rvShowScore = Utils.findRequiredViewAsType(source, R.id.rvShowScore, "field 'rvShowScore'", RecyclerView.class);
    target.ivAgain = Utils.findRequiredViewAsType(source, R.id.ivAgain, "field 'ivAgain'", ImageView.class);
    target.rlScoreCon = Utils.findRequiredViewAsType(source, R.id.rlScoreCon, "field 'rlScoreCon'", RelativeLayout.class);
    target.dialogClose = Utils.findRequiredViewAsType(source, R.id.dialogClose, "field 'dialogClose'", ImageView.class);
    target.rlScore = Utils.findRequiredViewAsType(source, R.id.rlScore, "field 'rlScore'", RelativeLayout.class);
    target.ivFinger = Utils.findRequiredViewAsType(source, R.id.ivFinger, "field 'ivFinger'", ImageView.class);
  }

  /**
   * Drops the activity's view references so the views are not held through the activity after
   * teardown.
   */
  @Override
  public void unbind() {
    GarbageActivity target = this.target;
    // A second call throws instead of silently doing nothing, because the first call already
    // cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above rejects any repeat call.
    this.target = null;

    // Nulls exactly the fields assigned in the constructor, so a field added there must also be
    // cleared here.
    target.ivPreviewWordcard = null;
    target.preview = null;
    target.templateName = null;
    target.head = null;
    target.tvFraction = null;
    target.tvAmount = null;
    target.ivHelp = null;
    target.rlHelp = null;
    target.rlOne = null;
    target.ivLuyin = null;
    target.contentEng = null;
    target.contentChn = null;
    target.rlTwo = null;
    target.lineTwo = null;
    target.dryGarbage = null;
    target.wetGarbage = null;
    target.reGarbage = null;
    target.harmfulGarbage = null;
    target.ivContent = null;
    target.llView = null;
    target.rlPage = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.llStar = null;
    target.ivHead = null;
    target.userName = null;
    target.rvShowScore = null;
    target.ivAgain = null;
    target.rlScoreCon = null;
    target.dialogClose = null;
    target.rlScore = null;
    target.ivFinger = null;
  }
}
