// Stand-in for NewbieGuide (com.app.hubert.guide): shows a guide's pages one after another over the
// activity, each tap going to the next page and the last one removing the guide. A guide with a
// label shows at most showCounts times (counted in shared preferences) unless alwaysShow.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences prefs;
    private GuideLayout current;
    private int index = -1;

    Controller(Builder builder) {
        this.builder = builder;
        prefs = builder.activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    public void show() {
        if (builder.activity == null || builder.activity.isFinishing() || builder.guidePages.isEmpty()) return;
        String label = builder.label;
        if (!builder.alwaysShow && !TextUtils.isEmpty(label) && prefs.getInt(label, 0) >= builder.showCounts) return;
        final ViewGroup content = builder.activity.findViewById(android.R.id.content);
        content.post(() -> {
            if (!TextUtils.isEmpty(label)) prefs.edit().putInt(label, prefs.getInt(label, 0) + 1).apply();
            if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onShowed(this);
            showPage(0);
        });
    }

    public void showPage(int position) {
        if (position < 0 || position >= builder.guidePages.size()) return;
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        if (current != null) content.removeView(current);
        index = position;
        current = new GuideLayout(builder.activity, builder.guidePages.get(position), this::next);
        content.addView(current, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void next() {
        if (index + 1 < builder.guidePages.size()) {
            showPage(index + 1);
        } else {
            remove();
        }
    }

    public void remove() {
        if (current == null) return;
        ViewGroup parent = (ViewGroup) current.getParent();
        if (parent != null) parent.removeView(current);
        current = null;
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onRemoved(this);
    }
}
