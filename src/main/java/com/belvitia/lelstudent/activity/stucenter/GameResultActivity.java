/*
 * Shows the student's game grade list and lets them reopen a game from it. On creation it binds
 * views, sets the title font and gets the shared request object. It then posts the token
 * parameters to GET_GAMERESULT and fills a horizontal RecyclerView with the returned GameResult
 * list. Tapping an item's child view either starts the ball or flip game directly or, for types 4
 * to 6, first fetches QueryTemplateOut data and passes it to the matching game as the "moduleCode"
 * extra. Each request shows the loading view before sending and dismisses it in onRequsetResultUI.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.onlinelesson.CatchButterflyActivity;
import com.belvitia.lelstudent.activity.onlinelesson.GameFroggerActivity;
import com.belvitia.lelstudent.activity.onlinelesson.MonkeyTreeActivity;
import com.belvitia.lelstudent.adapter.game.GameGradeAdapter;
import com.belvitia.lelstudent.entity.game.GameResult;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.textview.StrokeTextViewColor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameResultActivity extends BaseActivity {
    @BindView(R.id.ivGameResultBack)
    ImageView ivGameResultBack;
    @BindView(R.id.tvGameCenter)
    StrokeTextViewColor tvGameCenter;
    @BindView(R.id.rvGrameGrade)
    RecyclerView rvGrameGrade;
    /**
     * Set to the activity itself in onCreate; the request callbacks use it for toasts, string
     * lookups and starting activities.
     */
    private Context context;
    private lelCommonRequest commonRequest;
    private GameGradeAdapter gradeAdapter;

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_result);
        // Binding must come before initView, which sets the typeface on tvGameCenter; until then
        // the bound fields are null.
        ButterKnife.bind(this);

        context = this;
        // initView must run first because it assigns commonRequest, which getGameResultSort uses
        // straight away.
        initView();
        getGameResultSort();
    }

    private void initView() {
        Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/AvantGardeLT-Demi.ttf");
        tvGameCenter.setTypeface(typeFace);

        commonRequest = lelCommonRequest.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void getGameResultSort(){
        try {
            showLoading();
            // The base body comes from the token parameters only; this request adds no "data"
            // object, unlike getGameInformation.
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
            commonRequest.upLoadData(jsonObject.toString(), lelConsts.GET_GAMERESULT, "myGradeCenter", new lelCommonRequestCallback<List<GameResult>>() {
                //请求结果在UI层显示
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(List<GameResult> data) throws JSONException {
                    // Three outcomes: a null list shows nothing at all, an empty list shows the
                    // "game result empty" toast, and a non-empty list fills the RecyclerView.
                    if(data==null) return;
                    if(data.size()!=0) {
                        setResultData(data);
                    }else ToastUtils.showShort(context,getString(R.string.game_result_empty));

                }

                @Override
                public void onFailures(Exception e) {
                    // A failed request passes a fixed timeout message to requestBackLogShow, while
                    // onError passes the server's code instead.
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String code) {
                    StringTUtils.requestBackLogShow(context, code);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setResultData(List<GameResult> gradeResults) {
        setAdapter(gradeResults);
    }



    private void setAdapter(List<GameResult> gradeResults){
        // A new adapter is built for every result set, so each successful load replaces whatever
        // list was shown before.
        gradeAdapter = new GameGradeAdapter(R.layout.item_game_grade, gradeResults,context);
        rvGrameGrade.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvGrameGrade.setAdapter(gradeAdapter);
        // The position indexes the same gradeResults list the adapter was built from, so the two
        // always line up. For example, tapping a child view in row 0 whose game type is 3 opens
        // GameFlipActivity with no extras.
        gradeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Types 2 and 3 start their activity at once; types 4 to 6 need template data from the
            // server first; any other type does nothing.
            switch (gradeResults.get(position).getGameType()){
                case 2:
                    startActivity(new Intent(context, GameBallonActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(context, GameFlipActivity.class));
                    break;
                case 4:
                    getGameInformation(4);
                    break;
                case 5:
                    getGameInformation(5);
                    break;
                case 6:
                    getGameInformation(6);
                    break;
                    default:;
            }
        });
    }

    /**
     * The body is the token parameters plus "data": {"type": gameTyple}; for example, gameTyple 5
     * sends data {"type":5} to GET_PLAYGAMEINFO.
     */
    private void getGameInformation(int gameTyple){
        try {
            showLoading();
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
            JSONObject json = new JSONObject();
            json.put("type",gameTyple);
            jsonObject.put("data",json);

            commonRequest.upLoadData(jsonObject.toString(), lelConsts.GET_PLAYGAMEINFO, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {
                //请求结果在UI层显示
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(QueryTemplateOut data) throws JSONException {
                    if(data==null) return;
                    Intent intent = null;
                    // Each game type gets its own title from string resources before the template
                    // is handed over as the "moduleCode" extra.
                    switch (gameTyple){
                        case 4:
                            data.setQueryTempTitle(getString(R.string.game_result_revier));
                            intent = new Intent(context, GameFroggerActivity.class);
                            break;
                        case 5:
                            data.setQueryTempTitle(getString(R.string.game_result_butterfly));
                            intent = new Intent(context, CatchButterflyActivity.class);
                            break;
                        case 6:
                            data.setQueryTempTitle(getString(R.string.game_result_moncky));
                            intent = new Intent(context, MonkeyTreeActivity.class);
                            break;
                    }
                    intent.putExtra("moduleCode",data);
                    context.startActivity(intent);
                }

                @Override
                public void onFailures(Exception e) {
                    // Here a failure shows the connection-timeout toast, whereas getGameResultSort
                    // routes failures through requestBackLogShow.
                    ToastUtils.showShort(context,getString(R.string.msg_connection_timeout));
                }

                @Override
                public void onError(String code) {
                    StringTUtils.requestBackLogShow(context, code);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * It takes a View so that it has the signature Android expects for a layout onClick handler;
     * it only finishes the screen.
     */
    public void backPage(View view) {
        finish();
    }


}
