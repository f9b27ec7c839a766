/*
 * Shows the student's class page in a WebView, with pull-to-refresh, a reload button and a
 * JavaScript bridge through which the page opens native screens. ButterKnife binds the views in
 * onCreateView and releases them in onDestroyView. A shared-preferences flag, isUpdateClassMsg,
 * decides whether onResume rebuilds the page. onCreateView and the add-class button set it, and
 * onResume clears it before calling initView, so the page is rebuilt once per new view or per
 * return from adding a class. The page URL carries the stored student token after encoding.
 */
package com.belvitia.lelstudent.fragment.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.book.LelAddClassActivity;
import com.belvitia.lelstudent.activity.book.LelAddClassLanActivity;
import com.belvitia.lelstudent.activity.notice.SingleClassMsg;
import com.belvitia.lelstudent.activity.practiceday.ClassInfoDetailActivity;
import com.belvitia.lelstudent.entity.classbean.ClassInfo;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.MyWebChromeClient;
import com.belvitia.lelstudent.utils.SharedPrefUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;

import org.json.JSONObject;

public class ClassFragment extends Fragment {

    private Context context;

    @BindView(com.melvivik.lelstudent.R.id.tvAddClass)
    TextView tvAddClass;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(com.melvivik.lelstudent.R.id.webView)
    WebView webView;
    @BindView(R.id.reLoad)
    ImageView reLoad;
    @BindView(R.id.rlReload)
    RelativeLayout rlReload;
    @BindView(com.melvivik.lelstudent.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.reWV)
    SwipeRefreshLayout reWV;
    @BindView(com.melvivik.lelstudent.R.id.mFrameLayout)
    FrameLayout mFrameLayout;


    @BindView(R.id.enterTIC)
    TextView enterTIC;

    private CorporationInfo corporationInfo;
    private SharedPreferences preferences;
    private String token, tokenStr;
    private String mUserID, mUserSig;
    private lelCommonRequest commonRequest;
    private CommomDialogText dialogText;
    Unbinder unbinder;
    private JSONObject object;
    private String urlStr;

    public ClassFragment() {
        // Required empty public constructor
    }

    /**
     * Called when a pager shows or hides this fragment: the WebView is paused while hidden and
     * resumed when shown. The null check covers calls made before onCreateView has bound the views
     * or after onDestroyView has cleared them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            try {
                if (webView != null) {
                    webView.onResume();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }


        } else {
            try {
                if (webView != null) {
                    webView.onPause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the superclass has written its state and replaces the entry under this key
        // with null, so nothing is kept under it in the saved bundle.
        outState.putParcelable("android:support:fragments", null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_book, container, false);
        context = getActivity();
            unbinder = ButterKnife.bind(this, mView);

        // Setting the flag here means the first onResume after a new view is created runs
        // initView.
        SharedPrefUtils.getInstance(context).putBoolean("isUpdateClassMsg", true);



        return mView;
    }

    /**
     * Builds the page URL from the stored token and wires up the WebView. Any exception along the
     * way is only printed, which leaves the WebView as it was before the call.
     */
    private void initView() {
        // Reads the cached corporation object from the StudentUser preferences. The assignment
        // inside the argument sets preferences before it is used on the following lines.
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", preferences = getActivity().getSharedPreferences("StudentUser", Context.MODE_PRIVATE));
        preferences = getActivity().getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
        tokenStr = preferences.getString("studentToken_v2", "");

        try {

            // An empty stored token leaves token null, and string concatenation then writes the
            // text null into the query.
            if (TextUtils.isEmpty(tokenStr)) {
                token = null;
            } else {
                // Spaces are stripped from the encoded token because it goes into the URL query
                // without escaping.
                token = Des3Util.encode(tokenStr);
                token = token.replaceAll(" ", "");
            }

            // Example: with an encoded token abc, the URL is HTMLWEB_CLASS followed by ?token=abc&
            // and then whatever HtmlComParam returns for this context.
            urlStr = lelConsts.HTMLWEB_CLASS + "?token=" + token + "&" + lelConsts.HtmlComParam(context);

            // This class never loads the URL itself; showing the page, and the reload panel, is
            // left to AppUtils.setWebViewAtr.
            AppUtils.setWebViewAtr(webView, urlStr, rlReload, getActivity());


            webView.setWebChromeClient(new MyWebChromeClient(progressBar, mFrameLayout, webView, getActivity()));
            MJavascriptInterface dd = new MJavascriptInterface(context);
            // Page scripts reach the inner class as window.JsCallAndroid, and only its methods
            // marked @JavascriptInterface can be called from the page.
            webView.addJavascriptInterface(dd, "JsCallAndroid");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPrefUtils.getInstance(getActivity()).putBoolean("isMyCenter", false);


        // The flag is read and cleared together, so returning to this tab rebuilds the page only
        // when something has set it true again, such as the add-class button.
        if (SharedPrefUtils.getInstance(context).getBoolean("isUpdateClassMsg", true)) {
            SharedPrefUtils.getInstance(context).putBoolean("isUpdateClassMsg", false);
            initView();

        }

        // Listeners are set on every resume. Each setter replaces the earlier listener, so they do
        // not pile up.
        setListener();

    }

    private void setListener() {

        // Swipe-to-refresh starts only when the WebView is scrolled to its top. While scrollY is
        // above zero, a downward drag scrolls the page instead.
        reWV.setOnChildScrollUpCallback((parent, child) -> webView.getScrollY() > 0);
        reWV.setOnRefreshListener(() -> {

            webView.reload();
            // The spinner is hidden at once, not when the page finishes loading.
            reWV.setRefreshing(false);
        });


        // Retry hides the reload panel, shows the WebView again and runs initView, which rebuilds
        // the URL with the current token.
        reLoad.setOnClickListener(v -> {
            rlReload.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
            initView();
        });

        tvAddClass.setOnClickListener(view -> {

            Intent intent;
            // Tablets get the landscape add-class screen; other devices get the standard one.
            if (MyApplication.instance.isPad()) {
                //平板
                intent = new Intent(getActivity(), LelAddClassLanActivity.class);
            } else {
                intent = new Intent(getActivity(), LelAddClassActivity.class);
            }

            // Setting the flag before leaving makes onResume rebuild the page when the user comes
            // back, so a newly added class appears.
            SharedPrefUtils.getInstance(context).putBoolean("isUpdateClassMsg", true);
            startActivity(intent);

        });
    }

    private class MJavascriptInterface {
        public MJavascriptInterface(Context context) {
        }

        /**
         * Empty input is ignored. Otherwise Gson parses the JSON into ClassInfo, which is passed
         * to SingleClassMsg under the classInfo extra; malformed JSON makes Gson throw out of this
         * bridge call.
         */
        @JavascriptInterface
        public void getThisClassAnnouncement(String studentClassMsg) {

            if (!TextUtils.isEmpty(studentClassMsg)) {
                Gson gson = new Gson();
                //把返回的String通过Gson转换为javabean
                ClassInfo classMsgclassInfo = gson.fromJson(studentClassMsg, ClassInfo.class);
                Intent intent = new Intent(getActivity(), SingleClassMsg.class);
                intent.putExtra("classInfo", classMsgclassInfo);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void jionClasslistLive(String classInfoInfo) {
            if (!TextUtils.isEmpty(classInfoInfo)) {

            }

        }

        /**
         * The string from the page is passed unchanged as the openurl extra, even when it is
         * empty.
         */
        @JavascriptInterface
        public void enterClassInfo(String enterClassInfo) {
            Intent intent = new Intent(getActivity(), ClassInfoDetailActivity.class);
            intent.putExtra("openurl",enterClassInfo);
            startActivity(intent);

        }
    }

    /**
     * Unbinding sets every bound view field to null, which is why setUserVisibleHint checks
     * webView for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
