// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): moves MagicIndicators to a page
// with an animation, for pages that are switched without a ViewPager's own scrolling.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> magicIndicators = new ArrayList<>();
    private ValueAnimator scrollAnimator;
    private int lastSelectedIndex;
    private int duration = 150;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public FragmentContainerHelper(MagicIndicator... magicIndicators) {
        this.magicIndicators.addAll(Arrays.asList(magicIndicators));
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator != null ? interpolator : new AccelerateDecelerateInterpolator();
    }

    public void handlePageSelected(int selectedIndex) {
        if (lastSelectedIndex == selectedIndex) return;
        if (scrollAnimator != null) scrollAnimator.cancel();
        for (MagicIndicator indicator : magicIndicators) indicator.onPageSelected(selectedIndex);
        dispatchScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        scrollAnimator = ValueAnimator.ofFloat(lastSelectedIndex, selectedIndex);
        scrollAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            int position = (int) Math.floor(value);
            float offset = value - position;
            for (MagicIndicator indicator : magicIndicators) indicator.onPageScrolled(position, offset, 0);
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dispatchScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                scrollAnimator = null;
            }
        });
        scrollAnimator.setInterpolator(interpolator);
        scrollAnimator.setDuration(duration);
        scrollAnimator.start();
        lastSelectedIndex = selectedIndex;
    }

    private void dispatchScrollStateChanged(int state) {
        for (MagicIndicator indicator : magicIndicators) indicator.onPageScrollStateChanged(state);
    }
}
