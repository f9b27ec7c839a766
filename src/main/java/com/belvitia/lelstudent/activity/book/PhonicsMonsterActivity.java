/*
 * Runs the phonics-monster book screen, which has three levels of navigation. The intent's
 * NewBookFunOnLine supplies the book theme and a horizontal list of units. Tapping an unlocked
 * unit requests its modules from the server and slides them in on a side panel. Tapping a playable
 * module requests its template data and passes it to OnLineIntoActivity to open the exercise. The
 * fields phmList, index and indexParant remember the last unit and module opened. When the
 * shared-preference flag REPORT_READ_UPDAPA is true on resume, onResume marks that module done,
 * advances the next module, and recalculates and unlocks units. The isClickBack field blocks
 * repeated taps while a module is being opened.
 */
package com.belvitia.lelstudent.activity.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.base.JurisdictionActivity;
import com.belvitia.lelstudent.adapter.book.PhMonsterAdapter;
import com.belvitia.lelstudent.adapter.book.PhmChildAdapter;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.NewBookFunOLChild;
import com.belvitia.lelstudent.entity.book.NewBookFunOnLine;
import com.belvitia.lelstudent.entity.book.PhmUnitModule;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.TypefaceUtil;
import com.belvitia.lelstudent.utils.book.BookIntoLimit;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity;
import com.belvitia.lelstudent.view.ObservableScrollView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用:自然拼读小怪兽主界面
 */
public class PhonicsMonsterActivity extends BaseActivity {

    @BindView(R.id.ivPHMonsterBg)ImageView ivPHMonsterBg;
    @BindView(R.id.ivPHMonsterBack)ImageView ivPHMonsterBack;
    @BindView(R.id.tvPHMonsterName)TextView tvPHMonsterName;
    @BindView(R.id.rvPHMonsterList)RecyclerView rvPHMonsterList;
    /**
     * Background strip that the user never scrolls directly; the listener in setListener moves it
     * in proportion to PHMonsterContent to create a parallax effect.
     */
    @BindView(R.id.PHMonsterSvBg)HorizontalScrollView PHMonsterSvBg;
    @BindView(R.id.PHMonsterContent)ObservableScrollView PHMonsterContent;
    /**
     * Used only by non-car themes; themes 21, 35, 36 and 37 use lavPHMonsterThree instead, and
     * onResume/onStop choose between the two by the same theme test.
     */
    @BindView(R.id.lavPHMonsterOne)LottieAnimationView lavPHMonsterOne; //背景动画
    @BindView(R.id.lavPHMonsterTwo)LottieAnimationView lavPHMonsterTwo; //地板
    @BindView(R.id.lavPHMonsterThree)LottieAnimationView lavPHMonsterThree;// 飞机动画
    @BindView(R.id.ivPHMonsterSBtn)ImageView ivPHMonsterSBtn; //设置按钮

    @BindView(R.id.ivPHMonsterSHelp)ImageView ivPHMonsterSHelp;
    @BindView(R.id.rlPhmChildBgAll)RelativeLayout rlPhmChildBgAll;
    @BindView(R.id.rlPhmChildBg)RelativeLayout rlPhmChildBg;
    @BindView(R.id.tvPhmChildBackBg)TextView tvPhmChildBackBg;
    @BindView(R.id.ivPhmChildBackImg)ImageView ivPhmChildBackImg;
    @BindView(R.id.tvPhmChildRVBg)TextView tvPhmChildRVBg;
    @BindView(R.id.rlPhmChildList)RelativeLayout rlPhmChildList;
    @BindView(R.id.rvPhmChildList)RecyclerView rvPhmChildList;


    @BindView(com.melvivik.lelstudent.R.id.rlProgressAll)RelativeLayout rlProgressAll;
    @BindView(com.melvivik.lelstudent.R.id.downProgressBar)ProgressBar downProgressBar;
    @BindView(com.melvivik.lelstudent.R.id.ivCloseDown)ImageView ivCloseDown;
    @BindView(com.melvivik.lelstudent.R.id.tvProgress)TextView tvProgress;
    @BindView(R.id.rlProgress)RelativeLayout rlProgress;
    @BindView(R.id.rlProNotId)RelativeLayout rlProNotId;


    private PhMonsterAdapter phmAdapter;//自然拼读小怪兽的适配器
    /**
     * Created lazily the first time a module with free == 0 is tapped, then reused for later taps.
     */
    private BookIntoLimit limit;
    /**
     * Unit list taken from the intent; each entry's type is set to 1 or 2 by even/odd position,
     * and its status and progress are changed in onResume.
     */
    private List<NewBookFunOLChild> childList;//自然拼读小怪兽的二级数据


    private boolean isClickBack;//作用:必须等进去了页面才把这个改为true
    /**
     * Created in initData only when the unit list is present; it launches exercises and owns any
     * download started for them, which onDestroy ends.
     */
    private OnLineIntoActivity intoUtils;//在线课程跳转类

    private MyBook book;
    /**
     * Created at the start of initData so that onResume, onStop and onDestroy can use it even when
     * the intent carries no book.
     */
    private AudioPlayBackground playBackground;
    private Context context;

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonics_monster);
        ButterKnife.bind(this);
        context=this;
        // Clears the flag before the first onResume runs, so a true value left from earlier never
        // updates progress before any module has been opened here.
        SharedPrefStuUtils.getInstance(this).putBoolean("REPORT_READ_UPDAPA",false);

        initData();//初始化数据
        setListener();//初始化监听
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts what onStop cancelled: car themes 21, 35, 36 and 37 animate lavPHMonsterThree
        // and use the car music, other themes animate lavPHMonsterOne, and all themes animate the
        // floor view.
        if(book!=null){
            if(book.getThemType()==21||book.getThemType()==35||book.getThemType()==36||book.getThemType()==37){
                lavPHMonsterThree.playAnimation();
                playBackground.PlayAudio("bookinnerphonicscar_bg.mp3");
            }else{
                lavPHMonsterOne.playAnimation();
                playBackground.PlayAudio("bookinnerphonics_bg.mp3");
            }
            lavPHMonsterTwo.playAnimation();
        }
        // Releases the double-tap guard whenever the screen becomes visible again, including after
        // returning from an exercise that left it set.
        isClickBack=false;


        /****************************************************************************************/
        //判断报告是否开启
        boolean  where =  SharedPrefStuUtils.getInstance(context).getBoolean("REPORT_READ_UPDAPA",false);
        // The rest of onResume runs only when the flag is true; it works on the module at index
        // and the unit at indexParant, which are the last ones tapped.
        if(!where) return;
        //修该当前的状态
        SharedPrefStuUtils.getInstance(context).putBoolean("REPORT_READ_UPDAPA",false);
        //修改子节点数据
        phmList.get(index).setStatus(1);
        //如果还没有到最后一项，修改下一项的数据
        if(index < phmList.size() -1){
            // Status 1 counts as done in the progress count below; the next module, if one exists,
            // gets status 2. When the last module is finished, nothing past the end is touched.
            phmList.get(index+1).setStatus(2);
        }
        //重新设置adapter数据
        if(phmChildAdapter==null) return;
        // If the module panel was never built, the statuses are still updated in phmList but the
        // unit progress is not recalculated.
        phmChildAdapter.setNewData(phmList);

        //判断通关还是提示通关
        int isZero = 0;//所有孩子节点已经完成的数量
        // Counts modules with status 1. Example: four modules, three of them at status 1, gives
        // isZero = 3 and a progress of 3/4 = 0.75 for the unit.
        for(int i = 0; i< phmList.size(); i++){
            if(phmList.get(i).getStatus() == 1){
                isZero++;
            }
        }
        // The size check prevents a division by zero. The cast to double keeps the fraction;
        // integer division would round 3/4 down to 0.
        if(phmList.size()!=0) {
            double mm = (double) isZero / phmList.size();
            childList.get(indexParant).setProgress(mm);
            //通知一级适配器某个item更新
            phmAdapter.setData(indexParant,childList.get(indexParant));
        }
        //当前节点所有孩子节点完成,则更新一级节点解锁状态
        if(isZero == phmList.size()){
            // Once every module of the unit is done, the next unit gets status 1 and its item is
            // refreshed; status 0 is the locked state checked in setAdapter. The last unit has no
            // next unit, so nothing happens.
            if (indexParant<childList.size()-1) {
                childList.get(indexParant + 1).setStatus(1);
                //修改一级解锁的数据
                phmAdapter.setData(indexParant + 1, childList.get(indexParant+1));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onResume: the same theme test decides which animation to cancel, and the music
        // stops while the screen is not visible.
        if(book!=null){
            if(book.getThemType()==21||book.getThemType()==35||book.getThemType()==36||book.getThemType()==37){
                lavPHMonsterThree.cancelAnimation();
            }else{
                lavPHMonsterOne.cancelAnimation();
            }
            lavPHMonsterTwo.cancelAnimation();
        }
        if(playBackground!=null){
            playBackground.setMediaPlayStop();
        }

    }

    //初始化数据
    private void initData() {
        playBackground=new AudioPlayBackground(context);

        Intent mIntent=getIntent();
        // Without this extra, or without a book in it, initData stops early; the theme, title and
        // list are then never set up.
        NewBookFunOnLine mOnLine= (NewBookFunOnLine) mIntent.getSerializableExtra("BookFunOrNewOnLineData");
        if(mOnLine==null) return;
        book=mOnLine.getBook();
        // Called before the null check on book because setBookTheme does its own null check; when
        // there is a book it also sizes the background through initScreen.
        setBookTheme(book);//设置主题 首先要有本书信息
        if(book==null) return;
        if(!TextUtils.isEmpty(book.getBookName())){
            tvPHMonsterName.setText(book.getBookName());
        }
        if(!TextUtils.isEmpty(mOnLine.getFontColor())){
            // The font colour arrives without a leading '#', so one is added before
            // Color.parseColor. For example, "ff6f67" becomes "#ff6f67".
            tvPHMonsterName.setTextColor(Color.parseColor("#"+mOnLine.getFontColor()));
        }


        childList= mOnLine.getUnitList();
        // The token is kept for the module request in getChlidInformation; request is also created
        // here, so both network calls depend on initData getting this far.
        tokenS=mOnLine.getToken();
        if(childList==null) return;
        intoUtils=new OnLineIntoActivity(context);
        request=lelCommonRequest.getInstance();
        // Alternates the item layouts: positions 0, 2, 4 get type 1 and positions 1, 3, 5 get type
        // 2. The module list is given the same treatment in getChlidInformation.
        for (int i = 0; i < childList.size(); i++) {
            if(i%2 == 0){
                childList.get(i).setType(1);//上下布局
            }else{
                childList.get(i).setType(2);
            }
        }


        setAdapter();//设置适配器
    }

    //初始化监听
    private void setListener() {
        PHMonsterContent.setScrollViewListener((scrollView, xMoveDistance, yMoveDistance, oldx, oldy) -> {
            //通过最大滑动距离和滑动的比例 同步滚动背景
            int maxX = scrollView.getChildAt(0).getMeasuredWidth()-scrollView.getWidth();
            float movex = (widthSvBg-width)*((float)scrollView.getScrollX()/maxX);
            PHMonsterSvBg.scrollTo((int) movex,0);
        });
        ivPHMonsterBack.setOnClickListener(v->finish());
        // Tapping the panel backdrop closes the module panel with the slide-out animation.
        rlPhmChildBg.setOnClickListener(v->{
            rlPhmChildBgAll.setVisibility(View.GONE);
            rlPhmChildBg.setVisibility(View.GONE);
            rlPhmChildBg.startAnimation(hideAnimation);
        });
        // Both animations must exist before the hideAnimation listener is attached below; the
        // listener is set on hideAnimation itself.
        ShowChlidAnimation(); //设置动画
        HideChlidAnimation();//设置动画
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The backdrop is disabled while the slide-out runs, so repeated taps cannot
                // restart the animation.
                rlPhmChildBg.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlPhmChildBg.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //设置按钮
        ivPHMonsterSBtn.setOnClickListener(v->{
        });
        ivPHMonsterSHelp.setOnClickListener(v->{
            //权益
            startActivity(new Intent(PhonicsMonsterActivity.this, JurisdictionActivity.class));
        });
    }

    //设置适配器
    private void setAdapter() {
        // The first call builds a horizontal list whose nested scrolling is off, so the outer
        // ObservableScrollView does the scrolling; later calls only swap in the new data.
        if(phmAdapter==null){
            LinearLayoutManager manager=new LinearLayoutManager(PhonicsMonsterActivity.this);
            manager.setSmoothScrollbarEnabled(true);
            manager.setAutoMeasureEnabled(true);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPHMonsterList.setLayoutManager(manager);
            rvPHMonsterList.setNestedScrollingEnabled(false);
            // Depends on book being non-null, which initData has already checked before it reaches
            // setAdapter.
            phmAdapter=new PhMonsterAdapter(childList,context,book.getThemType());
            rvPHMonsterList.setAdapter(phmAdapter);
        }else{
            phmAdapter.setNewData(childList);
        }
        // The tapped unit is stored in child and its position in indexParant; onResume and
        // isCompareInto later read both. A unit with status 0 is refused with a toast.
        phmAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            child=childList.get(position);
            if(child==null) return;
            if(child.getStatus() == 0){
                ToastUtils.showShort(context,getString(R.string.phonics_monster_msg_do_last_unit));
                return;
            }
            indexParant = position;
            getChlidInformation();
        });

    }

    /*获取小怪兽关卡信息 */
    //请求二级信息
    private void getChlidInformation() {
        showLoading();//动画显示
        try {
            // Builds the request body: the shared outer parameters from StringTUtils, plus a data
            // object holding the unit id, the token from the intent and the device type "pad".
            JSONObject object = StringTUtils.OuterParametersTokenData(context);
            JSONObject data = new JSONObject();
            data.put("unitId",child.getUnitId());
            data.put("token",tokenS);
            data.put("device","pad");
            object.put("data",data);
            // The reply's "moduleList" field is parsed into PhmUnitModule items; the loading shown
            // above is dismissed in onRequsetResultUI.
            request.upLoadData(object.toString(), lelConsts.GET_BOOKPHMCHILDMoudle, "moduleList", new lelCommonRequestCallback<List<PhmUnitModule>>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(List<PhmUnitModule> phmChlidList) throws JSONException {
                    if(phmChlidList==null){
                        ToastUtils.showShort(context,getString(R.string.msg_get_data_error));
                        return;
                    }
                    // phmList is replaced before the empty check, so an empty reply still becomes
                    // the current module list, even though the panel is not shown.
                    phmList=phmChlidList;
                    if(phmList.size()==0){
                        ToastUtils.showShort(context,getString(R.string.msg_empty_unit));
                        return;
                    }
                    for (int i = 0; i < phmList.size(); i++) {
                        if(i%2 == 0){
                            phmList.get(i).setType(1);//上下布局
                        }else{
                            phmList.get(i).setType(2);
                        }
                    }
                    // Only a non-empty list reaches this call, which fills and opens the module
                    // panel.
                    setChildAdapter();//获取数据后设置数据
                }

                @Override
                public void onFailures(Exception e) {
                    StringTUtils.requestBackLogShow(context,"请求超时");
                }

                @Override
                public void onError(String backJson) {
                    StringTUtils.requestBackLogShow(context,backJson);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private PhmChildAdapter phmChildAdapter;
    private lelCommonRequest request;
    private String tokenS;
    private List<PhmUnitModule> phmList;
    private NewBookFunOLChild child;
    private int indexParant;
    private void setChildAdapter() {
        // Builds the module list and slides its panel in from the right; this runs after each
        // successful module request.
        if(phmList==null) return;

        if(phmChildAdapter==null){
            phmChildAdapter=new PhmChildAdapter(phmList,book.getThemType());
            rvPhmChildList.setLayoutManager(new LinearLayoutManager(context));
            rvPhmChildList.setAdapter(phmChildAdapter);
            // The decoration is added only when the adapter is first created, so offsets never
            // stack up. The negative bottom offset makes rows overlap by 32dp for car themes and
            // by 76dp for the others.
            rvPhmChildList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if(book.getThemType()==21||book.getThemType()==35||book.getThemType()==36||book.getThemType()==37){
                        outRect.bottom=-AppUtils.dpToPx(context,32);
                    }else{
                        outRect.bottom=-AppUtils.dpToPx(context,76);
                    }

                }
            });
        }else{
            phmChildAdapter.setNewData(phmList);
        }
        rlPhmChildBgAll.setVisibility(View.VISIBLE);
        rlPhmChildBg.setVisibility(View.VISIBLE);
        // The panel slides in from one width to the right on every load, even when the adapter is
        // only reused.
        rlPhmChildBg.startAnimation(showAnimation);

        // The tap order matters. The position is saved to index first, so onResume can find it. A
        // module with free == 0 goes to the book limit check. A tap while isClickBack is set is
        // ignored. Status 3 shows a toast and releases the guard. Only the remaining modules
        // request template data.
        phmChildAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PhmUnitModule module=phmList.get(position);
            index=position;
            if(module==null) return;
            if(module.getFree()==0){
                if(limit==null){
                    limit=new BookIntoLimit(context);
                }
                limit.CheckBookLimit(book);
                return;
            }
            if(isClickBack){
                return;
            }
            isClickBack=true;
            if(module.getStatus() == 3){
                ToastUtils.showShort(context,getString(R.string.phonics_monster_msg_do_last_question));
                isClickBack=false;
                return;
            }
            getQueryData(module,position);
        });
    }

    //请求三级
    private void getQueryData(PhmUnitModule module, int position) {
        showLoading();
        try {
            // Uses OuterParametersToken rather than the ...TokenData variant used for the module
            // request; the body carries the module code and the book id.
            JSONObject object=StringTUtils.OuterParametersToken(context);
            JSONObject data=new JSONObject();
            data.put("moduleCode",module.getLessonModuleCode());
            data.put("bookId",book.getBookId());
            object.put("data",data);
            // The reply's "templateOut" field is parsed into a QueryTemplateOut. A null result, a
            // failure or a server error each release isClickBack so the user can tap again.
            request.upLoadData(object.toString(), lelConsts.GET_QUERYDATA, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(QueryTemplateOut out) throws JSONException {
                    if(out==null){
                        isClickBack = false;
                        ToastUtils.showShort(context,getString(R.string.msg_get_data_error));
                        return;
                    }
                    isCompareInto(out,module,position);
                }

                @Override
                public void onFailures(Exception e) {
                    isClickBack = false;
                    StringTUtils.requestBackLogShow(context,"请求超时");
                }

                @Override
                public void onError(String backJson) {
                    isClickBack = false;
                    StringTUtils.requestBackLogShow(context,backJson);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the module, unit and book context to the template result, then asks OnLineIntoActivity
     * to open the screen for its template code; its callback decides whether isClickBack stays
     * set.
     */
    private void isCompareInto(QueryTemplateOut out, PhmUnitModule module, int position) {

        //设置图片和key--去掉书名中的特殊符号
        String keyPath=book.getBookName();
        // Strips spaces, commas, colons and exclamation marks from the book name. For example,
        // "Fun Phonics: Go!" with module code "M1" gives "FunPhonicsGo_M1". If nothing is left
        // after stripping, the key is "Default".
        keyPath=keyPath.replaceAll(" ","");
        keyPath=keyPath.replaceAll(",","");
        keyPath=keyPath.replaceAll(":","");
        keyPath=keyPath.replaceAll("!","");

        if(!TextUtils.isEmpty(keyPath)){
            keyPath=keyPath+"_"+module.getLessonModuleCode();
        }else {
            keyPath="Default";
        }
        out.setKeyPath(keyPath);

        out.setModuleCode(module.getLessonModuleCode());
        out.setCoverImg(module.getIcon());
        out.setStaus(module.getStatus());
        out.setBoolI(book.getBookId());
        out.setBook(book);
        // The module code is used as the module id only when the server sent none.
        if(TextUtils.isEmpty(out.getModuleId()))
            out.setModuleId(module.getLessonModuleCode());


        // child is the unit tapped last in setAdapter; it is always set before any module can be
        // tapped.
        out.setUnitId(child.getUnitId());
        out.setQueryTempTitle(module.getCnName()+" "+module.getEnName());

        out.setPhonicsM(true);//标记为自然拼读模板


        // Only these five template codes get the download progress views before launch; the other
        // codes launch without them.
        if (out.getTemplateCode().equals("T025")
                ||out.getTemplateCode().equals("T026")
                ||out.getTemplateCode().equals("T030")
                ||out.getTemplateCode().equals("T036")
                ||out.getTemplateCode().equals("T013")
        ) {// 检查本地包
            intoUtils.setDownloadUI(downProgressBar,tvProgress,rlProgressAll);
        }
        // When the callback reports true, the tap guard is released. Otherwise the guard stays set
        // and the background music stops; onResume clears the guard later.
        intoUtils.IntoActivityByTemplateCode(out, isInto -> {
            if(isInto){
                isClickBack = false;
            }else{
                isClickBack = true;
                playBackground.setMediaPlayStop();
            }
        });
    }


    //设置主题
    private void setBookTheme(MyBook book) {
        if(book==null) return;
        // Any fontName other than 1 replaces the app's default font with the bundled DidactGothic
        // asset.
        if(book.getFontName()!=1){
            TypefaceUtil.replaceSystemDefaultFont(PhonicsMonsterActivity.this,"fonts/DidactGothic-Regular-2.ttf");
        }
        // Theme 12 and unknown themes keep this default background; unknown themes also leave the
        // Lottie views unconfigured.
        int bg=R.mipmap.phmtwo_bg;
        switch (book.getThemType()){
            case 12: //阿黑
                lavPHMonsterOne.setAnimation("mjump/mjump.json");
                lavPHMonsterOne.setImageAssetsFolder("mjump/images");
                lavPHMonsterTwo.setAnimation("mjump/mjump.json");
                lavPHMonsterTwo.setImageAssetsFolder("mjump/images");
                lavPHMonsterOne.playAnimation();
                lavPHMonsterTwo.playAnimation();
                break;
            case 15://AI男孩
                bg=R.mipmap.green_monster_bg15;
                lavPHMonsterOne.setAnimation("Ljumpfour/ljump.json");
                lavPHMonsterOne.setImageAssetsFolder("Ljumpfour/images");
                lavPHMonsterTwo.setAnimation("Ljumpfour/ljump.json");
                lavPHMonsterTwo.setImageAssetsFolder("Ljumpfour/images");
                tvPhmChildBackBg.setBackgroundColor(Color.parseColor("#65d0ea"));
                tvPhmChildRVBg.setBackgroundColor(Color.parseColor("#5364c3"));
                ivPhmChildBackImg.setImageResource(R.mipmap.phmchild_itemsuojinqu15);
                lavPHMonsterOne.playAnimation();
                lavPHMonsterTwo.playAnimation();
                break;
            case 13: //猪猪
                bg=R.mipmap.green_monster_bg13;
                lavPHMonsterOne.setAnimation("mjumpgreen/data.json");
                // Passing null clears any image folder, so this theme's animation uses only the
                // JSON file.
                lavPHMonsterOne.setImageAssetsFolder(null);
                lavPHMonsterTwo.setAnimation("mjumpgreen/data.json");
                lavPHMonsterTwo.setImageAssetsFolder(null);
                tvPhmChildBackBg.setBackgroundColor(Color.parseColor("#8dd31e"));
                tvPhmChildRVBg.setBackgroundColor(Color.parseColor("#579f41"));
                ivPhmChildBackImg.setImageResource(R.mipmap.phmchild_itemsuojinqu13);
                lavPHMonsterOne.playAnimation();
                lavPHMonsterTwo.playAnimation();
                break;
            case 14: //缺普瑞
                bg=R.mipmap.green_monster_bg14;
                lavPHMonsterOne.setAnimation("mjumpgreen/Ljump.json");
                lavPHMonsterOne.setImageAssetsFolder(null);
                lavPHMonsterTwo.setAnimation("mjumpgreen/Ljump.json");
                lavPHMonsterTwo.setImageAssetsFolder(null);
                tvPhmChildBackBg.setBackgroundColor(Color.parseColor("#ffb16b"));
                tvPhmChildRVBg.setBackgroundColor(Color.parseColor("#ff6f67"));
                ivPhmChildBackImg.setImageResource(R.mipmap.phmchild_itemsuojinqu14);
                lavPHMonsterOne.playAnimation();
                lavPHMonsterTwo.playAnimation();
                break;
            // The four car themes each choose their own background here and share the layout and
            // asset setup in setThumTpleBy.
            case 21://新三册 自然拼读-->arrmap
                bg=R.mipmap.green_monster_bg21;
                setThumTpleBy(21);
                break;
            case 35://新三册 自然拼读-->arrmap
                bg=R.mipmap.green_monster_bg22;
                setThumTpleBy(35);
                break;
            case 36://新三册 自然拼读-->arrmap
                bg=R.mipmap.green_monster_bg23;
                setThumTpleBy(36);
                break;
            case 37://新三册 自然拼读-->arrmap
                bg=R.mipmap.green_monster_bg24;
                setThumTpleBy(37);
                break;
            default:
        }
        // Runs for every theme once a book exists, so the background is always sized and loaded.
        initScreen(bg);
    }

    //设置主题
    private void setThumTpleBy(int type) {
        RelativeLayout.LayoutParams RelLTwoPar= (RelativeLayout.LayoutParams) lavPHMonsterTwo.getLayoutParams();
        RelativeLayout.LayoutParams RelLThredPar= (RelativeLayout.LayoutParams) lavPHMonsterThree.getLayoutParams();
        // These are raw pixel values, unlike the dp dimension resources used for the list widths
        // below.
        RelLTwoPar.width=500;
        RelLTwoPar.height=290;
        RelLThredPar.width=500;
        RelLThredPar.height=290;
        tvPhmChildBackBg.setBackgroundResource(R.mipmap.race_gan);
        rlPhmChildList.setPadding(0, (int) getResources().getDimension(R.dimen.dp_30),0,(int)getResources().getDimension(R.dimen.dp_30));
        ivPhmChildBackImg.setImageResource(R.mipmap.phmchild_itemsuojinqu21);
        RelativeLayout.LayoutParams RelRvPar= (RelativeLayout.LayoutParams) tvPhmChildRVBg.getLayoutParams();
        RelativeLayout.LayoutParams RelLiPar= (RelativeLayout.LayoutParams) rlPhmChildList.getLayoutParams();
        RelRvPar.width= (int) getResources().getDimension(R.dimen.dp_417);
        RelLiPar.width= (int) getResources().getDimension(R.dimen.dp_417);

        // Each car theme has its own asset folder, animation file and list colour; both the floor
        // and the car views play the same animation.
        if(type==21){
            lavPHMonsterTwo.setImageAssetsFolder("carjumpgreen/images");
            lavPHMonsterThree.setImageAssetsFolder("carjumpgreen/images");
            lavPHMonsterThree.setAnimation("carjumpgreen/car.json");
            lavPHMonsterTwo.setAnimation("carjumpgreen/car.json");
            tvPhmChildRVBg.setBackgroundColor(Color.parseColor("#b93738"));

        }else if(type==35){
            lavPHMonsterTwo.setImageAssetsFolder("carjumpgreen2/images");
            lavPHMonsterThree.setImageAssetsFolder("carjumpgreen2/images");
            lavPHMonsterThree.setAnimation("carjumpgreen2/car.json");
            lavPHMonsterTwo.setAnimation("carjumpgreen2/car.json");
            tvPhmChildRVBg.setBackgroundColor(Color.parseColor("#f6a618"));

        }else if(type==36){
            lavPHMonsterTwo.setImageAssetsFolder("carjumpgreen3/images");
            lavPHMonsterThree.setImageAssetsFolder("carjumpgreen3/images");
            lavPHMonsterThree.setAnimation("carjumpgreen3/car3.json");
            lavPHMonsterTwo.setAnimation("carjumpgreen3/car3.json");
            tvPhmChildRVBg.setBackgroundColor(Color.parseColor("#569327"));

        }else if(type==37){
            lavPHMonsterTwo.setImageAssetsFolder("carjumpgreen4/images");
            lavPHMonsterThree.setImageAssetsFolder("carjumpgreen4/images");
            lavPHMonsterThree.setAnimation("carjumpgreen4/car.json");
            lavPHMonsterTwo.setAnimation("carjumpgreen4/car.json");
            tvPhmChildRVBg.setBackgroundColor(Color.parseColor("#0168a2"));
        }
        lavPHMonsterThree.playAnimation();
        lavPHMonsterTwo.playAnimation();
    }

    /**
     * Position of the module tapped last in the panel; onResume uses it to mark that module done.
     */
    private int index;
    private TranslateAnimation showAnimation,hideAnimation;

    //设置全屏背景宽高
    private int width,heigth;
    /**
     * Background width after scaling to screen height; the parallax in setListener scrolls across
     * its extra width beyond the screen.
     */
    private int widthSvBg;
    private void initScreen(int bg) {
        //获取设备宽高
        width = ScreenUtils.getScreenWidth();
        heigth = ScreenUtils.getScreenHeight();

        //通过资源--》Options  ---》itemwidth,height ---》原图的宽高比
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the bitmap's size, without loading its pixels, to get the aspect ratio.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(),bg,options);
        float bmpwidth = (float)options.outWidth;
        float bmpheigth = (float)options.outHeight;
        float scale = bmpwidth/bmpheigth;//背景图宽高比

        /*界面--背景*/
        ViewGroup.LayoutParams laPar4 =  ivPHMonsterBg.getLayoutParams();
        // The background fills the screen height and keeps its aspect ratio. Example: a 2400x1200
        // image gives scale 2.0, so on an 800px-tall screen it becomes 1600px wide.
        laPar4.width= (int) (heigth*scale);
        laPar4.height= heigth;
        ivPHMonsterBg.setLayoutParams(laPar4); //宽高重新赋值
        ivPHMonsterBg.setImageResource(bg);

        widthSvBg =(int) (heigth*scale);
    }


    //进入子节点动画
    private void ShowChlidAnimation(){
        // The panel moves from one of its own widths to the right into place over 700ms;
        // HideChlidAnimation does the reverse.
        showAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f);
        showAnimation.setDuration(700);
    }


    //隐藏子节点动画
    private void HideChlidAnimation() {
        hideAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f);
        hideAnimation.setDuration(700);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playBackground always exists here because initData creates it before any early return;
        // intoUtils may be null when the intent carried no unit list.
        playBackground.DeleteMediaPlayer();
        if(intoUtils!=null){
            intoUtils.OnDestroyDownLoad();
        }
    }
}
