/*
 * Backs a book's online-content screen with a list of units, where each row holds a horizontal
 * list of that unit's modules and tapping a module opens it in one of two ways. A module with no
 * zip URL is fetched from the server by module code, and its template code picks the activity to
 * launch. A module with a zip URL is opened from its unpacked folder if that folder exists, or
 * else downloaded and unpacked after the user confirms. The adapter's zipName, clickView and
 * common are overwritten by each tap, so they describe the module tapped last, and deletDownload
 * cancels only that download. Progress, loading and download dialogs are shown through the hosting
 * BookFunOnLineActivity.
 */
package com.belvitia.lelstudent.adapter.book;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.book.BookFunOnLineActivity;
import com.belvitia.lelstudent.activity.book.PicDetailActivity;
import com.belvitia.lelstudent.activity.book.ReadDeilFunActivity;
import com.belvitia.lelstudent.activity.onlinelesson.ChimneyActivity;
import com.belvitia.lelstudent.activity.onlinelesson.EarTrain3Activity;
import com.belvitia.lelstudent.activity.onlinelesson.GameSubmarineActivity;
import com.belvitia.lelstudent.activity.onlinelesson.HyphenateWordsActivity;
import com.belvitia.lelstudent.activity.onlinelesson.KaraokeActivity;
import com.belvitia.lelstudent.activity.onlinelesson.ListenChoiceActivity;
import com.belvitia.lelstudent.activity.onlinelesson.SeeandDoActivity;
import com.belvitia.lelstudent.activity.onlinelesson.StoryDubbingActivity;
import com.belvitia.lelstudent.activity.onlinelesson.TeachPoint2Activity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherPaintActivity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherVideo3Activity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherWord3Activity;
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity;
import com.belvitia.lelstudent.entity.ReadDetailData;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.NewBookFunOLChild;
import com.belvitia.lelstudent.entity.book.NewBookFunOLChildList;
import com.belvitia.lelstudent.entity.book.NewBookFunOnLine;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.book.BookIntoLimit;
import com.belvitia.lelstudent.utils.downutil.DownloadCommon;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.dialog.VerificationDialogKt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookFunOnLineAdapter extends BaseQuickAdapter<NewBookFunOLChild, BaseViewHolder> {

    BookFunOnLineActivity context;
    private RecyclerView rvBFOLList;
    private lelCommonRequest request;
    private NewBookFunOnLine funOnLine;
    private MyBook book;
    private String bookName;
    /**
     * Root folder for unpacked unit zips, built in the constructor as BOOKDOWNLOAD_PATH plus
     * "LELstudentUnit"; each book gets a subfolder named after bookName.
     */
    private final String decZipToFile;
    /**
     * Row view of the tapped module, stored in the click handler before the download path runs;
     * the download callbacks disable it while a download runs and enable it again when the
     * download ends or fails.
     */
    View clickView;
    /**
     * Holds only the download started last, so deletDownload can cancel that one.
     */
    private DownloadCommon common;
    /**
     * Created on the first tap of a non-free module and reused for later taps.
     */
    private BookIntoLimit limit;
    /**
     * Folder name of the module tapped last, rebuilt at the start of every clickCheckListener
     * call.
     */
    private String zipName;


    /**
     * The book's name is read once here, so the folder paths and page keys below keep using it
     * even if the MyBook object changes later.
     */
    public BookFunOnLineAdapter(int layoutResId, List<NewBookFunOLChild> data, BookFunOnLineActivity context,MyBook book,NewBookFunOnLine funOnLine) {
        super(layoutResId, data);
        this.context=context;
        this.funOnLine = funOnLine;
        request = lelCommonRequest.getInstance();
        decZipToFile = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit";
        this.book=book;
        this.bookName=book.getBookName();

    }

    @Override
    protected void convert(BaseViewHolder helper, NewBookFunOLChild item) {

        // A null row keeps whatever text the recycled view already shows.
        if (item==null){
            return;
        }

        if (!TextUtils.isEmpty(item.getEnName())){
            helper.setText(R.id.tvbfolitemUnit,item.getEnName());
        }else{
            // Without an English name the unit label falls back to a fixed "Unit" text, and a
            // missing Chinese name clears the second label so it cannot show a recycled row's
            // text.
            helper.setText(R.id.tvbfolitemUnit,"Unit  ");
        }

        if (!TextUtils.isEmpty(item.getCnName())){
            helper.setText(R.id.tvbfolitemName,item.getCnName());
        }else{
            helper.setText(R.id.tvbfolitemName,"");
        }

        if (item.getChildsList()!=null){
            List<NewBookFunOLChildList> childList=item.getChildsList();

            rvBFOLList=helper.getView(R.id.rvbfolitemList);

            // A new child adapter and layout manager are set on every bind, so a recycled row
            // never shows the modules of the unit it held before.
            BFOLChildAdapter adapter = new BFOLChildAdapter(R.layout.bfolitem_item,childList,context,bookName);
            LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvBFOLList.setLayoutManager(linearLayoutManager);
            // 复用的列表只添加一次间距装饰，避免偏移累加
            if (rvBFOLList.getItemDecorationCount() == 0) {
                rvBFOLList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Position 0 gets no offset, so the first module sits flush with the row's
                        // start and each later one gets a left gap of dp_m_8; for example, modules
                        // at positions 1 and 2 both get that gap.
                        int mposition=parent.getChildPosition(view);
                        if (mposition!=0){
                            outRect.left = (int)context.getResources().getDimension(R.dimen.dp_m_8);
                        }
                    }
                });
            }
            rvBFOLList.setAdapter(adapter);

            adapter.setOnItemClickListener((adapter1, view, position) -> {

                // The module is looked up in the unit this row was bound with, using the position
                // reported by the child adapter.
                NewBookFunOLChildList unitList=item.getChildsList().get(position);

                if (unitList==null){
                    ToastUtils.showShort(context,context.getString(R.string.msg_data_error));
                    return;
                }

                // A free flag of 0 sends the module through the book limit check before it is
                // opened.
                if (unitList.getFree()==0){
                    if (limit==null){
                        limit=new BookIntoLimit(context);
                    }
                    limit.CheckBookLimit(book);
                }

                // An empty zip URL means the module's content comes from the server by module
                // code; otherwise the content is a zip stored on the device.
                if (TextUtils.isEmpty(unitList.getZipUrl())){
                    getQueryData(unitList);
                }else{
                    // Saved before clickCheckListener so that its download callbacks can disable
                    // and enable this same view.
                    clickView=view;
                    clickCheckListener(unitList,helper.getView(R.id.rvbfolitemList),position,adapter);
                }

            });

        }

    }


    /**
     * Posts the module code, wrapped in the token parameters from StringTUtils, to GET_QUERYDATA
     * and gets back a QueryTemplateOut. It fills that result with the book and module details and
     * starts the activity matching the module's template code. A loading view is shown before the
     * request and hidden when the request completes. A JSON error while the request is being built
     * is only printed.
     */
    private void getQueryData(NewBookFunOLChildList unitList) {
        try {
            context.showLoading();
            JSONObject object = StringTUtils.OuterParametersToken(context);
            JSONObject data0 = new JSONObject();
            data0.put("moduleCode", unitList.getModuleCode());
            object.put("data", data0);
            request.upLoadData(object.toString(), lelConsts.GET_QUERYDATA, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {

                @Override
                public void onRequsetResultUI() {
                    context.dismissLoading();
                }

                @Override
                public void onSuccess(QueryTemplateOut result) throws JSONException {

                    if (result==null){
                        ToastUtils.showShort(context,context.getString(R.string.msg_data_error));
                        return;
                    }

                    // The page key joins the book name and module code, for example "Book1" and
                    // "M5" give "Book1_M5"; with an empty book name the key is "Default".
                    String pagePath=bookName;
                    if (!TextUtils.isEmpty(pagePath)){
                        pagePath=pagePath+"_"+unitList.getModuleCode();
                    }else{
                        pagePath="Default";
                    }
                    result.setKeyPath(pagePath);
                    result.setModuleCode(unitList.getModuleCode());
                    // Status -1 is set on every result opened from this screen.
                    result.setStaus(-1);
                    result.setBook(book);
                    result.setModuleId(unitList.getModuleCode());
                    result.setQueryTempTitle(unitList.getCnName() + " " + unitList.getEnName());

                    Intent intent = null;

                    // Each template code starts its own activity. T008 and T011 both start
                    // KaraokeActivity and differ only in the moduleCodeIsAudio flag. A code not
                    // listed here leaves intent null, so the tap then does nothing and shows no
                    // message.
                    switch (unitList.getTemplateCode()) {
                        case "T001":
                            intent = new Intent(context, TeachPoint2Activity.class);
                            break;
                        case "T002":
                            intent = new Intent(context, TeacherVideo3Activity.class);
                            break;
                        case "T003":
                            intent = new Intent(context, EarTrain3Activity.class);
                            break;
                        case "T004":
                            intent = new Intent(context, TeacherWord3Activity.class);
                            break;
                        case "T005":
                            intent = new Intent(context, TeacherPaintActivity.class);
                            break;
                        case "T006":

                            // With no question list the tap ends here and nothing opens.
                            if (result.getList()==null){
                                return;
                            }

                            List<String> questionNums=new ArrayList<>();

                            for (TemplateOutList templateOutList : result.getList()) {
                                questionNums.add(templateOutList.getQuestionNum());
                            }

                            // T006 starts LessonControllerActivity with a LessonIntoData instead
                            // of the QueryTemplateOut. It carries entry type 3, the question
                            // numbers in server order and the book's id, name and logo.
                            LessonIntoData intoData = new LessonIntoData();
                            intoData.setIntoTyple(3);
                            intoData.setQuestionNums(questionNums);
                            intoData.setBookName(book.getBookName());
                            intoData.setBookLogo(book.getPublisherUrl());
                            intoData.setBookId(book.getBookId());
                            intoData.setModeCode(unitList.getModuleCode());
                            intoData.setTemplateCode(unitList.getTemplateCode());

                            Intent templateIntent = new Intent(context, LessonControllerActivity.class);
                            templateIntent.putExtra("LESSONCONTROLLERDATA", intoData);
                            context.startActivity(templateIntent);
                            // The early return skips the shared moduleCode extra below, which T006
                            // does not use.
                            return;
                        case "T007":
                            intent = new Intent(context, StoryDubbingActivity.class);
                            break;
                        case "T008":
                            intent = new Intent(context, KaraokeActivity.class);
                            intent.putExtra("moduleCodeIsAudio", false);
                            break;
                        case "T009":
                            intent = new Intent(context, SeeandDoActivity.class);
                            break;
                        case "T010":
                            intent = new Intent(context, ListenChoiceActivity.class);
                            break;
                        case "T011":
                            intent = new Intent(context, KaraokeActivity.class);
                            intent.putExtra("moduleCodeIsAudio", true);
                            break;
                        case "T012":
                            intent = new Intent(context, HyphenateWordsActivity.class);
                            break;
                        case "T048":
                            intent = new Intent(context, GameSubmarineActivity.class);
                            break;
                        case "T049":
                            intent = new Intent(context, ChimneyActivity.class);
                            break;
                    }

                    if (intent==null){
                        return;
                    }

                    // Every activity chosen above receives the whole filled QueryTemplateOut under
                    // the "moduleCode" key.
                    intent.putExtra("moduleCode", result);
                    context.startActivity(intent);
                }

                @Override
                public void onFailures(Exception e) {
                    // A failed request, such as a timeout, shows a timeout text, while a server
                    // error shows the server's own message.
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String error) {
                    StringTUtils.requestBackLogShow(context, error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动点击查找监听
     */
    private void clickCheckListener(NewBookFunOLChildList item, RecyclerView rvBFOLList, int position, BFOLChildAdapter adapter) {

        // The folder name joins the English name, unit name and version with "&" before the
        // version; for example, "Unit1", "A" and "2" give "Unit1A&2". A new version therefore gets
        // its own folder and its own download.
        zipName=item.getEnName().toString() + item.getUnitName() + "&" + item.getVersion();
        // The lookup compares full path strings, so an entry matches only if it equals the
        // download target decZipToFile/bookName/zipName exactly.
        List<String> localFiles = StringTUtils.fileFind(decZipToFile, bookName);
        String bookFileName = item.getZipUrl();
        if (!TextUtils.isEmpty(item.getZipUrl())) {
            // The module's download icon is looked up by position in the child list, so it must be
            // read before any other bind moves that row.
            ImageView downimg = (ImageView)adapter.getViewByPosition(rvBFOLList, position, R.id.ivBFOLChildDownload);
            if (localFiles.contains(decZipToFile + "/" + bookName + "/" + zipName)) {// 文件存在
                //判断时候隐藏
                if (downimg.getVisibility() == View.VISIBLE) {
                    downimg.setVisibility(View.INVISIBLE);
                }

                Intent intent=null;
                // Only T013 and T014 open from a local zip. T013 also passes a ReadDetailData with
                // the book and module codes, and any other template code returns without opening
                // anything.
                if (item.getTemplateCode().equals("T013")){
                    new Intent(context, ReadDeilFunActivity.class);
                    ReadDetailData readDetailData=new ReadDetailData();
                    readDetailData.setBook(book);
                    readDetailData.setModuleId(item.getModuleCode());
                    readDetailData.setModuleCode(item.getModuleCode());
                    readDetailData.setTemplateCode(item.getTemplateCode());
                    intent = new Intent(context, ReadDeilFunActivity.class);
                    intent.putExtra("ReadDetailData",readDetailData);
                }else if(item.getTemplateCode().equals("T014")){
                    intent = new Intent(context, PicDetailActivity.class);
                }
                if (intent==null){
                    return;
                }
                // The zip location is passed relative to decZipToFile, as bookName/zipName.
                intent.putExtra("zipFileName",bookName+"/"+zipName);
                context.startActivity(intent);

            } else {// 文件不存在
                //下载zip包
                new CommomDialogText(context, R.style.Dialog_Fullscreen,mContext.getString(R.string.msg_confirm_to_download), (dialog, confirm) -> {
                    if (confirm) {
                        dialog.dismiss();
                        common = new DownloadCommon();
                        // The zip is downloaded from the module's URL and unpacked into the same
                        // path that the lookup above checks, so a later tap finds it and opens it.
                        // A finished download does not open the module by itself.
                        common.DownLoadAndDecZip(decZipToFile + "/" + bookName + "/" + zipName, bookFileName, new DownloadCommon.downloadCallback() {
                            @Override
                            public void onPrepPreExecute() {
                                // While the download runs, the progress dialog is shown, the icon
                                // is visible and the tapped row cannot be clicked, which stops a
                                // second download of the same module.
                                context.playOrCancleDialog(true);
                                context.setDownProgress(100);

                                if (downimg.getVisibility() == View.GONE) {
                                    downimg.setVisibility(View.VISIBLE);
                                }
                                clickView.setClickable(false);
                            }

                            @Override
                            public void onProgressUpdate(int progress) {
                                context.setDownProgress(progress);
                                LogUtil.e("BFOL_TAG", "进度：" + progress);
                            }

                            @Override
                            public void onProgressUpdateError() {
                                // A failed download enables the row again and keeps the icon
                                // visible, so the user can retry.
                                clickView.setClickable(true);
                                context.playOrCancleDialog(false);
                                context.setDownProgress(100);
                                downimg.setVisibility(View.VISIBLE);
                                ToastUtils.showShort(context,context.getString(R.string.msg_error_download));
                            }

                            @Override
                            public void onPostExecute() {
                                // A finished download hides the icon, which shows that the module
                                // is now stored on the device.
                                downimg.setVisibility(View.INVISIBLE);
                                clickView.setClickable(true);
                                context.playOrCancleDialog(false);
                                context.setDownProgress(100);
                            }

                            @Override
                            public void onErrorMsg(String error) {
                                ToastUtils.showShort(context, error);
                            }
                        });

                    } else {
                        dialog.dismiss();
                    }
                }).show();
            }
        }

    }

    /**
     * 弹窗
     */
    private void ShowDiog(String content,int type){
        // Asks the user to act on locked content. Type 1 opens the book's detail screen with the
        // book id as a string and closes this screen. Any other type runs verification first and
        // then opens the sweep-add screen. Cancelling only closes the dialog.
        CommomDialogText dialog=new CommomDialogText(context,R.style.dialog,content, (dia, confirm) -> {
            dia.dismiss();

            if (!confirm){
                return;
            }

            if (type==1){
                Intent intent=ExtKt.getBookDetailIntent(context);
                intent.putExtra("bookId",""+funOnLine.getBook().getBookId());
                context.startActivity(intent);
                context.finish();
            }else{
                VerificationDialogKt.startVerification(context, () -> {
                    Intent intent = ExtKt.getSweepAddIntent(context);
                    context.startActivity(intent);
                });
            }

        });

        // The confirm button's label depends on the type: a buy label for type 1 and an unlock
        // label for any other type.
        if (type==1){
            dialog.setPositiveButton(context.getString(R.string.to_buy));
        }else{
            dialog.setPositiveButton(context.getString(R.string.to_unlock));
        }
        dialog.setNegativeButton(context.getString(R.string.cancel));
        dialog.show();
    }

    /**
     * Does nothing if no download was ever started; otherwise it cancels the download saved last
     * and hides the progress dialog.
     */
    public void deletDownload(){
        if (common!=null){
            common.CancaleTask();
            context.playOrCancleDialog(false);
            context.setDownProgress(100);
        }
    }

}
