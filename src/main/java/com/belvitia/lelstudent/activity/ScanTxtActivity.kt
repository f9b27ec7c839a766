/*
 * Reads an alphanumeric code from the live rear-camera preview or from a photo picked in the
 * album, using ML Kit's Latin text recognizer, and opens the add-book screen with the first code
 * it accepts. setActivity builds the recognizer and the button handlers, creates a single-thread
 * executor and then binds a preview and an image-analysis use case to this activity's lifecycle.
 * Each camera frame goes through ImageAnalyzer, which keeps the last non-empty text and a repeat
 * counter in activity fields so that a code must appear on several frames before it is accepted.
 * The album route loads the chosen file as a bitmap through Glide and runs the same recognizer
 * once. Both routes end in intoShowUi, which finishes this activity, and onDestroy then releases
 * the recognizer and the executor.
 */
package com.belvitia.lelstudent.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.book.LelAddBookActivity
import com.belvitia.lelstudent.activity.book.LelAddBookLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.utils.GlideEngine
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.constant.Type
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern

/**
 *   desc   : 通过相机预览或相册图片识别文本编码
 */
open class ScanTxtActivity : BasisActivity() {

    /**
     * Runs the image analyzer, so camera frames are analyzed one at a time off the main thread;
     * created in setActivity before startCamera needs it.
     */
    private lateinit var executor: ExecutorService
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private var textRecognizer: com.google.mlkit.vision.text.TextRecognizer? = null

    /**
     * Camera-path state shared between successive frames: the last non-empty text seen and how
     * many frames in a row produced it.
     */
    private var lastRecognizedText: String = ""
    private var sameTextCount: Int = 0
    /**
     * With 3, a code is only considered after three consecutive non-empty frames returned exactly
     * the same text.
     */
    private val recognitionThreshold = 3 //连续识别到相同文本的次数阈值

    private var lastRecognizedPhotoText: String = ""
    private var sameTextPhotoCount: Int = 0

    /**
     * Accepts only uppercase letters and digits and needs at least one of each, so "AB123456789"
     * matches while "12345678901" (no letter) and "ABCDEFGHIJK" (no digit) do not.
     */
    private val pattern = "^(?=.*[A-Z])(?=.*\\d)[A-Z0-9]+\$"


    override fun setlayoutResID(): Int {
        // Tablet devices get the landscape layout; both layouts must define the view ids looked up
        // below.
        return if (MyApplication.instance.isPad()) R.layout.activity_scan_txt_lan else R.layout.activity_scan_txt
    }

    override fun setActivity() {
        setFullScreen()

        initRecognizer()
        setListener()

        // The executor must exist before startCamera's listener calls setAnalyzer with it.
        executor = Executors.newSingleThreadExecutor()
        startCamera()
    }

    override fun onClick(v: View, vid: Int) {
    }

    private fun initRecognizer() {
        textRecognizer =
            TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    }

    private fun setListener() {
        findViewById<LinearLayout>(R.id.llSweepBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSweepACode).setOnClickListener {
            // Switches to the code-scanning screen with no transition animation and closes this
            // one, so the two scan modes replace each other rather than stacking.
            val intent = if (mApplication.isPad()) SweepAddLanActivity::class.java else SweepAddActivity::class.java
            LaunchUtil.getInstance(mContext, intent).launch()
            overridePendingTransition(0, 0)
            finish()
        }

        findViewById<TextView>(R.id.tvAddTitleInfo).setOnClickListener {
            val intent = if (mApplication.isPad()) LelAddBookLanActivity::class.java else LelAddBookActivity::class.java
            LaunchUtil.getInstance(mContext, intent).launch()
        }

        findViewById<TextView>(R.id.tvAuthentication).setOnClickListener {
            getWebActivityIntent(mContext, lelConsts.AUTHENTICATION)
        }

        findViewById<TextView>(R.id.tvPhoto).setOnClickListener {
            enterAlbum()
        }

    }

    private fun startCamera() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener({
            // The listener only runs once the future has completed, so get() returns without
            // blocking the main thread.
            val cameraProvider = cameraProviderFuture.get()

            // 创建预览用例
            val preview = Preview.Builder().build()
            val previewView = findViewById<PreviewView>(R.id.previewView)

            preview.setSurfaceProvider(previewView.surfaceProvider)

            // 创建图像分析用例
            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(Size(1280, 720)) // 设置分辨率
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()

            imageAnalysis.setAnalyzer(executor, ImageAnalyzer())

            // 选择后置摄像头
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            try {
                // 绑定用例到 Lifecycle
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    imageAnalysis
                )
            } catch (e: Exception) {
                // 绑定失败时提示
                LogUtil.e("ScanTxt", "绑定失败: ${e.message}")
                ToastUtils.showShort(mContext, getString(R.string.shibiesb) + e.message)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    inner class ImageAnalyzer : ImageAnalysis.Analyzer {
        override fun analyze(imageProxy: ImageProxy) {
            val mediaImage = imageProxy.image
            if (mediaImage != null) {

                val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

                // The proxy is closed only in the complete listener, after recognition has
                // finished with the frame, whether it succeeded or failed.
                textRecognizer?.process(image)!!
                    .addOnSuccessListener { visionText ->
                        // 处理识别到的文本
                        val recognizedText = extractTextInFocusBox(visionText)
                        LogUtil.e("ScanTxt", "焦点框内的文本: $recognizedText")

                        // Empty results leave the counter and last text untouched, so a blank
                        // frame between two matching frames does not break the streak.
                        if (recognizedText.length > 0 ){
                            if (recognizedText == lastRecognizedText) {
                                sameTextCount++
                            } else {
                                // A different text restarts the streak at 1 and becomes the new
                                // reference, e.g. "A1", "A1", "B2" leaves the count at 1 for "B2".
                                sameTextCount = 1
                                lastRecognizedText = recognizedText
                            }

                            if (sameTextCount >= recognitionThreshold) {
                                // The counter is reset before the pattern check, so a text that
                                // keeps failing the check is retried only after three more
                                // identical frames.
                                sameTextCount = 0

                                val isMatch = Pattern.matches(pattern, recognizedText)

                                // The camera path accepts 11 or more characters. The album path
                                // does the same.
                                if (recognizedText.length >= 11 && isMatch) {
                                    runOnUiThread {
                                        // The isFinishing check stops later frames that also reach
                                        // the threshold from starting the add-book screen a second
                                        // time.
                                        if (!isFinishing) intoShowUi(recognizedText)
                                    }
                                }
                            }
                        }
                    }
                    .addOnFailureListener { e ->
                        // 处理识别失败
                        LogUtil.e("ScanTxt", "识别失败: ${e.message}")
                    }.addOnCompleteListener {
                        imageProxy.close()
                    }
            } else {
                imageProxy.close()
            }
        }

        private fun calculateFocusRect(imageProxy: ImageProxy): Rect {
            val imageWidth = imageProxy.width
            val imageHeight = imageProxy.height


            val focusBoxLocation = IntArray(2)
            findViewById<View>(R.id.focusBox).getLocationOnScreen(focusBoxLocation)

            // 转换焦点框坐标到图像坐标系
            val previewView = findViewById<PreviewView>(R.id.previewView)
            val scaleX = imageWidth.toFloat() / previewView.width
            val scaleY = imageHeight.toFloat() / previewView.height

            val left = (focusBoxLocation[0].times(scaleX)).toInt()
            val top = (focusBoxLocation[1].times(scaleY)).toInt()
            val right = ((focusBoxLocation[0] + findViewById<View>(R.id.focusBox).width) * scaleX).toInt()
            val bottom = ((focusBoxLocation[1] + findViewById<View>(R.id.focusBox).height) * scaleY).toInt()

            return Rect(left, top, right, bottom)
        }
    }

    /**
     * Takes only the last text block ML Kit returns, not the whole frame, and normalizes it;
     * returns an empty string when no block was found.
     */
    private fun extractTextInFocusBox(visionText: Text): String {
        var text = ""

        if (visionText.textBlocks.isNotNullOrEmpty()){
            val lastBlock = visionText.textBlocks[visionText.textBlocks.size - 1]
            // Spaces are removed and letters uppercased so "ab 12 34" becomes "AB1234" before it
            // is compared with earlier frames and matched against the pattern.
            val blockText = lastBlock.text.trim().replace(" ", "").uppercase(Locale.getDefault())
            text = blockText
        }

        return text
    }

    private fun extractTextPhotoInFocusBox(visionText: Text): String {
        var matchingText = ""

        if (visionText.textBlocks.isNotNullOrEmpty()){
            // The first block that has at least 11 characters and matches the pattern wins. An
            // empty string means no block qualified.
            for (block in visionText.textBlocks) {
                // Same normalization as the camera path, so both routes apply the pattern to
                // comparable strings.
                val blockText = block.text.trim().replace(" ", "").uppercase(Locale.getDefault())

                val isMatch = Pattern.matches(pattern, blockText)

                if (blockText.length >= 11 && isMatch) {
                    matchingText = blockText
                    return matchingText
                }
            }
        }

        return matchingText
    }

    /**
     * 进入相册
     */
    private fun enterAlbum() {
        // Opens the image picker with puzzle and clean menus turned off; the result arrives in
        // onResult below.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
            .filter(*Type.image())
            .setCapture("IMAGE")
            .setPuzzleMenu(false) //去除拼图功能
            .setCleanMenu(false) //去除清除功能
            .start(object : SelectCallback() {
                override fun onResult(
                    photos: ArrayList<Photo>,
                    paths: ArrayList<String>,
                    isOriginal: Boolean
                ) {
                    // A cancelled or empty selection returns without doing anything.
                    if (paths.isEmpty()) {
                        return
                    }
                    // Only the first selected path is used, even if several photos were picked.
                    val path = paths[0]
                    if (!TextUtils.isEmpty(path)) {
                        // Glide decodes the file into a Bitmap, and recognition starts only if the
                        // decoded bitmap is non-null.
                        Glide.with(mContext)
                            .load(path)
                            .asBitmap()
                            .into(object : SimpleTarget<Bitmap?>() {
                                override fun onResourceReady(
                                    resource: Bitmap?,
                                    glideAnimation: GlideAnimation<in Bitmap?>?
                                ) {
                                    if (resource != null) {
                                        recognizeImageFromBitmap(resource)
                                    }
                                }
                            })
                    } else {
                        ToastUtils.showShort(mContext, getString(R.string.msg_error_img_url))
                    }
                }
            })
    }

    /**
     * 从Bitmap识别图像
     */
    private fun recognizeImageFromBitmap(bitmap: Bitmap) {
        // The loading indicator shown here is dismissed in both the success and the failure
        // listener.
        showLoading()

        // Rotation 0 tells the recognizer the bitmap is already upright.
        val image = InputImage.fromBitmap(bitmap, 0)

        textRecognizer?.process(image)!!
            .addOnSuccessListener { visionText ->
                // 处理识别到的文本
                val photoRecognizedText =  extractTextPhotoInFocusBox(visionText)
                LogUtil.e("ScanTxtPhoto", "焦点框内的文本: $photoRecognizedText")

                runOnUiThread {
                    // When no block qualifies, only the loading indicator is dismissed and no
                    // message is shown.
                    if (photoRecognizedText.length > 0){
                        intoShowUi(photoRecognizedText)
                    }
                    dismissLoading()
                }

            }
            .addOnFailureListener { e ->
                runOnUiThread {
                    dismissLoading()
                    ToastUtils.showShort(mContext, getString(R.string.shibiesb) + e.message)
                }
            }
    }

    private fun intoShowUi(
        photoRecognizedText: String?
    ) {
        val intent = if (mApplication.isPad()) Intent(mContext, LelAddBookLanActivity::class.java) else Intent(mContext,
            LelAddBookActivity::class.java)
        // The recognized code is passed under the "AddBookData" extra, the key the add-book screen
        // must read.
        intent.putExtra("AddBookData", photoRecognizedText)
        startActivity(intent)
        // Finishing removes the scanner from the back stack, so returning from the add-book screen
        // does not resume scanning.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closing the recognizer and shutting the executor down releases ML Kit and the analysis
        // thread when the activity ends.
        textRecognizer?.close()
        executor.shutdown()
    }

    override fun addLottieLoading(): Boolean {
        return  true
    }


}
