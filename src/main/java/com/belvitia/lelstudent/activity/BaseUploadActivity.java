/*
 * Records study time for learning screens and uploads it through UploadLearn. onCreate takes the
 * book, module code and template code from the "moduleCode" template extra, or from the
 * "moduleInfo" extra if that is absent, and stores a millisecond start time. UpLoadLearnByTyple
 * sends either the start and end times or a page number, and onDestroy stamps the end time before
 * sending the leave upload.
 */
package com.belvitia.lelstudent.activity;

import android.os.Bundle;

import com.belvitia.lelstudent.entity.book.ModuleInfo;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.UploadLearn;

public class BaseUploadActivity extends BaseActivity {


    //学习记录上传
    protected UploadLearn uploadLearn;
    //module标识
    protected String modeCode;
    //教程
    protected MyBook book;
    //开始学习时间、结束学习时间
    protected String learnStar, learnEnd;
    protected QueryTemplateOut queryTemplateOut;//点内容模板
    protected ModuleInfo queryDataOut;//点页面的queryDataOut
    protected String templateCode;
    protected lelCommonRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        queryDataOut = (ModuleInfo) getIntent().getSerializableExtra("moduleInfo");
        // The template extra takes priority; if neither extra is present, book stays null and
        // uploading is disabled for the whole screen.
        if (queryTemplateOut != null) {
            book = queryTemplateOut.getBook();
            modeCode = queryTemplateOut.getModuleCode();
            templateCode = queryTemplateOut.getTemplateCode();
        } else if (queryDataOut != null) {
            book = queryDataOut.getBook();
            modeCode = queryDataOut.getPageOut().getModuleCode();
            templateCode = queryDataOut.getPageOut().getTemplateCode();
        }

        request = lelCommonRequest.getInstance();
        // Without a book, uploadLearn and learnStar stay null, which is why UpLoadLearnByTyple
        // returns early on a null book.
        if (book == null) {
            return;
        }
        learnStar = String.valueOf(System.currentTimeMillis());
        uploadLearn = new UploadLearn(request, this);
    }

    /**
     * @param studyBehavior 0点击返回键上传   1离开界面上传  2点击上一页上传  3点击下一页上传
     * @param num           页数 默认 0
     */
    protected void UpLoadLearnByTyple(int studyBehavior, int num) {
        if (book == null) {
            return;
        }
        // Only the leave type (1) sends the start and end times, with page 0; every other type
        // sends empty times and the given page.
        if (studyBehavior ==1){
            uploadLearn.UplaodInfo(book.getBookId(), modeCode, learnEnd, learnStar, studyBehavior, templateCode, 0);
        }else {
            uploadLearn.UplaodInfo(book.getBookId(), modeCode, "", "", studyBehavior, templateCode, num);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //离开界面
        learnEnd = String.valueOf(System.currentTimeMillis());
        UpLoadLearnByTyple(1, 0);
    }
}
