/*
 * Binds ModifierHeadActivity's preview image, save button and grid to their layout ids, and clears
 * them again in unbind. Both constructors fail at once on a missing or mistyped view. unbind may
 * run only once, because a second call finds no target and throws.
 */
package com.belvitia.lelstudent.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class ModifierHeadActivity_ViewBinding implements Unbinder {
  private ModifierHeadActivity target;

  public ModifierHeadActivity_ViewBinding(ModifierHeadActivity target) {
    // Looks the views up from the window's decor view, which holds whichever layout onCreate
    // chose.
    this(target, target.getWindow().getDecorView());
  }

  public ModifierHeadActivity_ViewBinding(ModifierHeadActivity target, View source) {
    this.target = target;

    target.previewModifyHead = Utils.findRequiredViewAsType(source, R.id.preview_modify_head, "field 'previewModifyHead'", ImageView.class);
    target.rlSaveHead = Utils.findRequiredViewAsType(source, R.id.rl_save_head, "field 'rlSaveHead'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ModifierHeadActivity target = this.target;
    // Throws if the bindings were already cleared, instead of silently nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewModifyHead = null;
    target.rlSaveHead = null;
    target.recyclerView = null;
  }
}
