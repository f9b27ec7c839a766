/*
 * Thin wrappers that show system toasts, either plain text or resource strings with a chosen
 * duration, or a centered toast built from the custom_text layout. Most methods return without
 * showing anything when the context is null.
 */
package com.belvitia.lelstudent.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvitia.lelstudent.R;

public class ToastUtils {
    /**
     * 短时间显示Toast
     * @param context
     * @param message
     */
    public static void showShort(Context context,String message){
        if (null == context){
            return;
        }
        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context,String message, String time){
        if (null == context){
            return;
        }
        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
    }
    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLong(Context context, CharSequence message) {
        if (null == context) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 长时间显示Toast
     *
     * @param resId
     */
    public static void showLong(Context context, int resId) {
        Toast.makeText(context,resId,Toast.LENGTH_LONG).show();
    }

    /**
     * 自定义显示Toast时间
     *
     * @param message
     * @param duration
     */
    public static void show(Context context, CharSequence message, int
            duration) {
        if (null == context) {
            return;
        }
        // duration is passed straight to Toast.makeText, which expects Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, message, duration).show();
    }

    /**
     * 自定义显示Toast时间
     *
     * @param resId
     * @param duration
     */
    public static void show(Context context, int resId, int duration) {
        if (null == context) {
            return;
        }
        Toast.makeText(context, resId, duration).show();
    }


    /**
     * Inflates R.layout.custom_text, puts the text into its tvCustomText view and shows it for
     * mTime, which setDuration takes like a Toast length constant. The activity supplies the
     * layout inflater, so it must not be null.
     */
    public static void showCustom(Activity mContext, String custom, int mTime) {
        View toastRoot = mContext.getLayoutInflater().inflate(R.layout.custom_text, null);
        TextView textView = toastRoot.findViewById(R.id.tvCustomText);
        textView.setText(custom);
        Toast toast = new Toast(mContext);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen instead of
        // the default position near the bottom.
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(mTime);
        toast.setView(toastRoot);
        toast.show();
    }
}
