package com.belvitia.lelstudent.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.event.GetUnReadMsgCountEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

// ---------------------------------------------------------------- checks

/**
 * True for a value that holds something: a non-empty text, collection, map, array or JSON
 * object or array; any other non-null value counts as holding something.
 */
@OptIn(ExperimentalContracts::class)
fun Any?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return when (this) {
        null -> false
        is CharSequence -> isNotEmpty()
        is Collection<*> -> isNotEmpty()
        is Map<*, *> -> isNotEmpty()
        is Array<*> -> isNotEmpty()
        is JSONObject -> length() > 0
        is JSONArray -> length() > 0
        is com.alibaba.fastjson.JSONObject -> isNotEmpty()
        is com.alibaba.fastjson.JSONArray -> isNotEmpty()
        else -> true
    }
}

@OptIn(ExperimentalContracts::class)
@JvmName("isNotNullOrEmptyOf")
fun isNotNullOrEmpty(value: Any?): Boolean {
    contract { returns(true) implies (value != null) }
    return value.isNotNullOrEmpty()
}

/** True for a text with something besides white space. */
@OptIn(ExperimentalContracts::class)
fun CharSequence?.isNotNullOrBlank(): Boolean {
    contract { returns(true) implies (this@isNotNullOrBlank != null) }
    return this != null && this.isNotBlank()
}

@OptIn(ExperimentalContracts::class)
@JvmName("isNotNullOrBlankOf")
fun isNotNullOrBlank(value: CharSequence?): Boolean {
    contract { returns(true) implies (value != null) }
    return value.isNotNullOrBlank()
}

// ---------------------------------------------------------------- toasts and threads

fun Context.toast(msg: CharSequence?) {
    ToastUtils.showShort(this, msg?.toString())
}

fun Fragment.toast(msg: CharSequence?) {
    context?.toast(msg)
}

/** A toast from a context or a fragment. */
fun toast(owner: Any?, msg: CharSequence?) {
    when (owner) {
        is Context -> owner.toast(msg)
        is Fragment -> owner.toast(msg)
    }
}

/** Runs on the main thread of the fragment's activity; nothing when it is detached. */
fun Fragment.runOnUiThread(action: Runnable) {
    activity?.runOnUiThread(action)
}

@JvmName("runOnUiThreadOf")
fun runOnUiThread(fragment: Fragment, action: Runnable) {
    fragment.runOnUiThread(action)
}

// ---------------------------------------------------------------- EventBus

/** Posts an event on the default EventBus. */
fun Any.eventBusPost(event: Any) {
    EventBus.getDefault().post(event)
}

@JvmName("eventBusPostOf")
fun eventBusPost(sender: Any?, event: Any) {
    EventBus.getDefault().post(event)
}

/** Registers the owner's @Subscribe methods for as long as it lives. */
fun addEventBus(owner: LifecycleOwner) {
    owner.lifecycle.addObserver(EventBusUtil(owner))
}

/** Asks the screens to refresh the unread message count (GetUnReadMsgCountEvent). */
@JvmOverloads
fun getUnReadMsgCount(context: Context? = null) {
    EventBus.getDefault().post(GetUnReadMsgCountEvent())
}

// ---------------------------------------------------------------- text

/** 0 → "A", 1 → "B", … */
fun Int.covertLetter(): String = ('A' + this).toString()

@JvmName("covertLetterOf")
fun covertLetter(index: Int): String = index.covertLetter()

/** A number in words for the Chinese languages (1 → "一"), in digits otherwise. */
fun Context.changeNum(number: Int): String {
    if (AppUtils.getSysTemLalanguage(this) == "en" || number !in 1..99) return number.toString()
    val digits = "零一二三四五六七八九"
    val tens = number / 10
    val ones = number % 10
    val prefix = when (tens) {
        0 -> ""
        1 -> "十"
        else -> digits[tens] + "十"
    }
    return prefix + if (ones == 0 && tens > 0) "" else digits[ones].toString()
}

/** Appends to the builder and returns it. */
fun StringBuilder.plus(value: Any?): StringBuilder = append(value)

/** A number in [pattern] (e.g. "0.0#"). */
fun getNoMoreThanTwoDigits(value: Double, pattern: String): String = DecimalFormat(pattern).format(value)

/** Audio sent as hex text, back to bytes. */
fun String.hexStringToByteArray(): ByteArray {
    val text = trim()
    val out = ByteArray(text.length / 2)
    for (i in out.indices) {
        out[i] = ((Character.digit(text[i * 2], 16) shl 4) + Character.digit(text[i * 2 + 1], 16)).toByte()
    }
    return out
}

/** Stars (0 to 3) for a score out of 100. */
fun Number.getStarByScore(): Int {
    val score = toDouble()
    return when {
        score >= 85 -> 3
        score >= 60 -> 2
        score > 0 -> 1
        else -> 0
    }
}

@JvmName("getStarByScoreOf")
fun getStarByScore(score: Number?): Int = score?.getStarByScore() ?: 0

/** Stars (0 to 3) for a grammar practice accuracy: all right 3, from 60 % 2, any right 1. */
fun getStarByScoreGra5(accuracy: Int): Int = when {
    accuracy >= 100 -> 3
    accuracy >= 60 -> 2
    accuracy > 0 -> 1
    else -> 0
}

// ---------------------------------------------------------------- views

/**
 * The floating tip over an input: shown (and the field's hint cleared) while [show], else
 * hidden with the tip's text back as the hint.
 */
fun EditText.hintShowAndHide(tip: TextView, show: Boolean) {
    tip.visibility = if (show) View.VISIBLE else View.INVISIBLE
    hint = if (show) "" else tip.text
}

@JvmName("hintShowAndHideOf")
fun hintShowAndHide(editText: EditText, tip: TextView, show: Boolean) {
    editText.hintShowAndHide(tip, show)
}

/** Each tab's text size before its first change. */
private val firstTextSizes = java.util.WeakHashMap<TextView, Float>()

/**
 * A tab's look: selected tabs are bold and, with [textSize] (pixels), larger; the others get
 * their first size back.
 */
fun TextView.changeBtnUi(isSelect: Boolean = false, textSize: Float? = null) {
    val first = firstTextSizes.getOrPut(this) { this.textSize }
    isSelected = isSelect
    typeface = if (isSelect) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    setTextSize(TypedValue.COMPLEX_UNIT_PX, if (isSelect && textSize != null) textSize else first)
}

@JvmName("changeBtnUiOf")
fun changeBtnUi(view: TextView, isSelect: Boolean = false, textSize: Float? = null) {
    view.changeBtnUi(isSelect, textSize)
}

/** A tab's look by weight only. */
fun TextView.changeBtnUiBold(isSelect: Boolean) {
    isSelected = isSelect
    typeface = if (isSelect) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
}

/** A debounced click: taps within [delayMillis] of the last one are ignored. */
fun View.setOnSingleClickListener(delayMillis: Long = 300, onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= delayMillis) {
            last = now
            onClick(it)
        }
    }
}

// ---------------------------------------------------------------- files and pictures

/** The app's own storage folder, ending in '/'. */
fun getLocalPath(context: Context? = null): String {
    val ctx = context ?: MyApplication.instance
    val dir = ctx.getExternalFilesDir(null) ?: ctx.filesDir
    return dir.absolutePath + File.separator
}

/** Copies an asset into [dir] (once) and returns the copy. */
fun Context.copyAssetFile(assetPath: String, dir: File): File {
    val target = File(dir, File(assetPath).name)
    if (!target.exists() || target.length() == 0L) {
        dir.mkdirs()
        assets.open(assetPath).use { input -> FileOutputStream(target).use { input.copyTo(it) } }
    }
    return target
}

/** A picture scaled to [width]×[height] and compressed until it is at most [maxSize] KB. */
fun compressBitmap(bitmap: Bitmap, width: Int, height: Int, maxSize: Int = 100): Bitmap {
    val scaled = Bitmap.createScaledBitmap(bitmap, width.coerceAtLeast(1), height.coerceAtLeast(1), true)
    var quality = 100
    var bytes: ByteArray
    do {
        val out = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)
        bytes = out.toByteArray()
        quality -= 10
    } while (bytes.size / 1024 > maxSize && quality > 10)
    return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: scaled
}

/** Saves a picture to the gallery and tells the user how it went. */
fun savePictureToDir(context: Context, bitmap: Bitmap): Uri? {
    val uri = StringTUtils.copyBitmapToPhoto(context, bitmap, "lel_${System.currentTimeMillis()}")
    ToastUtils.showShort(context, context.getString(if (uri != null) R.string.msg_save_successes else R.string.msg_error_save_failure))
    return uri
}

@JvmName("savePictureToDirCurrent")
fun Context.savePictureToDir(bitmap: Bitmap): Uri? = savePictureToDir(this, bitmap)

// ---------------------------------------------------------------- system

fun Context.checkAliPayInstalled(): Boolean = StringTUtils.isPackageExisted(this, "com.eg.android.AlipayGphone")

/** When notifications are off, opens the app's notification settings. */
fun isOpenNotificationAndOpen(activity: Activity) {
    if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) return
    val intent = Intent()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
    } else {
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", activity.packageName, null)
    }
    try {
        activity.startActivity(intent)
    } catch (e: Exception) {
        LogUtil.e("isOpenNotificationAndOpen", e.toString())
    }
}
