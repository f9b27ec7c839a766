/*
 * Opens the screen that matches a lesson item's template code, either at once or after making sure
 * the item's zip or PDF package is on local storage. IntoActivityByTemplateCode is the main entry
 * point. Codes with no files start their Activity directly. Practice codes first build a
 * LessonIntoData through getPracticeInfo. Package codes go through downLoadInfo, downLoadFileInfo
 * or downLoadFileInfoByBook: each builds a local path from the item's key path, file name and
 * version, asks before downloading if that path is missing, and then opens the screen
 * (OpenZipAndInto for unpacked zips). The owner passes progress views through setDownloadUI, is
 * told through CallBackUi whether a screen was started, and calls OnDestroyDownLoad to cancel a
 * running zip task.
 */
package com.belvitia.lelstudent.utils.onlinelesson;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.book.PicDetailActivity;
import com.belvitia.lelstudent.activity.book.ReadDeilFunActivity;
import com.belvitia.lelstudent.activity.book.advanced.AdvancedBookActivity;
import com.belvitia.lelstudent.activity.lep.VideoClass2Activity;
import com.belvitia.lelstudent.activity.lep.VideoClassActivity;
import com.belvitia.lelstudent.activity.leplearn.PdfListActivity;
import com.belvitia.lelstudent.activity.onlinelesson.ArcheryActivity;
import com.belvitia.lelstudent.activity.onlinelesson.CatchButterflyActivity;
import com.belvitia.lelstudent.activity.onlinelesson.ChimneyActivity;
import com.belvitia.lelstudent.activity.onlinelesson.EarTrain3Activity;
import com.belvitia.lelstudent.activity.onlinelesson.EaringTrainLRCActivity;
import com.belvitia.lelstudent.activity.onlinelesson.ExpressGameActivity;
import com.belvitia.lelstudent.activity.onlinelesson.FindGameActivity;
import com.belvitia.lelstudent.activity.onlinelesson.FunDubbing2HomeActivity;
import com.belvitia.lelstudent.activity.onlinelesson.GameCleanerActivity;
import com.belvitia.lelstudent.activity.onlinelesson.GameFroggerActivity;
import com.belvitia.lelstudent.activity.onlinelesson.GameRacingActivity;
import com.belvitia.lelstudent.activity.onlinelesson.GameSubmarineActivity;
import com.belvitia.lelstudent.activity.onlinelesson.GameWarActivity;
import com.belvitia.lelstudent.activity.onlinelesson.HideAndSeekActivity;
import com.belvitia.lelstudent.activity.onlinelesson.HyphenateWordsActivity;
import com.belvitia.lelstudent.activity.onlinelesson.ImageDubbingHomeActivity;
import com.belvitia.lelstudent.activity.onlinelesson.JigsawPuzzleActivity;
import com.belvitia.lelstudent.activity.onlinelesson.Karaoke2Activity;
import com.belvitia.lelstudent.activity.onlinelesson.KaraokeActivity;
import com.belvitia.lelstudent.activity.onlinelesson.ListenChoiceActivity;
import com.belvitia.lelstudent.activity.onlinelesson.MagicDiscolorationActivity;
import com.belvitia.lelstudent.activity.onlinelesson.MonkeyTreeActivity;
import com.belvitia.lelstudent.activity.onlinelesson.OpenPdfActivity;
import com.belvitia.lelstudent.activity.onlinelesson.OpenPdfLanActivity;
import com.belvitia.lelstudent.activity.onlinelesson.ParentWarActivity;
import com.belvitia.lelstudent.activity.onlinelesson.PdfPicViewActivity;
import com.belvitia.lelstudent.activity.onlinelesson.PicbookDetailActivity;
import com.belvitia.lelstudent.activity.onlinelesson.PickDifferentActivity;
import com.belvitia.lelstudent.activity.onlinelesson.PicturemixWordsActivity;
import com.belvitia.lelstudent.activity.onlinelesson.RollerCoastersActivity;
import com.belvitia.lelstudent.activity.onlinelesson.RunCarActivity;
import com.belvitia.lelstudent.activity.onlinelesson.SeeandDo2Activity;
import com.belvitia.lelstudent.activity.onlinelesson.SeeandDoActivity;
import com.belvitia.lelstudent.activity.onlinelesson.SentenceActivity;
import com.belvitia.lelstudent.activity.onlinelesson.SitDialogueActivity;
import com.belvitia.lelstudent.activity.onlinelesson.StickerGameActivity;
import com.belvitia.lelstudent.activity.onlinelesson.TeachPoint2Activity;
import com.belvitia.lelstudent.activity.onlinelesson.TeachVideosActivity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherPaintActivity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherVideo3Activity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherWord4Activity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherWordBookActivity;
import com.belvitia.lelstudent.activity.onlinelesson.VocabularyActivity;
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity;
import com.belvitia.lelstudent.activity.stucenter.ChosePicActivity;
import com.belvitia.lelstudent.activity.stucenter.GameBallonActivity;
import com.belvitia.lelstudent.activity.stucenter.GameFlipActivity;
import com.belvitia.lelstudent.activity.stucenter.GameFlipAudioActivity;
import com.belvitia.lelstudent.activity.stucenter.PicGayDetailActivity;
import com.belvitia.lelstudent.activity.stucenter.PicGayFollowActivity;
import com.belvitia.lelstudent.adapter.book.LessonIntoData;
import com.belvitia.lelstudent.entity.ReadDetailData;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.NewBookFunOLChildList;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.entity.online.VideoInfo;
import com.belvitia.lelstudent.entity.studycenter.ApiPicBookOut;
import com.belvitia.lelstudent.fragment.opwlesson.ContrallLessonActivity;
import com.belvitia.lelstudent.request.OnDownloadListener;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.downutil.DownloadCommon;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据模板编码进入对应的在线课程页面
 */
public class OnLineIntoActivity {
    /**
     * Used to start every Activity, show the confirm dialogs and toasts, and read string
     * resources, so it must be able to start activities for as long as this helper is used.
     */
    Context context;
    /**
     * Downloads and unpacks zip packages for downLoadInfo and IntoActivityByBookFunOLCode; it is
     * created once in the constructor so OnDestroyDownLoad can cancel its task.
     */
    private DownloadCommon downloadCommon;
    /**
     * These three progress views stay null until setDownloadUI is called. Each method that updates
     * them checks the bar or the layout for null first. tvProgress itself is not checked, so it
     * should be supplied together with the bar.
     */
    private ProgressBar downProgressBar;
    private TextView tvProgress;
    private RelativeLayout rlProgressAll;

    public OnLineIntoActivity(Context context) {
        this.context = context;
        downloadCommon = new DownloadCommon();
    }

    /**
     * Created lazily from lelCommonRequest.getInstance() on the first plain-file download, in
     * downLoadFileInfo or downLoadFileInfoByBook.
     */
    private lelCommonRequest commonRequest;

    /**
     * false is reported after this class has asked for a screen to start; true is reported when
     * the switch chose no Intent itself or when the user declines a package download.
     */
    public interface CallBackUi {
        void callBackUiListener(boolean state);
    }

    /**
     * The template code must be non-null, because it is compared with equals and then used in a
     * String switch, and both throw on null. Codes not listed fall through with no Intent and
     * report true.
     */
    public void IntoActivityByTemplateCode(QueryTemplateOut queryTemplateOut, final CallBackUi callBackUi) {
        // T001 keeps whatever title it already has. Every other code gets a default title when
        // none is set and at least one list item exists.
        if (!queryTemplateOut.getTemplateCode().equals("T001")) {
            if (TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
                if (queryTemplateOut.getList() != null && queryTemplateOut.getList().size() != 0) {
                    // The default title is the first item's Chinese and English names joined by
                    // one space, e.g. cnName "苹果" and enName "Apple" give "苹果 Apple".
                    queryTemplateOut.setQueryTempTitle(queryTemplateOut.getList().get(0).getCnName() + " " + queryTemplateOut.getList().get(0).getEnName());
                }
            }
        }
        // Cases that hand off to a download helper break with mIntent still null. The check after
        // the switch therefore reports true at once, and the helper reports false later if it does
        // open a screen.
        Intent mIntent = null;
        switch (queryTemplateOut.getTemplateCode()) {
            case "Q001":
                // Q001 is a book file: the source URL is read from the item's downLoadPtah field,
                // and the result opens in PdfPicViewActivity.
                downLoadFileInfoByBook(queryTemplateOut, callBackUi);
                break;

            case "T001":
                mIntent = new Intent(context, TeachPoint2Activity.class);
                break; //教学点

            case "T002":
                mIntent = new Intent(context, TeacherVideo3Activity.class);
                break; //教学视频

            case "T003":
                mIntent = new Intent(context, EarTrain3Activity.class);
                break; //听力训练

            case "T004":
                mIntent = new Intent(context, TeacherWordBookActivity.class);
                // The fixed title replaces any default title set above.
                queryTemplateOut.setQueryTempTitle("E-Flashcards");
                break;

            case "T005":
                mIntent = new Intent(context, TeacherPaintActivity.class);
                break;

            case "T006":
                // Practice data is null only when the item list is null. In that case the method
                // returns without calling callBackUi.
                LessonIntoData lessonIntoData = getPracticeInfo(queryTemplateOut);
                if (lessonIntoData == null) {
                    return;
                }
                Intent lessonIntent = new Intent(context, LessonControllerActivity.class);
                lessonIntent.putExtra("LESSONCONTROLLERDATA", lessonIntoData);
                context.startActivity(lessonIntent);
                // Returning here skips the shared moduleCode extra below, so this screen gets only
                // the LessonIntoData.
                callBackUi.callBackUiListener(false);
                return;

            case "T007":
            case "T052":
            case "T059":
                // Three template codes share one dubbing screen and get the same extras.
                mIntent = new Intent(context, FunDubbing2HomeActivity.class);
                break; //配音

            case "T008":
                mIntent = new Intent(context, KaraokeActivity.class); //-K歌

                // T008 and T011 open the same Karaoke screen and differ only in this
                // moduleCodeIsAudio flag.
                mIntent.putExtra("moduleCodeIsAudio", false);
                break;

            case "T009":
                mIntent = new Intent(context, SeeandDoActivity.class);
                break;

            case "T010": //选择题
                mIntent = new Intent(context, ListenChoiceActivity.class);
                break;

            case "T011":
                mIntent = new Intent(context, KaraokeActivity.class); //-K歌
                mIntent.putExtra("moduleCodeIsAudio", true);
                break;

            case "T012":
            case "T062":
                mIntent = new Intent(context, HyphenateWordsActivity.class);
                break; //拼词

            case "T013":
                // Type 3 unpacks under LELstudentUnit/game/ and ends in ReadDeilFunActivity with a
                // ReadDetailData extra (see OpenZipAndInto).
                downLoadInfo(queryTemplateOut, 3, callBackUi);
                break; //阅读

            case "T016":
                mIntent = new Intent(context, PicturemixWordsActivity.class);
                break; //图片组词

            case "T017":
            case "T064":
                mIntent = new Intent(context, CatchButterflyActivity.class);
                break; //捉蝴蝶

            case "T018":
                mIntent = new Intent(context, GameBallonActivity.class);
                break; //气球

            case "T019":
            case "T068":
                mIntent = new Intent(context, GameFlipActivity.class);
                break;

            case "T020":
                mIntent = new Intent(context, GameFroggerActivity.class);
                break; //青蛙

            case "T021":
            case "T069":
                mIntent = new Intent(context, GameRacingActivity.class);
                break; //赛车

            case "T022":
                mIntent = new Intent(context, HideAndSeekActivity.class);
                break; //躲猫猫

            case "T023":
            case "T071":
                mIntent = new Intent(context, ArcheryActivity.class);
                break; //射箭

            case "T024":
            case "T072":
                mIntent = new Intent(context, MonkeyTreeActivity.class);
                break;

            case "T025":
                // The type number passed to downLoadInfo picks both the storage folder and the
                // screen opened in OpenZipAndInto; 0 opens MagicDiscolorationActivity.
                downLoadInfo(queryTemplateOut, 0, callBackUi);
                break; //魔法变色

            case "T026":
                downLoadInfo(queryTemplateOut, 1, callBackUi);
                break; //找不同

            case "T027":
            case "T070":
                mIntent = new Intent(context, RollerCoastersActivity.class);
                break; //过山车

            case "T028":
                mIntent = new Intent(context, JigsawPuzzleActivity.class);
                break; //拼图

            case "T029":
                mIntent = new Intent(context, EaringTrainLRCActivity.class);
                break; //听力训练

            case "T030":
                // Type 2 is stored directly under LELstudentUnit/ and not under game/, then opens
                // ChosePicActivity.
                downLoadInfo(queryTemplateOut, 2, callBackUi);
                break; //选择图画

            case "T031":
            case "T073":
                mIntent = new Intent(context, GameWarActivity.class);
                break;

            case "T032":
                mIntent = new Intent(context, ExpressGameActivity.class);

                break;

            case "T033":
            case "T074":
                mIntent = new Intent(context, RunCarActivity.class);
                break;

            case "T034":
            case "T066":
                mIntent = new Intent(context, ParentWarActivity.class);
                break;

            case "T036":
                // Type 4 opens FindGameActivity and is the only type whose existing path skips the
                // fileDeleteNOComFile step.
                downLoadInfo(queryTemplateOut, 4, callBackUi);
                break;

            case "T043":
                mIntent = new Intent(context, EarTrain3Activity.class);
                // T043 reuses the T003 screen and differs only in this EarTrain3TitleData flag.
                mIntent.putExtra("EarTrain3TitleData", true);
                break;

            case "T044":
                // T044 downloads a plain document into the pdf/ folder and opens it in a PDF
                // viewer.
                downLoadFileInfo(queryTemplateOut, callBackUi);
                break;

            case "T045":
                mIntent = new Intent(context, SentenceActivity.class);
                break; //句型练习

            case "T046":
                mIntent = new Intent(context, GameFlipAudioActivity.class);
                break;

            case "T047":
                mIntent = new Intent(context, GameCleanerActivity.class);
                break;

            case "T048":
                mIntent = new Intent(context, GameSubmarineActivity.class);
                break;

            case "T049":
                mIntent = new Intent(context, ChimneyActivity.class);
                break;

            case "T050":
            case "T058":
                // Type 5 stores packages under LELstudentUnit/ with its own download prompt, and
                // opens PicbookDetailActivity.
                downLoadInfo(queryTemplateOut, 5, callBackUi);
                break;

            case "T051":
            case "T061":
                mIntent = new Intent(context, PdfPicViewActivity.class);
                break;

            case "T053":
                mIntent = new Intent(context, VocabularyActivity.class);
                break;

            case "T054":
                mIntent = new Intent(context, VideoClassActivity.class);
                break;

            case "T055":
            case "T063":
                mIntent = new Intent(context, SitDialogueActivity.class);
                break;

            case "T056":
            case "T060":
            case "T067":
            case "T076":
                // No type is written here because the variable declared in the T006 case is in
                // scope for the whole switch block; it is assigned again before use.
                lessonIntoData = getPracticeInfo(queryTemplateOut);
                if (lessonIntoData == null) {
                    return;
                }
                Intent intent0 = new Intent(context, ContrallLessonActivity.class);
                // These four codes open the same lesson controller as T006, but through
                // ContrallLessonActivity with parttest_type 5.
                intent0.putExtra("parttest_type", 5);
                intent0.putExtra("LESSONCONTROLLERDATA", lessonIntoData);
                context.startActivity(intent0);
                callBackUi.callBackUiListener(false);
                return;

            case "T057":
                mIntent = new Intent(context, TeacherWord4Activity.class);
                break;

            case "T065":
                mIntent = new Intent(context, Karaoke2Activity.class);

                mIntent.putExtra("moduleCodeIsAudio", false);
                break;

            case "T075":
                // A video screen is built only when the first item has a non-null video URL. If it
                // has none, nothing opens and false is still reported.
                if (queryTemplateOut.getList() != null && queryTemplateOut.getList().size() != 0 && queryTemplateOut.getList().get(0).getVideoUrl() != null) {
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setVideoUrl(queryTemplateOut.getList().get(0).getVideoUrl());
                    videoInfo.setVideoName(queryTemplateOut.getQueryTempTitle());
                    videoInfo.setCompletedNum(queryTemplateOut.getCompletedNum());
                    videoInfo.setDataCount(queryTemplateOut.getDataCount());
                    videoInfo.setTotalStarsNum(queryTemplateOut.getTotalStarsNum());
                    videoInfo.setStarNum(queryTemplateOut.getStarNum());
                    videoInfo.setModuleId(queryTemplateOut.getModuleId());
                    Intent teachIntent = new Intent(context, TeachVideosActivity.class);
                    teachIntent.putExtra("VideoPlayInfo", videoInfo);
                    context.startActivity(teachIntent);
                }
                callBackUi.callBackUiListener(false);
                return;

            case "T078":
                mIntent = new Intent(context, SeeandDo2Activity.class);
                break;

            case "T079":
                mIntent = new Intent(context, ImageDubbingHomeActivity.class);
                break;

            case "T080":
                mIntent = new Intent(context, VideoClass2Activity.class);
                break;

            case "T081":
                downLoadInfo(queryTemplateOut, 6, callBackUi);
                break;

            case "T083":
                // Every item's zipUrl is collected in list order, null entries included. With no
                // items the list is empty and PdfListActivity still opens.
                ArrayList<String> arrayList = new ArrayList<>();
                if (queryTemplateOut.getList() != null && queryTemplateOut.getList().size() != 0) {
                    for (int i = 0; i < queryTemplateOut.getList().size(); i++) {
                        arrayList.add(queryTemplateOut.getList().get(i).getZipUrl());
                    }
                }
                Intent intent = new Intent(context, PdfListActivity.class);
                intent.putStringArrayListExtra("pdf_list", arrayList);
                context.startActivity(intent);
                callBackUi.callBackUiListener(false);
                return;

            case "T091":
                mIntent = new Intent(context, AdvancedBookActivity.class);
                break;
        }
        // A null Intent means either a code with no case or a case that handed off to a download
        // helper.
        if (mIntent == null) {
            callBackUi.callBackUiListener(true);
            return;
        }
        // Each screen started here receives the whole QueryTemplateOut under the moduleCode key.
        mIntent.putExtra("moduleCode", queryTemplateOut);
        context.startActivity(mIntent);
        callBackUi.callBackUiListener(false);
    }

    /**
     * Returns null only when the item list is null; an empty list gives an empty questionNums. One
     * question number is copied per item in list order, the entry type is fixed at 3, and the book
     * fields are filled only when a book is attached.
     */
    private LessonIntoData getPracticeInfo(QueryTemplateOut info) {
        if (info.getList() == null) {
            return null;
        }
        List<String> questionNums = new ArrayList<>();
        for (TemplateOutList templateOutList : info.getList()) {
            questionNums.add(templateOutList.getQuestionNum());
        }
        LessonIntoData lessonIntoData = new LessonIntoData();
        lessonIntoData.setIntoTyple(3);
        lessonIntoData.setQuestionNums(questionNums);
        if (info.getBook() != null) {
            lessonIntoData.setBookName(info.getBook().getBookName());
            lessonIntoData.setBookLogo(info.getBook().getPublisherUrl());
            lessonIntoData.setBookId(info.getBook().getBookId());
        }
        lessonIntoData.setStuas(info.getStaus());
        lessonIntoData.setUnitId(info.getUnitId());
        lessonIntoData.setTemplateCode(info.getTemplateCode());
        lessonIntoData.setModeCode(info.getModuleCode());
        lessonIntoData.setUnitCode(info.getUnitCode());
        lessonIntoData.setGuideVideoUrl(info.getGuideVideoUrl());
        lessonIntoData.setStageId(info.getStageId());
        lessonIntoData.setModuleId(info.getModuleId());
        lessonIntoData.setStarNum(info.getStarNum());
        lessonIntoData.setDataCount(info.getDataCount());
        return lessonIntoData;
    }

    /**
     * Opens a book-function item (T013 reading, T014 picture reading, T015 picture book) from its
     * unpacked folder, or offers to download it. Only those three codes create an Intent below, so
     * childitem must carry one of them. The folder is zipFilePath switched to LELstudentUnit, or
     * back to LELstudentPic for T015. With zipFilePath "/x/LELstudentPic", unit "Unit1", enName
     * "Read" and version "2", T015 gives downPath "/x/LELstudentPic/Unit1/Read2" and the other
     * codes give "/x/LELstudentUnit/Unit1/Read2".
     */
    public void IntoActivityByBookFunOLCode(String zipFilePath, NewBookFunOLChildList childitem, String unitName, RelativeLayout lytProgressbar, final View v, final MyBook book, final String moduleId) {
        String temZipFilePath = zipFilePath.replace("LELstudentPic", "LELstudentUnit");
        String zipTitle = childitem.getEnName() + childitem.getVersion();
        if (childitem.getTemplateCode().equals("T015")) {
            temZipFilePath = temZipFilePath.replace("LELstudentUnit", "LELstudentPic");  //绘本要用
        } else {
            temZipFilePath = temZipFilePath.replace("LELstudentPic", "LELstudentUnit"); //其它用
        }
        String downPath = temZipFilePath + "/" + unitName + "/" + zipTitle;
        // StringTUtils.fileFind returns a list of path strings. The item counts as present only if
        // that list holds exactly downPath, so a new version number leads to a new download.
        List<String> fileList = StringTUtils.fileFind(temZipFilePath, unitName);
        final String downloadUrl = childitem.getZipUrl();
        // An item with no zip URL stops here with a toast, before any dialog or download is
        // started.
        if (TextUtils.isEmpty(childitem.getZipUrl())) {
            ToastUtils.showShort(context, "数据出错，请退出后重试！");
            return;
        }
        if (fileList.contains(downPath)) {
            Intent mIntent = null;
            // The package is already present, so the caller's progress layout is hidden before the
            // screen opens.
            if (lytProgressbar.getVisibility() == View.VISIBLE) {
                lytProgressbar.setVisibility(View.INVISIBLE);
            }
            if (childitem.getTemplateCode().equals("T013")) {  //阅读
                ReadDetailData readDetailData = new ReadDetailData();
                readDetailData.setBook(book);
                readDetailData.setModuleId(moduleId);
                readDetailData.setModuleCode(childitem.getModuleCode());
                readDetailData.setTemplateCode(childitem.getTemplateCode());
                mIntent = new Intent(context, ReadDeilFunActivity.class);
                mIntent.putExtra("ReadDetailData", readDetailData);
            } else if (childitem.getTemplateCode().equals("T014")) {//图片阅读 --PicDetailActivity
                // T014 gets only the zipFileName extra that is added below.
                mIntent = new Intent(context, PicDetailActivity.class);
            } else if (childitem.getTemplateCode().equals("T015")) { //绘本

                ApiPicBookOut out = new ApiPicBookOut();
                // bid is set to -1, and version reuses the same enName+version string that forms
                // zipTitle.
                out.setBid(-1);
                out.setPicBookImgUrl(childitem.getIcon());
                out.setVersion(childitem.getEnName() + childitem.getVersion());
                out.setPicBookName(unitName);
                // Which view was tapped picks the screen: the follow-read button gives
                // PicGayFollowActivity with type "PONUN", any other view gives
                // PicGayDetailActivity with type "READ".
                if (v.getId() == R.id.ivPicFllow) {
                    mIntent = new Intent(context, PicGayFollowActivity.class);
                    mIntent.putExtra("type", "PONUN");
                } else {
                    mIntent = new Intent(context, PicGayDetailActivity.class);
                    mIntent.putExtra("type", "READ");
                }
                mIntent.putExtra("ApiPicBook", out);
            }
            // The path is passed relative to the package folder, e.g. "Unit1/Read2".
            mIntent.putExtra("zipFileName", unitName + "/" + zipTitle);
            context.startActivity(mIntent);
        } else {
            // When the package is missing, a confirm dialog is shown and nothing downloads until
            // the user agrees. After a finished download, no screen is opened; the item must be
            // tapped again.
            CommomDialogText dialog = new CommomDialogText(context, R.style.Dialog_Fullscreen, context.getString(R.string.msg_confirm_to_download), new CommomDialogText.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                    if (confirm) {
                        downloadCommon.DownLoadAndDecZip(downPath, downloadUrl, new DownloadCommon.downloadCallback() {
                            @Override
                            public void onPrepPreExecute() {
                                // The tapped view stays unclickable while the download runs, so
                                // repeated taps cannot start a second download. Both the error and
                                // finish callbacks make it clickable again.
                                v.setClickable(false);
                                playOrCancleDialog(true);
                                // setDownProgress shows 100 minus its argument, so 0 here shows
                                // the bar full at 100%.
                                setDownProgress(0);
                            }

                            @Override
                            public void onProgressUpdate(int percent) {
                                setDownProgress(percent);
                            }

                            @Override
                            public void onProgressUpdateError() {
                                // On error the caller's progress layout is shown again if it was
                                // GONE, and the view can be tapped again to retry.
                                if (lytProgressbar.getVisibility() == View.GONE) {
                                    lytProgressbar.setVisibility(View.VISIBLE);
                                }
                                v.setClickable(true);
                                playOrCancleDialog(false);
                                setDownProgress(0);
                                ToastUtils.showShort(context, "下载异常，请稍后重试");


                            }

                            @Override
                            public void onPostExecute() {
                                // When download and unpack are done, the caller's layout is hidden
                                // and the overlay is reset.
                                lytProgressbar.setVisibility(View.GONE);
                                v.setClickable(true);
                                playOrCancleDialog(false);
                                setDownProgress(0);
                            }

                            @Override
                            public void onErrorMsg(String errorMsg) {

                            }
                        });
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Finds or downloads the zip package for a game or reading type and then calls OpenZipAndInto.
     * Types 2 and 5 use LELstudentUnit/<keyPath>, type 6 uses LELstudentUnit/tietie/<keyPath>, and
     * all other types use LELstudentUnit/game/<keyPath>, all under BOOKDOWNLOAD_PATH.
     */
    private void downLoadInfo(QueryTemplateOut queryTemplateOut, final int type, final CallBackUi callBackUi) {
        setDownloadUI(downProgressBar, tvProgress, rlProgressAll);
        String temZipFilePath;
        if (type == 2 || type == 5) {
            temZipFilePath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit/" + queryTemplateOut.getKeyPath();
        } else if (type == 6) {
            temZipFilePath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit/" + "tietie/" + queryTemplateOut.getKeyPath();
        } else {
            temZipFilePath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit/" + "game/" + queryTemplateOut.getKeyPath();
        }
        // Empty data ends here with a toast and no callback. IntoActivityByTemplateCode has
        // already reported true for these codes.
        if (queryTemplateOut.getList() == null || queryTemplateOut.getList().size() == 0) {
            ToastUtils.showShort(context, "数据异常，请稍后重试！");
            return;
        }
        String downloadUrl = queryTemplateOut.getList().get(0).getZipUrl();
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showShort(context, "数据异常， 请稍后重试！");
            return;
        }
        final String finalTemZipFilePath = temZipFilePath;
        // The URL must have a dot after its last slash; if not, substring throws.
        int startPoint = downloadUrl.lastIndexOf("/");
        int endPoint = downloadUrl.lastIndexOf(".");
        // The name keeps the leading slash and drops the extension, then adds the first item's
        // version. A URL ending "/b/colors.zip" with version "3" gives "/colors&3", so type 0 with
        // keyPath "k1" gives downPath BOOKDOWNLOAD_PATH + "LELstudentUnit/game/k1/colors&3".
        String zipFileName = downloadUrl.substring(startPoint, endPoint) + "&" + queryTemplateOut.getList().get(0).getVersion();
        final String downPath = finalTemZipFilePath + zipFileName;
        if (type != 4) {
            // This step runs on downPath before the existence check; type 4 skips it.
            StringTUtils.fileDeleteNOComFile(downPath);
        }
        // The listing is compared with the exact downPath string, so a changed version gives a
        // different name and a fresh download.
        List<String> files = StringTUtils.fileFind(finalTemZipFilePath, "");
        if (files.contains(downPath)) {  //已下载
            // The unpacked path is stored on the item so the opened screen receives it inside the
            // moduleCode extra.
            queryTemplateOut.setDownLoadPtah(downPath);
            OpenZipAndInto(type, queryTemplateOut, downPath, callBackUi);
        } else { //下载
            String downTips;
            if (type == 5) {
                downTips = context.getString(R.string.msg_dialog_download_hui_data);
            } else {
                downTips = context.getString(R.string.msg_dialog_download_game_data);
            }
            CommomDialogText dialog = new CommomDialogText(context, R.style.Dialog_Fullscreen, downTips, new CommomDialogText.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                    if (confirm) {
                        downloadCommon.DownLoadAndDecZip(downPath, downloadUrl, new DownloadCommon.downloadCallback() {
                            @Override
                            public void onPrepPreExecute() {
                                playOrCancleDialog(true);
                                // An argument of 100 shows the bar at 0% when the download starts.
                                setDownProgress(100);
                            }

                            @Override
                            public void onProgressUpdate(int percent) {
                                setDownProgress(percent);
                            }

                            @Override
                            public void onProgressUpdateError() {
                                playOrCancleDialog(false);
                                // On error the overlay is hidden and a toast is shown. The
                                // callback is not called, so the caller's last state stays true.
                                setDownProgress(100);
                                ToastUtils.showShort(context, "下载异常，请稍后重试");
                            }

                            @Override
                            public void onErrorMsg(String errorMsg) {

                            }

                            @Override
                            public void onPostExecute() {
                                playOrCancleDialog(false);
                                setDownProgress(100);
                                // After unpacking, the same steps run as when the package was
                                // already present.
                                queryTemplateOut.setDownLoadPtah(downPath);
                                OpenZipAndInto(type, queryTemplateOut, downPath, callBackUi);

                            }
                        });
                    } else {
                        // Declining the download reports true, so the caller knows no screen was
                        // opened.
                        callBackUi.callBackUiListener(true);
                    }
                }
            });
            dialog.show();
        }
    }

    //下载文件类型的文档
    private void downLoadFileInfo(final QueryTemplateOut templateOut, final CallBackUi callBackUi) {
        // Downloads a single document file as it is, with no unpacking, through commonRequest.
        // Within this class it is called only for T044, which replaces the moduleCode folder with
        // pdf/.
        setDownloadUI(downProgressBar, tvProgress, rlProgressAll);
        String temZipFilePath;
        temZipFilePath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit/" + "file/" + templateOut.getModuleCode();
        if (templateOut.getTemplateCode().equals("T044")) {
            temZipFilePath = lelConsts.BOOKDOWNLOAD_PATH + "pdf/";
        }
        if (templateOut.getList() == null || templateOut.getList().size() == 0) {
            ToastUtils.showShort(context, "数据异常，请稍后重试！");
            return;
        }
        String downloadUrl = templateOut.getList().get(0).getZipUrl();
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showShort(context, "数据异常， 请稍后重试！");
            return;
        }
        final String finalTemZipFilePath = temZipFilePath;
        int startPoint = downloadUrl.lastIndexOf("/");
        int endPoint = downloadUrl.lastIndexOf(".");
        // Unlike downLoadInfo, this name uses the item's own version and keeps the extension
        // separately in endStr. With the default folder, moduleCode "M1", a URL ending
        // "/guide.pdf" and version "2" give BOOKDOWNLOAD_PATH + "LELstudentUnit/file/M1/guide&2"
        // plus ".pdf".
        String zipFileName = downloadUrl.substring(startPoint, endPoint) + "&" + templateOut.getVersion();
        String downPath = finalTemZipFilePath + zipFileName;
        String endStr = downloadUrl.substring(downloadUrl.lastIndexOf("."));
        List<String> files = StringTUtils.fileFind(finalTemZipFilePath, "");
        if (files.contains(downPath + endStr)) {  //已下载
            templateOut.setDownLoadPtah(downPath + endStr);
            Intent mIntent;
            // Tablets get the landscape PDF screen and phones get the standard one. The same
            // choice is made again after a download.
            if (MyApplication.instance.isPad()) {
                mIntent = new Intent(context, OpenPdfLanActivity.class);
            } else {
                mIntent = new Intent(context, OpenPdfActivity.class);
            }
            mIntent.putExtra("filePathOpenData", downPath + endStr);
            context.startActivity(mIntent);
        } else { //下载
            if (commonRequest == null) {
                commonRequest = lelCommonRequest.getInstance();
            }
            playOrCancleDialog(true);
            // The file is saved in the folder under the built name with its extension, so the
            // existence check above finds it next time.
            commonRequest.download(downloadUrl, finalTemZipFilePath, zipFileName + endStr, new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(final File file) {
                    playOrCancleDialog(false);
                    // The context and the callback are checked for null here before use.
                    if (context == null) {
                        return;
                    }
                    Intent mIntent;
                    if (MyApplication.instance.isPad()) {
                        mIntent = new Intent(context, OpenPdfLanActivity.class);
                    } else {
                        mIntent = new Intent(context, OpenPdfActivity.class);
                    }
                    mIntent.putExtra("filePathOpenData", file.getAbsolutePath());
                    context.startActivity(mIntent);
                    if (callBackUi == null) {
                        return;
                    }
                    callBackUi.callBackUiListener(false);
                }

                @Override
                public void onDownloading(int progress) {
                    // Unlike setDownProgress, this listener shows the value as it is received,
                    // without the 100-minus step.
                    if (downProgressBar == null) {
                        return;
                    }
                    downProgressBar.setProgress(progress);
                    tvProgress.setText(progress + "%");
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    // On failure the display goes back to 0% and the overlay is hidden. No toast
                    // is shown and no callback is made.
                    if (downProgressBar == null) {
                        playOrCancleDialog(false);
                        return;
                    }
                    downProgressBar.setProgress(0);
                    tvProgress.setText("0%");
                    playOrCancleDialog(false);
                }
            });
        }
    }

    /**
     * Opens a book file in PdfPicViewActivity, downloading it first if needed. The source URL
     * comes from the item's downLoadPtah field, and the local name is keyPath&version with no
     * extension, e.g. moduleCode "M2", keyPath "book7" and version "1" give BOOKDOWNLOAD_PATH +
     * "LELstudentUnit/file/M2/book7&1".
     */
    private void downLoadFileInfoByBook(final QueryTemplateOut templateOut, final CallBackUi callBackUi) {
        setDownloadUI(downProgressBar, tvProgress, rlProgressAll);
        String temZipFilePath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit/file/" + templateOut.getModuleCode();
        String downloadUrl = templateOut.getDownLoadPtah();
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showShort(context, "数据异常， 请稍后重试！");
            return;
        }
        String downPath = temZipFilePath + "/" + templateOut.getKeyPath() + "&" + templateOut.getVersion();
        List<String> files = StringTUtils.fileFind(temZipFilePath, "");
        if (files.contains(downPath)) {  //已下载
            Intent mIntent = new Intent(context, PdfPicViewActivity.class);
            mIntent.putExtra("filePathOpenData", downPath);
            context.startActivity(mIntent);
        } else { //下载
            if (commonRequest == null) {
                commonRequest = lelCommonRequest.getInstance();
            }
            playOrCancleDialog(true);
            commonRequest.download(downloadUrl, temZipFilePath, templateOut.getKeyPath() + "&" + templateOut.getVersion(), new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(final File file) {
                    playOrCancleDialog(false);
                    Intent mIntent = new Intent(context, PdfPicViewActivity.class);
                    mIntent.putExtra("filePathOpenData", file.getAbsolutePath());
                    context.startActivity(mIntent);
                    // callBackUi is used here without a null check, so callers must pass one.
                    callBackUi.callBackUiListener(false);
                }

                @Override
                public void onDownloading(int progress) {
                    if (downProgressBar == null) {
                        return;
                    }
                    downProgressBar.setProgress(progress);
                    tvProgress.setText(progress + "%");
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    if (downProgressBar == null) {
                        playOrCancleDialog(false);
                        return;
                    }
                    downProgressBar.setProgress(0);
                    tvProgress.setText("0%");
                    playOrCancleDialog(false);
                }
            });
        }
    }

    /********************打开已解压的文件并进入对应页面********************/
    final void OpenZipAndInto(int type, QueryTemplateOut queryTemplateOut, String filePath, CallBackUi callBackUi) {
        // Maps the type chosen in IntoActivityByTemplateCode to its screen: 0 MagicDiscoloration,
        // 1 PickDifferent, 2 ChosePic, 3 ReadDeilFun, 4 FindGame, 5 PicbookDetail, 6 StickerGame.
        // Any other type leaves mIntent null, so the putExtra below would throw; type must
        // therefore be 0 to 6.
        Intent mIntent = null;
        if (type == 0) {
            mIntent = new Intent(context, MagicDiscolorationActivity.class);
        } else if (type == 1) {
            mIntent = new Intent(context, PickDifferentActivity.class);
        } else if (type == 2) {
            mIntent = new Intent(context, ChosePicActivity.class);
        } else if (type == 3) {
            mIntent = new Intent(context, ReadDeilFunActivity.class);
            // Only the reading screen receives the unpacked path as its own extra, together with a
            // ReadDetailData built from the item. The module id is turned into a String by joining
            // it to "".
            mIntent.putExtra("zipFilePath", filePath);
            ReadDetailData rdData = new ReadDetailData();
            rdData.setModuleCode(queryTemplateOut.getModuleCode());
            rdData.setUnitCode(queryTemplateOut.getUnitCode());
            rdData.setTemplateCode(queryTemplateOut.getTemplateCode());
            rdData.setUnitId(queryTemplateOut.getUnitId());
            rdData.setBook(queryTemplateOut.getBook());
            rdData.setModuleId("" + queryTemplateOut.getModuleId());
            rdData.setStaus(queryTemplateOut.getStaus());
            mIntent.putExtra("ReadDetailData", rdData);
        } else if (type == 4) {
            mIntent = new Intent(context, FindGameActivity.class);
        } else if (type == 5) {
            mIntent = new Intent(context, PicbookDetailActivity.class);
        } else if (type == 6) {
            mIntent = new Intent(context, StickerGameActivity.class);
        }
        // Every type also receives the item, whose downLoadPtah the caller has just set to the
        // unpacked path.
        mIntent.putExtra("moduleCode", queryTemplateOut);
        context.startActivity(mIntent);
        callBackUi.callBackUiListener(false);
    }

    /**
     * Shows the complement of the value given, e.g. 30 shows 70% and 100 shows 0%. Nothing happens
     * until a bar has been set through setDownloadUI.
     */
    public void setDownProgress(int downloadPer) {
        if (downProgressBar == null) {
            return;
        }
        downProgressBar.setProgress(100 - downloadPer);
        tvProgress.setText((100 - downloadPer) + "%");
    }

    /**
     * Shows or hides the full progress overlay. It does nothing when no overlay has been set.
     */
    final void playOrCancleDialog(boolean visiable) {
        if (rlProgressAll == null) {
            return;
        }
        if (visiable) {
            rlProgressAll.setVisibility(View.VISIBLE);
        } else {
            rlProgressAll.setVisibility(View.GONE);
        }
    }

    /**
     * The owner should call this before starting any download; without it, every progress update
     * and overlay change is skipped by the null checks.
     */
    public void setDownloadUI(ProgressBar downProgressBar, TextView tvProgress, RelativeLayout rlProgressAll) {
        this.downProgressBar = downProgressBar;
        this.tvProgress = tvProgress;
        this.rlProgressAll = rlProgressAll;
    }

    /**
     * Only the DownloadCommon zip task is cancelled. Downloads started through commonRequest are
     * not stopped here.
     */
    public void OnDestroyDownLoad() {
        if (downloadCommon == null) {
            return;
        }
        downloadCommon.CancaleTask();
    }

}
