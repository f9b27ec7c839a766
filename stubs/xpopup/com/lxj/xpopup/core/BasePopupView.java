// Stand-in for XPopup (com.lxj.xpopup): a popup laid over the whole activity (added to its window's
// decor view). It holds the popup's own layout (getImplLayoutId) in a content frame that each kind
// of popup places (centre, bottom, attached to a view, full screen), dims what lies behind, animates
// in and out, closes on back and on a touch outside (as its PopupInfo says), and tells an
// XPopupCallback of each step.
package com.lxj.xpopup.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;
    private static final long ANIMATION_DURATION = 250;

    public PopupInfo popupInfo;
    private FrameLayout popupContentView;
    private View popupImplView;
    private boolean created;
    private boolean showing;
    private boolean dismissing;
    private OnBackPressedCallback backPressedCallback;
    private Runnable afterDismiss;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The popup's own layout; 0 when createImplView builds it. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Makes the popup's own view and adds it to the content frame. */
    protected View createImplView(ViewGroup contentFrame) {
        if (getImplLayoutId() == 0) return null;
        View view = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentFrame, false);
        contentFrame.addView(view);
        return view;
    }

    /** Where the content frame stands in the popup. */
    protected abstract LayoutParams getContentLayoutParams();

    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    /** Moves the content frame into place once the popup is in the window. */
    protected void placeContent() {
    }

    protected int getMaxWidth() {
        return popupInfo != null ? popupInfo.maxWidth : 0;
    }

    protected int getMaxHeight() {
        return popupInfo != null ? popupInfo.maxHeight : 0;
    }

    protected int getPopupWidth() {
        return popupInfo != null ? popupInfo.popupWidth : 0;
    }

    protected int getPopupHeight() {
        return popupInfo != null ? popupInfo.popupHeight : 0;
    }

    public View getPopupContentView() {
        return popupContentView;
    }

    public View getPopupImplView() {
        return popupImplView;
    }

    // ---- life ----

    /** The popup's views exist: look them up and bind them here. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || showing || getParent() != null) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (!created) {
            removeAllViews();
            popupContentView = new ContentFrame(getContext());
            addView(popupContentView, getContentLayoutParams());
            popupImplView = createImplView(popupContentView);
            created = true;
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        showing = true;
        dismissing = false;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listenForBack(activity);
        post(() -> {
            placeContent();
            animateShadow(true);
            animateContent(true, () -> {
                onShow();
                if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
            });
        });
        return this;
    }

    public void dismiss() {
        if (!showing || dismissing) return;
        dismissing = true;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        beforeDismiss();
        // The keyboard is only hidden here. This stub never watches the keyboard's height, so
        // XPopupCallback.onKeyBoardStateChanged is never called and the popup never moves above
        // the keyboard; XPopup reports the height and moves the popup up.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        animateShadow(false);
        animateContent(false, this::afterDismissed);
    }

    /** Dismisses, then runs the action. */
    public void dismissWith(Runnable action) {
        if (!showing) {
            if (action != null) action.run();
            return;
        }
        afterDismiss = action;
        dismiss();
    }

    public void delayDismiss(long delay) {
        postDelayed(this::dismiss, delay);
    }

    public void toggle() {
        if (isShow()) {
            dismiss();
        } else {
            show();
        }
    }

    public boolean isShow() {
        return showing && !dismissing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    /** Drops the popup's views; a later show builds them again. */
    public void destroy() {
        onDestroy();
        removeAllViews();
        created = false;
    }

    private void afterDismissed() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (backPressedCallback != null) {
            backPressedCallback.remove();
            backPressedCallback = null;
        }
        showing = false;
        dismissing = false;
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (afterDismiss != null) {
            Runnable action = afterDismiss;
            afterDismiss = null;
            action.run();
        }
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    // ---- back and touches ----

    private void listenForBack(Activity activity) {
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP) onBackPressed();
            return true;
        });
        if (activity instanceof ComponentActivity) {
            backPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressed();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backPressedCallback);
        }
    }

    /** Back closes the popup unless the callback took it or the settings keep it open. */
    protected void onBackPressed() {
        if (!isShow()) return;
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) return;
        if (Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) dismiss();
    }

    /** Touches that reach here fell outside the content; none reach the page behind. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isShow()) {
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
            if (Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) dismiss();
        }
        return true;
    }

    // ---- animations ----

    private void animateShadow(boolean in) {
        if (!Boolean.TRUE.equals(popupInfo.hasShadowBg)) return;
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(),
                in ? Color.TRANSPARENT : SHADOW_COLOR, in ? SHADOW_COLOR : Color.TRANSPARENT);
        animator.addUpdateListener(a -> setBackgroundColor((Integer) a.getAnimatedValue()));
        animator.setDuration(ANIMATION_DURATION).start();
    }

    private void animateContent(boolean in, Runnable end) {
        PopupAnimation animation = popupInfo.popupAnimation != null ? popupInfo.popupAnimation : getDefaultAnimation();
        View view = popupContentView;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        ViewPropertyAnimator animator = view.animate();
        switch (animation) {
            case ScaleAlphaFromCenter:
                if (in) {
                    view.setScaleX(0.85f);
                    view.setScaleY(0.85f);
                    view.setAlpha(0f);
                }
                animator.scaleX(in ? 1f : 0.85f).scaleY(in ? 1f : 0.85f).alpha(in ? 1f : 0f);
                break;
            case TranslateFromBottom:
                if (in) view.setTranslationY(height);
                animator.translationY(in ? 0 : height);
                break;
            case TranslateAlphaFromLeft:
                if (in) {
                    view.setTranslationX(-width);
                    view.setAlpha(0f);
                }
                animator.translationX(in ? 0 : -width).alpha(in ? 1f : 0f);
                break;
            case ScrollAlphaFromTop:
                view.setPivotY(0);
                if (in) {
                    view.setScaleY(0f);
                    view.setAlpha(0f);
                }
                animator.scaleY(in ? 1f : 0f).alpha(in ? 1f : 0f);
                break;
            default:
                end.run();
                return;
        }
        animator.setDuration(ANIMATION_DURATION).withEndAction(end).start();
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Holds the popup's own view, kept within the popup's maximum and fixed sizes. */
    private class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
            setClickable(true);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, getPopupWidth(), getMaxWidth()),
                    limit(heightMeasureSpec, getPopupHeight(), getMaxHeight()));
        }

        private int limit(int spec, int fixed, int max) {
            if (fixed > 0) return MeasureSpec.makeMeasureSpec(fixed, MeasureSpec.EXACTLY);
            if (max <= 0) return spec;
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
        }
    }
}
