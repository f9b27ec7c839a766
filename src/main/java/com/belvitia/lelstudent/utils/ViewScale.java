/*
 * Scales a view tree to the screen against a 720 × 1280 design size. scaleContents picks one
 * factor from the screen metrics, then scaleViewAndChildren walks the tree depth first and
 * multiplies fixed sizes, margins, padding and TextView text sizes by it. Each call scales from
 * the current values, so running it twice on the same tree applies the factor twice.
 */
package com.belvitia.lelstudent.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewScale {
    /*
     * 缩放布局中的子控件，使布局的内容根据屏幕大小与设计大小的比例自动调节
     * 使用方法：在activity中调用scaleContents方法，传入需要缩放的布局文件
     */
    public static void scaleContents(Activity activity,View view){
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取实际宽度和设计宽度的比例
        float xScale = dm.widthPixels / 720f;
        //获取实际高度和设计高度的比例
        float yScale = dm.heightPixels / 1280f;
        //选中较小的比例，以较为匹配的比例缩放
        float scale = Math.min(xScale,yScale);
        // With a 1080 × 2340 screen xScale is 1.5 and yScale about 1.83, so 1.5 is used and the
        // layout keeps its proportions within the narrower side.
        scaleViewAndChildren(view,scale);
    }

    //递归缩放view中的所有控件
    public static void scaleViewAndChildren(View root,float scale){
        //缩放view本身
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();

        //如果控件的大小不是wrap_content或match_parent，则按比例缩放
        if(layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT){
            // root must already have layout params, since they are read without a null check. The
            // compound assignment casts back to int and drops the fraction, so a width of 101 at
            // scale 1.5 becomes 151.
            layoutParams.width *= scale;
        }
        if(layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT){
            layoutParams.height *= scale;
        }

        //如果控件可以设置margin值，则按比例缩放
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin *= scale;
            marginLayoutParams.rightMargin *= scale;
            marginLayoutParams.topMargin *= scale;
            marginLayoutParams.bottomMargin *= scale;
        }

        // Setting the params back makes the view request a new layout with the changed sizes.
        root.setLayoutParams(layoutParams);

        // Padding is cut to whole pixels the same way.
        root.setPadding((int) (root.getPaddingLeft() * scale), (int) (root.getPaddingTop() * scale),
                (int) (root.getPaddingRight() * scale), (int) (root.getPaddingBottom() * scale));

        //如果是TextView,则需要缩放字体大小
        if(root instanceof TextView){
            TextView textView = (TextView)root;
            // getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX to keep
            // display density from being applied a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }

        //递归缩放当前控件下的所有子控件
        ViewGroup viewGroup = null;
        if(root instanceof ViewGroup){
            viewGroup = (ViewGroup)root;
        }

        if(viewGroup != null){
            System.out.println("子元素的数量" + viewGroup.getChildCount());
            for(int i = 0; i < viewGroup.getChildCount(); i++){
                View v = viewGroup.getChildAt(i);
                // Each child is scaled after its parent, so every descendant is scaled once per
                // call.
                scaleViewAndChildren(v,scale);
            }
        }
    }
}
