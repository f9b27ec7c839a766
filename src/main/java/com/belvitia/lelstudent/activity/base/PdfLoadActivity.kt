/*
 * Shows a PDF inside the activity with the PDFView widget, using a URL, a file name, a layout
 * mode, a right-hand label and a title read from intent extras. setActivity builds a local path
 * under the download folder, sets up the header, and then either opens a file already on disk or
 * starts a download. The download listener callbacks finish that path by opening the file or
 * showing a toast. pdfPtah is shared state: setActivity extends it twice, and displayFromLocal,
 * onSuccess and onClick read the final value, so they depend on setActivity having run to its end.
 */
package com.belvitia.lelstudent.activity.base

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import com.blankj.utilcode.util.UriUtils
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.downutil.DownloadFile
import com.belvitia.lelstudent.utils.downutil.DownloadFileUrlConnectionImpl
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import kotlinx.android.synthetic.main.activity_pdf_load.*
import java.io.File

/**
 *  采用第三方开源控件 PDFView
 */
open class PdfLoadActivity : BasisActivity(), DownloadFile.Listener, OnPageChangeListener,
    OnPageErrorListener, OnLoadCompleteListener {
    override fun addLottieLoading(): Boolean {
        return true
    }
    override fun setlayoutResID(): Int {
        return R.layout.activity_pdf_load
    }
    
    private var pdfUrl:String? = null
    private var pdfFileName:String? = null
    private var pdfTitle:String? = null
    /**
     * Read with a default of 0, so a caller that omits the extra gets the title-bar layout.
     */
    private var intoType:Int=0
    
    // 0 带标题栏 返回; 1透明背景 打印和关闭
    private var rightText:String? = null
    
    /**
     * Starts as the base download folder; setActivity appends the file-name extra and then the
     * URL's last segment.
     */
    private var pdfPtah = lelConsts.BOOKDOWNLOAD_PATH + "lepResouse/downloadpdf/"
    
    override fun setActivity() {
        pdfUrl = intent.getStringExtra("PDFLoadUrlData")
        pdfFileName = intent.getStringExtra("PDFLoadFileResourcesName")
        intoType = intent.getIntExtra("PDFLoadIntoType",0);
        rightText = intent.getStringExtra("PDFLoadRightTitle")
        pdfTitle = intent.getStringExtra("PDFLoadTitleData")
        
        // The base is kept before any appending, so both containment checks compare against the
        // original download folder.
        val pdfBasePath = pdfPtah
        // The name is joined with no separator, so a name meant as a subfolder needs its own
        // trailing slash, e.g. "lesson/" plus "a.pdf" gives ".../downloadpdf/lesson/a.pdf".
        if (pdfFileName.isNotNullOrEmpty()) {
            pdfPtah = "$pdfPtah${pdfFileName}"
        }
        // Rejects a file-name extra whose resolved path leaves the download folder, such as one
        // built with "../".
        if (!isInsideFolder(pdfBasePath, pdfPtah)) {
            toast(getString(R.string.msg_data_error))
            return
        }
        
        // A missing URL stops here, before any header setup or download.
        if(pdfUrl.isNullOrEmpty()){
            toast(getString(R.string.msg_data_error))
            return
        }
        
        if(intoType == 0){
            rlTopTitle.visibility = View.VISIBLE
            ivClose.visibility = View.GONE
            if(pdfTitle.isNotNullOrEmpty()){
                tvPdfLoadTitle.text = pdfTitle
            }else{
                tvPdfLoadTitle.text = ""
            }
            rlTopTitle.visibility = View.VISIBLE
        }else{
            rlTopTitle.visibility = View.GONE
            ivClose.visibility = View.VISIBLE
        }
        
       
        
        // The button appears only when a label was passed; onClick later uses that label to choose
        // between sharing and the path dialog.
        if (rightText.isNotNullOrEmpty()) {
            tvPdfDown.visibility = View.VISIBLE
            tvPdfDown.text = rightText
        } else {
            tvPdfDown.visibility = View.GONE
        }
        
        lelConsts.CREAT_PATH(pdfPtah)
        
        // 本地已有该文件则直接加载，否则先下载
        val list =  StringTUtils.fileFind(pdfPtah,"")
        
        pdfUrl?.let {
            val noffix =  it.substring(it.lastIndexOf("/")+1)
            pdfPtah = "$pdfPtah$noffix"
        }
        // Checked again because the URL segment is also appended to the path.
        if (!isInsideFolder(pdfBasePath, pdfPtah)) {
            toast(getString(R.string.msg_data_error))
            return
        }
        // The local copy is used only if fileFind's result holds the exact final path string;
        // otherwise the file is downloaded to that same path.
        if(list.contains(pdfPtah)){
            displayFromLocal()
        }else{
            // The loading indicator stays up until onSuccess or onFailure dismisses it.
            showLoading(getString(R.string.jiazaizhong))
            downloadUtitl.download(pdfUrl,pdfPtah)
        }
    }
    
    
    
    /**
     * Created on first use in setActivity, so the no-argument Handler binds to that thread's
     * looper and this activity receives the listener callbacks.
     */
    private val downloadUtitl: DownloadFileUrlConnectionImpl by lazy{ DownloadFileUrlConnectionImpl(mContext, Handler(), this) }
    
    /**
     * canonicalPath resolves ".." and symlinks first; the separator suffix stops a sibling such as
     * "/a/pdfx/f" matching the base "/a/pdf".
     */
    private fun isInsideFolder(base: String, path: String): Boolean {
        val baseDir = File(base).canonicalPath
        val target = File(path).canonicalPath
        return target == baseDir || target.startsWith(baseDir + File.separator)
    }
    
    /**
     * 加载pdf 永远从本地读取 加载路径判断 判断逻辑在外面 即 是否需要从网络下载
     */
    private fun displayFromLocal(){
        // Always opens at page 0 and registers this activity for page-change, load-complete and
        // page-error callbacks.
        pdfOpenPage.fromFile(File(pdfPtah)).defaultPage(0).onPageChange(this).enableAnnotationRendering(true).onLoad(this).autoSpacing(true).onPageError(this).load()
    }
    override fun onClick(v: View, vid: Int) {
        if (vid == com.melvivik.lelstudent.R.id.ivClose || vid == R.id.ivPdfLoadBack) {
            finish()
        }else if(vid == com.melvivik.lelstudent.R.id.tvPdfDown){
            val tvtext = tvPdfDown.text.toString()
            // Sharing happens only when the label is exactly "打印"; any other label opens a dialog
            // that shows the local path.
            if(tvtext == "打印"){
                // The read-permission flag below lets the receiving app open this Uri.
                val uri: Uri = UriUtils.file2Uri(File(pdfPtah))
    
                // 创建一个Intent对象，指定Intent的动作为发送操作
                val shareIntent = Intent(Intent.ACTION_SEND)
    
                // 添加授权标志
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    
                // 将文件添加到Intent中
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
    
                // 设置文件的标题
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, pdfFileName)
    
                // 设置文件的MIME类型
                shareIntent.type = "application/pdf"
    
                // 检查是否有WPS或其他PDF程序可供分享
                val resInfoList = packageManager.queryIntentActivities(shareIntent, 0)
                // An empty query result means no app can receive a PDF share, so a toast is shown
                // and no chooser opens.
                if (resInfoList != null && !resInfoList.isEmpty()) {
                    // 如果存在WPS或其他PDF程序，就选择一个程序来分享文件
                    val chooserIntent = Intent.createChooser(shareIntent, "分享该文件")
                    startActivity(chooserIntent)
                } else {
                    // 如果不存在WPS或其他PDF程序，就提示用户没有可用的PDF程序
                    ToastUtils.showShort(mContext, "没有找到可阅读PDF程序")
                }
            }else{
                // The listener dismisses the dialog whatever the confirm value is.
                val commomDialog= CommomDialogText(mContext, R.style.dialog, true, pdfPtah,
                    CommomDialogText.OnCloseListener { dialog, confirm ->
                        dialog.dismiss()
                    }
                )
                commomDialog.show()
            }
        }
    }
    
    override fun onPageChanged(page: Int, pageCount: Int) {
    
    }
    
    /**
     * The url and destination arguments are ignored; the file is opened from pdfPtah, which was
     * the download target.
     */
    override fun onSuccess(url: String?, destinationPath: String?) {
        dismissLoading()
        displayFromLocal()
    }
    
    override fun onFailure(e: Exception?) {
        toast(getString(R.string.jiazaiziyuanshibai))
        dismissLoading()
    }
    
    override fun onProgressUpdate(progress: Int, total: Int) {
        // Integer division, e.g. 300 of 1200 gives 25, shown as the loading text plus "25%".
        val prog = progress * 100 / total
        showLoading(getString(R.string.jiazaizhong)+"$prog%")
    }
    
    override fun loadComplete(nbPages: Int) {
    
    }
    
    /**
     * Called for each page that fails to render, so several failing pages give several toasts.
     */
    override fun onPageError(page: Int, t: Throwable?) {
        toast(getString(R.string.jiazaiziyuanshibai))
    }
}
