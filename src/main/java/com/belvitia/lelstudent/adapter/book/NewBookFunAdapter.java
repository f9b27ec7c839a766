/*
 * Shows one themed card per unit in a book's function page, each holding a horizontal row of
 * module tiles, and sends a tapped tile to the matching screen. convert picks the frame, title
 * background, title colour and title margin from the book's theme number, then builds a
 * NewBFChildAdapter for the unit's modules. A tile tap goes to one of three paths: a paged child
 * query (GetModuleTypeChildInfo), a template query (openBookUnit or GetModuleTypeChildNewInfo), or
 * a local zip check that opens the content or offers to download it (clickCheckListener). Each
 * network path turns the host activity's loading animation on before the request and off in
 * onRequsetResultUI. The download task and the tapped view are kept in fields so deletDownload can
 * cancel the task and undo the UI lock.
 */
package com.belvitia.lelstudent.adapter.book;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.book.BookFunNewActivity;
import com.belvitia.lelstudent.activity.book.PicDetailActivity;
import com.belvitia.lelstudent.activity.book.ReadDeilFunActivity;
import com.belvitia.lelstudent.activity.lep.LelReaderChildActivity;
import com.belvitia.lelstudent.activity.onlinelesson.EarTrain3Activity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherVideo3Activity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherWordBookActivity;
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity;
import com.belvitia.lelstudent.activity.stucenter.PicGayDetailActivity;
import com.belvitia.lelstudent.activity.stucenter.PicGayFollowActivity;
import com.belvitia.lelstudent.entity.ReadDetailData;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.NewBFChildInfo;
import com.belvitia.lelstudent.entity.book.NewBookFun;
import com.belvitia.lelstudent.entity.book.UnitModules;
import com.belvitia.lelstudent.entity.book.UnitModulesChild;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.entity.studycenter.ApiPicBookOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.book.BookIntoLimit;
import com.belvitia.lelstudent.utils.downutil.DownloadCommon;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.dialog.VerificationDialogKt;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * -公共适配器
 */

public class NewBookFunAdapter extends BaseQuickAdapter<UnitModules, BaseViewHolder> {

    /**
     * Set while a tile tap is being handled and cleared before the listener returns. It therefore
     * covers only the synchronous part of the handler, not the network reply.
     */
    private boolean isClick ;

    /**
     * Passed in by the host screen. It opens the activity that matches a QueryTemplateOut's
     * template code, and its callback reports whether that worked.
     */
    private OnLineIntoActivity intoUtils;

    /**
     * Shared request helper taken from lelCommonRequest.getInstance(); all three query methods
     * send their JSON bodies through it.
     */
    private lelCommonRequest commonRequest;

    /**
     * Created on the first tap of a tile with free == 0 and reused for later taps.
     */
    private BookIntoLimit limit;

    /**
     * The host activity. It is used as the Android context, to start activities, and to drive its
     * loading animation, download dialog and progress bar.
     */
    BookFunNewActivity context;

    /**
     * The book-function data given at construction; the adapter itself only ever uses the book
     * inside it.
     */
    private NewBookFun fun;

    /**
     * The book being shown. Its theme number drives every styling branch in convert, and its id
     * and name go into requests and local download paths.
     */
    private MyBook nbook;

    /**
     * Root folder for unzipped content. It always ends in one of two folder names, and
     * clickCheckListener switches between them on each call: LELstudentPic for module type 12,
     * LELstudentUnit for all other types.
     */
    private String decZipToFile;

    /**
     * Folder name of the last checked zip, built as enName + unitName + "&" + version. For
     * example, "Read", "U1" and "3" give "ReadU1&3".
     */
    private String zipName;

    /**
     * The last download started. deletDownload checks it for null and uses it to cancel that
     * download.
     */
    private DownloadCommon common;

    /**
     * The tile view from the most recent type 3, 4 or 12 tap. Download callbacks lock and unlock
     * it, and for type 12 its id chooses between follow-reading and plain reading.
     */
    View clickView;

    public NewBookFunAdapter(int layoutResId, List<UnitModules> data, BookFunNewActivity nbla, MyBook nbook,
                             NewBookFun fun,OnLineIntoActivity intoUtils) {
        // The base adapter stores the list and the row layout, and calls convert for each unit row
        // it binds.
        super(layoutResId, data);
        this.context = nbla;
        this.fun = fun;
        this.nbook = nbook;
        this.intoUtils=intoUtils;
        // Gets the shared request helper once, so every later request uses the same instance.
        commonRequest=lelCommonRequest.getInstance();
        // Starts under the unit folder; clickCheckListener later switches the last folder name as
        // each module type needs.
        decZipToFile =lelConsts.BOOKDOWNLOAD_PATH+"LELstudentUnit";
    }

    /**
     * Binds one unit row. The theme comes from the book, not the item, so every row in one adapter
     * goes down the same styling branch. The only split within a theme is bookUnit rows under
     * themes 1, 63 and 54. After styling, it sets the title and rebuilds the child tile list with
     * its click handlers.
     */
    @Override
    protected void convert(BaseViewHolder helper, UnitModules item) {
        // A null unit leaves the recycled row showing whatever it showed before.
        if (item == null) {
            return;
        }
        // Under themes 1 and 63, a row whose item is a book unit gets the white-titled "ele"
        // style; any other row gets the yellow frame with an orange title.
        if (nbook.getThemType() == 1 || nbook.getThemType() == 63) {
            if (item.isBookUnit()){
                setThemeShow(helper,
                        R.drawable.newbookfunitemkuang_ele,
                        R.drawable.newbookfunitemunitele,
                        "#FFFFFF",
                        (int) context.getResources().getDimension(R.dimen.dp_5));
            } else {
                //正常显示
                setThemeShow(helper,
                        R.drawable.newbookfunitemkuang_yellow,
                        R.drawable.rectangle_sost_ffb806_25,
                        "#ff6f06",
                        (int) context.getResources().getDimension(R.dimen.dp_9));
            }

        } else if (nbook.getThemType() == 7) {
           // Theme 7 uses mipmap frame and title images and a zero top margin, so the title sits
           // flush with the top of its layout.
           setThemeShow(helper,
                   R.mipmap.newbookfunotheritemkuangs,
                   R.mipmap.newbookfunotheritemunits,
                   "#713d28",
                   0);
        } else if (nbook.getThemType() == 9) {
            setThemeShow(helper,
                    R.mipmap.newbookfunotheritemkuang,
                    R.mipmap.newbookfunotheritemunit,
                    "#723d95",
                    (int) context.getResources().getDimension(R.dimen.dp_5));
        } else if (nbook.getThemType() == 10) {
            setThemeShow(helper,
                    R.drawable.newbookfunitemkuang_yellow,
                    R.mipmap.newbookfunitemunitss,
                    "#ffffff",
                    (int) context.getResources().getDimension(R.dimen.dp_4));
        } else if (nbook.getThemType() == 11) {
            setThemeShow(helper,
                    R.drawable.newbookfunitemkuang_lightyellow,
                    R.mipmap.newbookfunitemunitsss,
                    "#ffffff",
                    (int) context.getResources().getDimension(R.dimen.dp_6));
            // Only theme 11 shows this extra decoration. All rows share one theme, so a recycled
            // row never needs it hidden again.
            helper.setVisible(R.id.ivNewBookFunItemHuDie,true);
        } else if (nbook.getThemType() == 16) {
            setThemeShow(helper,
                    R.drawable.newbookfunitemkuang_16,
                    R.mipmap.newbookfunitemunit16,
                    "#a27e4e",
                    (int) context.getResources().getDimension(R.dimen.dp_3));
        } else if (nbook.getThemType() == 17 || nbook.getThemType() == 25 || nbook.getThemType() == 32) {
            // Themes 17, 25 and 32 use exactly the same resources as theme 16.
            setThemeShow(helper,
                    R.drawable.newbookfunitemkuang_16,
                    R.mipmap.newbookfunitemunit16,
                    "#a27e4e",
                    (int) context.getResources().getDimension(R.dimen.dp_3));
        } else if (nbook.getThemType() == 18) {
            setThemeShow(helper,
                    R.mipmap.newbookfunitemkuang_18,
                    R.mipmap.newbookfunitemunit18,
                    "#a27e4e",
                    (int) context.getResources().getDimension(R.dimen.dp_6));
        } else if (nbook.getThemType() == 19 || nbook.getThemType() == 20) {
            setThemeShow(helper,
                    R.mipmap.newbookfunitemkuang_19,
                    R.mipmap.newbookfunitemunit19,
                    "#a27e4e",
                    (int) context.getResources().getDimension(R.dimen.dp_2));
        } else if (nbook.getThemType() == 24||nbook.getThemType() == 26
                ||nbook.getThemType() == 27||nbook.getThemType() == 28
                ||nbook.getThemType() == 29||nbook.getThemType() == 30
                ||nbook.getThemType() == 31||nbook.getThemType() ==52
                ) {
            // This group of themes shares one mipmap frame but uses the same orange title
            // background and colour as the normal theme 1 rows.
            setThemeShow(helper,
                    R.mipmap.newbookfunitemkuang_24,
                    R.drawable.rectangle_sost_ffb806_25,
                    "#ff6f06",
                    (int) context.getResources().getDimension(R.dimen.dp_9));
        } else if (nbook.getThemType() == 33) {
            setThemeShow(helper,
                    R.drawable.newbookfunitemkuang_yellow,
                    R.mipmap.newbookfunitemunit19,
                    "#713d28",
                    (int) context.getResources().getDimension(R.dimen.dp_2));
        }else if (nbook.getThemType() == 34) {
            setThemeShow(helper,
                    R.drawable.rectangle_st_3ab4e8_20,
                    R.mipmap.newbookfunitemunit34,
                    "#ffffff",
                    (int) context.getResources().getDimension(R.dimen.dp_2));
        }else if (nbook.getThemType() == 42) {
            setThemeShow(helper,
                    R.drawable.rectangle_st_84e7f9_20,
                    R.mipmap.newbookfunitemunit42,
                    "#a27e4e",
                    (int) context.getResources().getDimension(R.dimen.dp_2));
        }  else if (nbook.getThemType() == 43||nbook.getThemType() == 44
                ||nbook.getThemType() == 45||nbook.getThemType() == 46
                ||nbook.getThemType() == 47||nbook.getThemType() == 48) {
            setThemeShow(helper,
                    R.drawable.newbookfunitemkuang_lightyellow,
                    R.mipmap.newbookfunitemunit18,
                    "#ffffff",
                    (int) context.getResources().getDimension(R.dimen.dp_6));
        }  else if (nbook.getThemType() == 49||nbook.getThemType() == 51
                ||nbook.getThemType() == 58) {
            setThemeShow(helper,
                    R.drawable.rectangle_st_ffd366_20,
                    R.drawable.rectangle_sost_ffd366_25,
                    "#525252",
                    (int) context.getResources().getDimension(R.dimen.dp_9));
        } else if (nbook.getThemType() == 50) {
            setThemeShow(helper,
                    R.drawable.rectangle_st_49a338_20,
                    R.drawable.rectangle_sost_49a338_25,
                    "#7caa1b",
                    (int) context.getResources().getDimension(R.dimen.dp_9));
        } else if (nbook.getThemType() == 54) {
            // Theme 54 splits on isBookUnit like themes 1 and 63, but its normal rows get their
            // own frame and a pale title background.
            if (item.isBookUnit()){
                setThemeShow(helper,
                        R.drawable.newbookfunitemkuang_ele,
                        R.drawable.newbookfunitemunitele,
                        "#FFFFFF",
                        (int) context.getResources().getDimension(R.dimen.dp_5));
            } else {
                //正常显示
                setThemeShow(helper,
                        R.drawable.newbookfunitemkuang_54,
                        R.drawable.rectangle_sost_f3eabd_25,
                        "#ff6f06",
                        (int) context.getResources().getDimension(R.dimen.dp_5));
            }
        } else if (nbook.getThemType() == 59) {
            setThemeShow(helper,
                    R.drawable.rectangle_st_ffed53_25,
                    R.mipmap.newbookfunitemunit59,
                    "#ffffff",
                    (int) context.getResources().getDimension(R.dimen.dp_6));
        } else if (nbook.getThemType() == 65) {
            setThemeShow(helper,
                    R.drawable.rectangle_st_3ab4e8_20,
                    R.mipmap.unit65,
                    "#ffffff",
                    (int) context.getResources().getDimension(R.dimen.dp_6));
        } else if (nbook.getThemType() == 66) {
            setThemeShow(helper,
                    R.drawable.rectangle_st_e7bb63_20,
                    R.mipmap.unit66,
                    "#713d28",
                    (int) context.getResources().getDimension(R.dimen.dp_3));
        }else if (nbook.getThemType() == 67) {
            setThemeShow(helper,
                    R.mipmap.kuang67,
                    R.drawable.rectangle_sost_f8ca8c_25,
                    "#b87414",
                    (int) context.getResources().getDimension(R.dimen.dp_9));
        } else if (nbook.getThemType() == 72) {
            // Theme 72 does not call setThemeShow. It sets only the frame image, so the title
            // background and colour keep their layout defaults.
            helper.setImageResource(R.id.ivNewBookFunItem,R.drawable.newbookfunitemkuang_eaeaea);
            RelativeLayout view=helper.getView(R.id.rlNewBookFunChildItem);
            // Indents the child tile area by 40dp to leave room on the left for the star-style
            // title shown below.
            view.setPadding(ConvertUtils.dp2px(40),0,0,0);

            RelativeLayout rlNewBookFunItem=helper.getView(R.id.rlNewBookFunItem);
            // Edits the existing params and sets them back so the 36dp start margin is applied to
            // the row container.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlNewBookFunItem.getLayoutParams();
            params.setMarginStart(ConvertUtils.dp2px(36));
            rlNewBookFunItem.setLayoutParams(params);

            // Hides the normal title background and shows the star title block. The text itself
            // goes to tvNewBookFunItemXing further down.
            helper.setVisible(R.id.rlNewBookFunItemBg,false);
            helper.setVisible(R.id.rlNewBookFunItemUnitXing,true);
        }else if (nbook.getThemType() == 100) {
            RelativeLayout view=helper.getView(R.id.rlNewBookFunChildItem);
            // Theme 100 gives the child area fixed padding of 25, 50, 25 and 20dp (left, top,
            // right, bottom) before the normal styling is applied.
            view.setPadding(ConvertUtils.dp2px(25),ConvertUtils.dp2px(50),ConvertUtils.dp2px(25),ConvertUtils.dp2px(20));
            setThemeShow(helper,
                    R.drawable.primary_l_e_kuang,
                    R.drawable.primary_l_e_title,
                    "#FFFFFF",
                    (int) context.getResources().getDimension(R.dimen.dp_6));
        }  else if (nbook.getThemType() == 101) {
           // Theme 101 also sets only the frame. Its title later gets a star image appended to it
           // instead of a styled background.
           helper.setImageResource(R.id.ivNewBookFunItem,R.drawable.small_b_t_kuang);
        } else {
            // Any theme number not listed above falls back to the pink frame with a white title.
            setThemeShow(helper,
                    R.drawable.newbookfunitemkuang_pink,
                    R.mipmap.newbookfunitemunit,
                    "#ffffff",
                    (int) context.getResources().getDimension(R.dimen.dp_4));
        }
        // An empty or null first title clears the unit text, so a recycled row does not keep the
        // previous unit's title.
        if (!TextUtils.isEmpty(item.getFirstTitle())) {
            // Themes 65 and 101 keep their title size fixed. All other themes shrink long titles.
            if(nbook.getThemType()!=65&&nbook.getThemType()!=101) {
                TextView tvUnit = helper.getView(R.id.tvNewBookFunItemUnit);
                if (tvUnit.getTag(R.id.tvNewBookFunItemUnit) == null) {
                    // Saves the title's first size, in pixels, on the view under its own id. The
                    // view is recycled, so this lets a row that was shrunk for a long title return
                    // to its original size later.
                    tvUnit.setTag(R.id.tvNewBookFunItemUnit, tvUnit.getTextSize());
                }
                // Titles longer than 9 characters drop to 12sp. For example, "Unit 1 Hello" has 12
                // characters and shrinks, while "Unit 1" keeps the saved size.
                if (item.getFirstTitle().length() > 9) {
                    ((TextView) helper.getView(R.id.tvNewBookFunItemUnit)).setTextSize(12);
                } else {
                    // getTextSize returns pixels, so the saved value must be restored with
                    // COMPLEX_UNIT_PX. Restoring it as sp would scale it a second time.
                    tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) tvUnit.getTag(R.id.tvNewBookFunItemUnit));
                }
            }
            // Theme 72 puts the title in its star block, because its normal title area was hidden
            // above.
            if(nbook.getThemType() == 72){
                helper.setText(R.id.tvNewBookFunItemXing,item.getFirstTitle());
            }else {
                helper.setText(R.id.tvNewBookFunItemUnit, item.getFirstTitle());
            }
            // Reads the text back from the view and appends three spaces, then covers only the
            // last space with the star image. For example, "Unit 1" becomes "Unit 1   " (9
            // characters), and the span covers index 8 to 9. The star is drawn 10px wider than its
            // natural width, which adds space on its right.
            if(nbook.getThemType() == 101) {
                TextView textView = ((TextView) helper.getView(R.id.tvNewBookFunItemUnit));
                String content = textView.getText().toString();
                SpannableString spannableString = new SpannableString(content+"   ");
                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.small_star);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth()+10, drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM); // ImageSpan 对齐方式为底部对齐
                spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
        } else {
            helper.setText(R.id.tvNewBookFunItemUnit, "");
        }
        List<UnitModulesChild> childList = item.getModules();
        // A unit with no module list removes the child adapter, so a recycled row cannot show the
        // previous unit's tiles, and binding stops here.
        if (childList == null) {
            ((RecyclerView) helper.getView(R.id.rvNewBookFunItem)).setAdapter(null);
            return;
        }
        RecyclerView mRecyclerView = helper.getView(R.id.rvNewBookFunItem);
        int layoutId ;
        // Books whose apiUrl is 36 use a different child tile layout. All other books use the
        // default one.
        if(nbook.getApiUrl() == 36){
            layoutId =  R.layout.newbookfunchlid_item1;
        }else {
            layoutId =  R.layout.newbookfunchlid_item;
        }
        // A new child adapter is made on every bind, so the click listeners below always capture
        // this row's item and list.
        NewBFChildAdapter adapter = new NewBFChildAdapter(layoutId, childList,context,nbook);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // Removes the decorations from earlier binds first. Recycled RecyclerViews keep their
        // decorations, so without this the 38dp gap would be added again on every bind.
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every tile except the first gets a left offset of dp_38, giving gaps between
                // tiles but none before the first one.
                if(parent.getChildPosition(view) != 0) {
                    outRect.left = (int) context.getResources().getDimension(R.dimen.dp_38);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((mAdapter, view, position) -> {
            if(isClick){
                return;
            }
            isClick = true;
            UnitModulesChild childItem = childList.get(position);
            // A tile in a book-unit row always opens through the template query, whatever its
            // module type.
            if(item.isBookUnit()){
                openBookUnit(childItem);
                isClick = false;
                return;
            }
            // Module types 1, 2, 5 and 6 load a paged child list first. Types 3 and 4 open
            // downloaded zip content. Every other type goes through the template query.
            if(childItem.getModuleTypeId() == 1 ||
                    childItem.getModuleTypeId() == 2
                    || childItem.getModuleTypeId() == 5
                    || childItem.getModuleTypeId() == 6){
               GetModuleTypeChildInfo(childItem);
            }else if(childItem.getModuleTypeId() == 3 ||childItem.getModuleTypeId() == 4 ){
                 // Saved before the check so the download callbacks and any later cancel can lock
                 // and unlock this tile.
                 clickView = view;
                clickCheckListener(childItem,mRecyclerView,position,adapter);
            }else {
                GetModuleTypeChildNewInfo(childItem,position,adapter);
            }
            isClick = false;

        });

        // Handles taps on views inside a tile. Tiles with free == 0 run the book limit check
        // first. Only module type 12 then opens its picture-book content, with the tapped sub-view
        // deciding the reading mode.
        adapter.setOnItemChildClickListener((mAdapter, view, position) -> {
            UnitModulesChild childItem = childList.get(position);
            if(childItem.getFree() == 0){
                if(limit == null){
                    limit = new BookIntoLimit(context);
                }
                limit.CheckBookLimit(nbook);
            }

            if(childItem.getModuleTypeId() == 12){
                clickView = view;
                clickCheckListener(childItem,mRecyclerView,position,adapter);
            }
        });
    }


    /**
     * QueryTemplateOut 初始化请求
     * @param childItem
     * */
    public void  GetModuleTypeChildInfo(UnitModulesChild childItem){
        try {
            JSONObject json=  StringTUtils.OuterParametersTokenData(context);
            JSONObject dataJson=new JSONObject();
            dataJson.put("moduleId",childItem.getModuleId());
            dataJson.put("pageCount",999);
            dataJson.put("pageNum",1);
            json.put("data",dataJson);
            // Starts the host's loading animation; onRequsetResultUI stops it when the request
            // finishes.
            context.playOrCancleAninaton(true);
            commonRequest.upLoadData(json.toString(), lelConsts.GETMODULESCILD, "", new lelCommonRequestCallback<NewBFChildInfo>() {
                @Override
                public void onRequsetResultUI() {
                    context.playOrCancleAninaton(false);
                }

                @Override
                public void onSuccess(NewBFChildInfo childInfo) throws JSONException {
                    // A null reply ends the call without any message to the user.
                    if(childInfo==null){
                        return;
                    }
                    List<TemplateOutList> listData=childInfo.getPageOut().getData();
                    // A reply with no data list opens nothing.
                    if(listData!=null){
                        QueryTemplateOut queryTemplateOut=new QueryTemplateOut();
                        queryTemplateOut.setList(listData);
                        queryTemplateOut.setBook(nbook);
                        queryTemplateOut.setUnitName(childItem.getUnitName());
                        queryTemplateOut.setModuleCode(childItem.getLessonModuleCode());
                        queryTemplateOut.setModuleCode(childItem.getModuleCode());
                        queryTemplateOut.setTemplateCode(childItem.getTemplateCode());
                        queryTemplateOut.setUnitId(childItem.getUnitId());
                        queryTemplateOut.setUnitName(childItem.getUnitName());
                        queryTemplateOut.setStaus(-1);
                        queryTemplateOut.setCoverImg(childItem.getCoverUrlTwo());
                        queryTemplateOut.setModuleId(String.valueOf(childItem.getModuleId()));

                        // The screen title uses the Chinese name when the app language is Chinese,
                        // and the English name otherwise.
                        queryTemplateOut.setQueryTempTitle(AreaUtilKt.languageZh(context)?childItem.getCnName():childItem.getEnName());
                        Intent it=null;
                        if( childInfo.getModuleTypeId() == 1){
                            //听力特训
                            it =new Intent(context, EarTrain3Activity.class);
                        }else if(childInfo.getModuleTypeId() == 2){
                            //名师精讲
                            it =new Intent(context, TeacherVideo3Activity.class);
                        }else if(childInfo.getModuleTypeId() == 6){
                            //导学单词
                            it =new Intent(context, TeacherWordBookActivity.class);
                        }else if(childInfo.getModuleTypeId() == 5){
                            //跟学家
                            LessonIntoData data=new LessonIntoData();
                            // Type 5 passes the data as a LessonIntoData extra with intake type 2
                            // and starts the lesson controller here. It returns early, so the
                            // QueryTemplateOut built above is not sent to this screen.
                            data.setIntoTyple(2);
                            data.setContentId(childItem.getContentId());
                            data.setBookName(nbook.getBookName());
                            data.setBookLogo(nbook.getPublisherUrl());
                            data.setBookId(nbook.getBookId());
                            data.setModeCode(childItem.getModuleCode());
                            data.setTemplateCode(childItem.getTemplateCode());
                            it  = new Intent(context, LessonControllerActivity.class);
                            it.putExtra("LESSONCONTROLLERDATA",data);
                            context.startActivity(it);
                            return;
                        }
                        // Types 1, 2 and 6 receive the whole QueryTemplateOut under the
                        // "moduleCode" key.
                        it.putExtra("moduleCode",queryTemplateOut);
                        context.startActivity(it);
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    // A failed request shows a fixed timeout message, while a server error shows
                    // the code it returned.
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


    /**
     * 打开书本
     * @param childItem
     */
    private void openBookUnit(UnitModulesChild childItem) {
        try {
            JSONObject json=  StringTUtils.OuterParametersToken(context);
            JSONObject dataJson=new JSONObject();
            dataJson.put("moduleCode",childItem.getLessonModuleCode());
            dataJson.put("bookId",nbook.getBookId());
            json.put("data",dataJson);
            context.playOrCancleAninaton(true);
            commonRequest.upLoadData(json.toString(), lelConsts.GET_QUERYDATA, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {
                @Override
                public void onRequsetResultUI() {
                    context.playOrCancleAninaton(false);
                }

                @Override
                public void onSuccess(QueryTemplateOut queryTemplateOut) throws JSONException {
                    // An empty reply, or a reply with no list or an empty list, shows the data
                    // error toast instead of opening anything.
                    if(queryTemplateOut==null||queryTemplateOut.getList()==null||queryTemplateOut.getList().size()==0){
                        //数据错误
                        ToastUtils.showShort(context,context.getString(R.string.msg_data_error));
                        return;
                    }

                    // Templates T086 and T091 open the child reader with only the first list
                    // entry's book info and lesson code.
                    if("T086".equals(queryTemplateOut.getTemplateCode())||
                            "T091".equals(queryTemplateOut.getTemplateCode())){
                        TemplateOutList outList=queryTemplateOut.getList().get(0);
                        Intent intent=new Intent(context, LelReaderChildActivity.class);
                        intent.putExtra("bookInfo",(Parcelable) outList.getBookInfo());
                        intent.putExtra("lessonCode",outList.getLessonCode());
                        context.startActivity(intent);
                        return;
                    }
                    // All other templates go to the template-based launcher, and its success
                    // result is ignored here.
                    intoUtils.IntoActivityByTemplateCode(queryTemplateOut, result -> {
                    });
                }

                @Override
                public void onFailures(Exception e) {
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

    /**
     * QueryData 初始化请求
     * @param childItem
     * */
    private void  GetModuleTypeChildNewInfo(UnitModulesChild childItem,int position,NewBFChildAdapter adapter){
          try {
            JSONObject json=  StringTUtils.OuterParametersToken(context);
            JSONObject dataJson=new JSONObject();
            dataJson.put("moduleCode",childItem.getLessonModuleCode());
            dataJson.put("bookId",nbook.getBookId());
            json.put("data",dataJson);
            context.playOrCancleAninaton(true);
            commonRequest.upLoadData(json.toString(), lelConsts.GET_QUERYDATA, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {
                @Override
                public void onRequsetResultUI() {
                    context.playOrCancleAninaton(false);
                }

                @Override
                public void onSuccess(QueryTemplateOut queryTemplateOut) throws JSONException {
                    if(queryTemplateOut==null){
                        ToastUtils.showShort(context,context.getString(R.string.msg_data_error));
                        return;
                    }
                    // The key path joins the cleaned book name and the lesson module code. For
                    // example, a cleaned name "B" and code "M1" give "B_M1". Template T030 uses
                    // just "M1", and an empty cleaned name leaves "Default".
                    String bookNameS = StringTUtils.replaceBookNameLetter(nbook.getBookName());
                    String keyPath = "Default";
                    if (!TextUtils.isEmpty(bookNameS)) {
                        keyPath = bookNameS + "_" + childItem.getLessonModuleCode();
                        if (queryTemplateOut.getTemplateCode().equals("T030")) {
                            keyPath=childItem.getLessonModuleCode();
                        }
                    }
                    queryTemplateOut.setKeyPath(keyPath);
                    queryTemplateOut.setModuleCode(childItem.getLessonModuleCode());

                    queryTemplateOut.setStaus(-1);
                    queryTemplateOut.setBoolI(nbook.getBookId());
                    queryTemplateOut.setBook(nbook);
                    queryTemplateOut.setUnitName(childItem.getUnitName());
                    queryTemplateOut.setUnitId(childItem.getUnitId());
                    queryTemplateOut.setVersion(childItem.getVersion());
                    queryTemplateOut.setQueryTempTitle(AreaUtilKt.languageZh(context)?childItem.getCnName():childItem.getEnName());
                    queryTemplateOut.setCoverImg(childItem.getCoverUrlTwo());

                    // T025 and T026 show an unsupported toast and open nothing, even though the
                    // fields above are already filled.
                    if(queryTemplateOut.getTemplateCode().equals("T025") ||
                            queryTemplateOut.getTemplateCode().equals("T026")){
                        ToastUtils.showShort(context,context.getString(R.string.opw_child_model_unsupported));
                        return;
                    }
                    // If opening fails for T030, T044 or T036, the child adapter's entry at this
                    // position is replaced with the same item, which redraws that tile.
                    intoUtils.IntoActivityByTemplateCode(queryTemplateOut, result -> {
                        if(!result){
                            if(queryTemplateOut.getTemplateCode().equals("T030") ||
                                    queryTemplateOut.getTemplateCode().equals("T044") ||
                                    queryTemplateOut.getTemplateCode().equals("T036")){
                                //不能正常跳转
                                adapter.setData(position,childItem);
                            }
                        }
                    });

                }

                @Override
                public void onFailures(Exception e) {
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

    /**
     * Handles module types 3, 4 and 12. If the unpacked zip already exists locally, it opens the
     * reading, picture or picture-book screen; otherwise it asks to download. Both the download
     * target and the extra passed to the screen use the book name plus zipName under the folder
     * chosen here.
     */
    private void clickCheckListener(UnitModulesChild childItem,RecyclerView mRecyclerView ,int position,NewBFChildAdapter adapter) {
        // Resets the folder to the unit name before choosing. As written, replace affects only the
        // "LELstudentPic" form, so a root left switched by a type 12 tap is turned back here.
        decZipToFile=decZipToFile.replace("LELstudentPic","LELstudentUnit");
        zipName=childItem.getEnName()+childItem.getUnitName()+"&"+childItem.getVersion();
        if(childItem.getModuleTypeId() == 12){
            decZipToFile=decZipToFile.replace("LELstudentUnit","LELstudentPic");
        }else {
            decZipToFile=decZipToFile.replace("LELstudentPic","LELstudentUnit");
        }
        String decZipToFinalFile = decZipToFile + "/"+nbook.getBookName()
                +"/"+zipName;
        // Lists the unpacked entries under the root for this book. The full target path must be in
        // that list for the content to count as downloaded.
        List<String> fileList = StringTUtils.fileFind(decZipToFile, nbook.getBookName());
        String zipFileUrl =childItem.getZipUrl();
        // A tile with no zip URL cannot be opened or downloaded, and shows the bad-address toast.
        if (! TextUtils.isEmpty(childItem.getZipUrl())) {
            // The tile's "not downloaded" overlay, looked up by position in the live list. The
            // download callbacks below also use it.
            RelativeLayout rlNewBFChildItemNoDown = (RelativeLayout) adapter.getViewByPosition(mRecyclerView, position,R.id.rlNewBFChildItemNoDown);
            if (fileList.contains(decZipToFinalFile)) {
                if (rlNewBFChildItemNoDown.getVisibility() == View.VISIBLE) {
                    rlNewBFChildItemNoDown.setVisibility(View.INVISIBLE);
                }
                Intent intent = null ;
                // Type 3 also passes a ReadDetailData with the book, codes and module id. Type 4
                // passes only the zip folder name.
                if(childItem.getModuleTypeId() == 3){
                    intent = new Intent(context, ReadDeilFunActivity.class);
                    ReadDetailData data=new ReadDetailData();
                    data.setBook(nbook);
                    data.setModuleCode(childItem.getModuleCode());
                    data.setTemplateCode(childItem.getTemplateCode());
                    data.setModuleId(""+childItem.getModuleId());
                    intent.putExtra("ReadDetailData", data);
                }else if(childItem.getModuleTypeId() == 4){
                    intent = new Intent(context, PicDetailActivity.class);
                }else if(childItem.getModuleTypeId() == 12){
                    ApiPicBookOut apiPicBookOut = new ApiPicBookOut();
                    apiPicBookOut.setBid(childItem.getPicBookId());
                    apiPicBookOut.setPicBookImgUrl(childItem.getCoverUrl());
                    apiPicBookOut.setVersion(childItem.getEnName()+childItem.getVersion());
                    apiPicBookOut.setPicBookName(nbook.getBookName());
                    // For a type 12 tile, the follow-reading icon opens follow mode with "PONUN".
                    // Any other tapped view opens plain reading with "READ".
                    if(clickView.getId() == R.id.ivPicFllow){
                        intent=new Intent(context, PicGayFollowActivity.class);
                        intent.putExtra("type","PONUN");
                    }else {
                          intent=new Intent(context, PicGayDetailActivity.class);
                        intent.putExtra("type","READ");
                    }
                    intent.putExtra("ApiPicBook",apiPicBookOut);
                }
                intent.putExtra("zipFileName", nbook.getBookName()+"/"+zipName);
                context.startActivity(intent);
                return;
            }
            // Asks for confirmation before downloading. Cancelling dismisses the dialog and does
            // nothing else.
            CommomDialogText dialog = new CommomDialogText(context, R.style.Dialog_Fullscreen
                    , context.getString(R.string.msg_confirm_to_download),(dialog1, confirm) ->{
                dialog1.dismiss();
                if(!confirm){
                    return;
                }

                // Keeps the new task in the field so deletDownload can cancel it.
                common=new DownloadCommon();
                // Downloads from the zip URL and unzips into the final target folder.
                common.DownLoadAndDecZip(decZipToFinalFile, zipFileUrl, new DownloadCommon.downloadCallback() {

                    @Override
                    public void onPrepPreExecute() {
                        //下载前回调
                        context.playOrCancleDialog(true);
                        // Shows the download dialog, resets progress to 100 and locks the tile so
                        // it cannot start a second download.
                        context.setDownProgress(100);
                        clickView.setClickable(false);
                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                        //下载时回调
                        context.setDownProgress(progress);
                    }

                    @Override
                    public void onProgressUpdateError() {
                        //下载错误回调
                        if (rlNewBFChildItemNoDown.getVisibility() == View.INVISIBLE) {
                            // After an error the overlay is shown again and the tile is unlocked,
                            // so the user can retry.
                            rlNewBFChildItemNoDown.setVisibility(View.VISIBLE);
                        }
                        clickView.setClickable(true);
                        context.playOrCancleDialog(false);
                        context.setDownProgress(100);
                        ToastUtils.showShort(context, context.getString(R.string.msg_error_download));
                    }

                    @Override
                    public void onPostExecute() {
                        // After success the dialog closes and the overlay is hidden. The content
                        // is not opened automatically; a second tap finds the files and opens it.
                        context.playOrCancleDialog(false);
                        context.setDownProgress(100);
                        clickView.setClickable(true);
                        //下载完成回调
                        if (rlNewBFChildItemNoDown.getVisibility() == View.VISIBLE) {
                            rlNewBFChildItemNoDown.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                    }
                });

            });
            dialog.show();
        }else{
            ToastUtils.showShort(context,context.getString(R.string.msg_error_download_url));
        }
    }


    private void ShowDiog(String mag, int type) {
        CommomDialogText dialog = new CommomDialogText(context, R.style.dialog
                , mag,(dialog1, confirm) -> {
            dialog1.dismiss();
            if (!confirm) {
                return;
            }
            if(type==1){
                Intent  intent = ExtKt.getBookDetailIntent(context);
                intent.putExtra("bookId", fun.getBook().getBookId()+"");
                context.startActivity(intent);
                context.finish();
            }else{
                VerificationDialogKt.startVerification(context, () ->{
                    Intent  intent = ExtKt.getSweepAddIntent(context);
                    context.startActivity( intent);
                });

            }
        }
        );
        if(type==1){
            dialog.setPositiveButton(context.getString(R.string.to_buy));
        }else{
            dialog.setPositiveButton(context.getString(R.string.to_unlock));
        }
        dialog.setNegativeButton(context.getString(R.string.cancel));
        dialog.show();
    }

    /**
     * Cancels the current download and restores the tile and host dialog. It does nothing if no
     * download has been started in this adapter; clickView is always set before common is created.
     */
    public void deletDownload(){
         if(common!=null){
          clickView.setClickable(true);
          common.CancaleTask();
          context.setDownProgress(100);
          context.playOrCancleDialog(false);
      }
    }


    /**
     * Applies one theme to a row: the frame image, the title background, the title colour (given
     * as a hex colour string for Color.parseColor), and the title's top margin in pixels. The
     * margin is set on the view's existing layout params object.
     */
    private void  setThemeShow(BaseViewHolder helper,int unitKuang,int uintImg,String color,int padint){
        TextView tvNewBookFunItemUnit=helper.getView(R.id.tvNewBookFunItemUnit);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvNewBookFunItemUnit.getLayoutParams();
        helper.setImageResource(R.id.ivNewBookFunItem, unitKuang);
        helper.setImageResource(R.id.ivNewBookFunItemImg, uintImg);
        tvNewBookFunItemUnit.setTextColor(Color.parseColor(color));
        layoutParams.setMargins(0,padint,0,0);
    }
}
