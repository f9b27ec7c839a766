/*
 * Serves as the process-wide application object: it holds preference-backed settings, two lazily
 * opened Room databases, a static instance set in onCreate, and helpers that classify the screen.
 * onCreate configures screen adaptation, turns collection authorization off and registers
 * callbacks that count started activities, refreshing the unread message count when the count
 * rises from zero and when it falls back to zero. Push, crash reporting and the stored Android ID
 * are set up only when initThrid is called, which also turns collection authorization back on. The
 * JvmName renames let explicit get/set/is functions coexist with the properties without JVM
 * signature clashes.
 */
package com.belvitia.lelstudent.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import androidx.multidex.MultiDex
import androidx.room.Room
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.belvitia.lelstudent.adapter.db.AppDatabase
import com.belvitia.lelstudent.adapter.db.AppVideoData
import com.belvitia.lelstudent.adapter.db.MIGRATION_1_2
import com.belvitia.lelstudent.entity.lep.AreaCityInfo
import com.belvitia.lelstudent.entity.lep.AreaInfo
import com.belvitia.lelstudent.entity.lep.RecordType
import com.belvitia.lelstudent.entity.lesson.PartEva
import com.belvitia.lelstudent.entity.login.StudentInfo
import com.belvitia.lelstudent.utils.ObjectPreference
import com.belvitia.lelstudent.utils.Preference
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.autosize.AutoSize
import com.belvitia.lelstudent.utils.autosize.AutoSizeConfig
import com.belvitia.lelstudent.utils.autosize.onAdaptListener
import com.belvitia.lelstudent.utils.autosize.utils.AutoSizeLog
import com.belvitia.lelstudent.utils.autosize.utils.ScreenUtils
import com.belvitia.lelstudent.utils.getUnReadMsgCount
import com.belvitia.lelstudent.utils.language.MultiLanguageUtil
import com.smarx.notchlib.utils.ScreenUtil
import com.tencent.bugly.crashreport.CrashReport
import java.util.Locale

class MyApplication : Application() {

    var pUserToken by Preference(this, "studentToken_v2", "")

    var pDeviceUUID by Preference(this, "deviceUUID", "")

    var pAreaTip by ObjectPreference<AreaInfo?>(this, "AREA_TIPS")

    var pAreaCityTip by ObjectPreference<AreaCityInfo?>(this, "AREA_CITY_TIPS")

    /**
     * The accessors are renamed to pUserInfoValue so they do not collide with the explicit
     * getPUserInfo and setPUserInfo functions further down.
     */
    @get:JvmName("pUserInfoValue") @set:JvmName("pUserInfoValue")
    var pUserInfo by ObjectPreference<StudentInfo?>(this, "studentInformation_v2")

    var pPartEva by ObjectPreference<PartEva?>(this, "testPartEvaData")

    var pHasReadPrivacy by Preference(this, "HasReadPrivacy", false)

    var pHasGuidPage by Preference(this, "HasGuidPage", false)

    /**
     * The default argument is evaluated once, when the application object is constructed, so an
     * unset value reads as that construction time.
     */
    var pPetStartTime by Preference(this, "PetStartTime", System.currentTimeMillis())

    var pHyphenateWordsDoNotShowAgain by Preference(
        this,
        "HyphenateWordsDoNotShowAgainA",
        false
    )

    var pPlayRecord by Preference(this, "playRecord", 0)

    var pPlayAuto by Preference(this, "playAuto", true)

    var pLocalStorageInfo by Preference(this, "LocalStorageInfo", "")
    var pAndroidId by Preference(this, "pAndroidId", "")

    /**
     * Reset to true again in onCreate.
     */
    var firstInto = true

    var mCurrentActivity: Activity? = null

    /**
     * Opened on first access and then reused; Room applies MIGRATION_1_2 when it matches the
     * upgrade path and drops and recreates the database for any version change with no registered
     * migration.
     */
    @get:JvmName("dbInstanceValue")
    val dbInstance: AppDatabase by lazy {
        Room.databaseBuilder(this, AppDatabase::class.java, "database1-name.db")
            //数据结构出现修改后重写创建数据库
            .fallbackToDestructiveMigration()
            .addMigrations(MIGRATION_1_2)
            .allowMainThreadQueries()
            .build()
    }

    @get:JvmName("dbVideoInstanceValue")
    val dbVideoInstance: AppVideoData by lazy {
        Room.databaseBuilder(this, AppVideoData::class.java, "data_video_base.db")
            .allowMainThreadQueries()
            .build()
    }

    /**
     * Renamed getter avoids a clash with getRecordType below; the same applies to the other
     * JvmName renames on the following properties.
     */
    @get:JvmName("recordTypeValue")
    var recordType: RecordType? = null

    @get:JvmName("isAiDefaultOpenValue") @set:JvmName("aiDefaultOpenValue")
    var isAiDefaultOpen = false

    @get:JvmName("isAuditedVersionValue")
    var isAuditedVersion = false

    var isLoginOut = false

    /**
     * Number of activities currently between onStart and onStop.
     */
    private var appStartedCount: Int = 0

    private val addActivity = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }
        override fun onActivityStarted(activity: Activity) {
            // A rise from 0 to 1 means the first activity became visible, so the unread count is
            // refreshed; exceptions are swallowed so a failure there cannot break the lifecycle
            // callback.
            if (appStartedCount == 0){
                try {
                    getUnReadMsgCount()
                }catch (e: Exception){}
            }
            appStartedCount++
        }
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {
            // The guard keeps the count from going below zero. Example: with two started
            // activities the count is 2; the first stop gives 1 and no refresh, the second gives 0
            // and triggers a refresh.
            if (appStartedCount > 0){
                appStartedCount--
            }
            if (appStartedCount == 0){
                try {
                    getUnReadMsgCount()
                }catch (e: Exception){}
            }
        }
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * The system language is captured from the base context before the app changes anything;
     * MultiDex.install belongs here so secondary dex classes are available before onCreate runs.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiLanguageUtil.getInstance().saveSystemCurrentLanguage(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that anything reached from initAutoSize or the lifecycle callbacks can
        // already use getInstance.
        instance = this
        initAutoSize()
        firstInto = true
        // Collection authorization starts off; only initThrid sets it to true.
        JCollectionAuth.setAuth(this, false)
        registerActivityLifecycleCallbacks(addActivity)
    }

    /**
     * Order: push debug mode and init, then collection authorization, then crash reporting, then
     * the Android ID.
     */
    fun initThrid() {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
        JCollectionAuth.setAuth(this, true)
        CrashReport.initCrashReport(
            applicationContext,
            "YOUR_BUGLY_APP_ID",
            false
        ) // 初始化SDK
        getOAID()
    }

    fun getOAID() {
        // Only fills the value when nothing is stored, so the first ID read is kept across later
        // calls.
        if (pAndroidId.isEmpty()) {
            pAndroidId = StringTUtils.getANDROID_ID(this)
        }
    }


    fun initAutoSize() {
        AutoSize.initCompatMultiProcess(this)
        AutoSizeConfig.getInstance().setExcludeFontScale(true)
            .setOnAdaptListener(object : onAdaptListener {
                // Runs before each adaptation; on non-pad devices the raw screen size is reread so
                // width and height match the current orientation.
                override fun onAdaptBefore(target: Any, activity: Activity?) {
                    // 使用以下代码, 可以解决横竖屏切换时的屏幕适配问题
                    if(!isPad()){
                        activity?.let {
                            val rawScreenSize: IntArray = ScreenUtils.getRawScreenSize(it)
                            AutoSizeConfig.getInstance().screenWidth = rawScreenSize[0]
                            AutoSizeConfig.getInstance().screenHeight = rawScreenSize[1]
                        }
                    }
                    AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.javaClass.name))
                }

                override fun onAdaptAfter(target: Any, activity: Activity?) {
                    AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.javaClass.name))
                }
            })
            .setLog(true) // 是否打开 AndroidAutoSize 的日志
            .setUseDeviceSize(true) // 是否使用设备的实际尺寸做适配
        customAdaptForExternal()
    }

    fun customAdaptForExternal() {
        // 适配需要与 AutoSizeConfig 分开写的外部三方库逻辑
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recaptures the system language whenever the configuration, including locale, changes.
        MultiLanguageUtil.getInstance().saveSystemCurrentLanguage(applicationContext);
    }

    /**
     * True only when the screen layout size class is at least large and the physical diagonal is
     * at least 8 inches. Example: 1200x1920 pixels at 240 dpi gives 5 and 8 inches, sqrt(25+64) ≈
     * 9.43, so a large layout returns true.
     */
    fun isPad(): Boolean {
        val resources: Resources = resources
        val config: Configuration = resources.getConfiguration()
        //是否是大屏幕
        val isLargeScreen: Boolean = (config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
                         >= Configuration.SCREENLAYOUT_SIZE_LARGE)

        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val display: Display = wm.defaultDisplay
        val dm: DisplayMetrics = DisplayMetrics()
        display.getMetrics(dm)
        val x: Double = Math.pow((dm.widthPixels / dm.xdpi).toDouble(), 2.0)
        val y: Double = Math.pow((dm.heightPixels / dm.ydpi).toDouble(), 2.0)
        val screenInches = Math.sqrt(x + y)
        return isLargeScreen && screenInches >= 8.0
    }

    /**
     * Ratio is width over height, so landscape (1.6 to 2.0) and portrait (0.5 to 0.625) forms are
     * both accepted, bounds exclusive. Example: 1080x1920 gives 0.5625, true; 1080x2160 gives
     * exactly 0.5, false.
     */
    fun is16_9Rate(): Boolean {
        val size = ScreenUtil.getScreenSize(this)
        val aspectRatio = size[0].toFloat()/size[1]
        return aspectRatio > 1.6f && aspectRatio < 2.0f || aspectRatio < 0.625f && aspectRatio > 0.5f
    }

    /**
     * Example: 1536x2048 gives 0.75, inside the 0.6 to 1.0 portrait range, so true; a square
     * screen at exactly 1.0 is excluded by both ranges.
     */
    fun is4_3Rate(): Boolean {
        val size = ScreenUtil.getScreenSize(this)
        val aspectRatio = size[0].toFloat()/size[1]
        return aspectRatio > 1.0f && aspectRatio < 1.5f || aspectRatio < 1.0f && aspectRatio > 0.6f
    }


    /*
     * Kotlin callers also reach these members in their Java accessor form (getPUserInfo(),
     * isPad, getInstance() ...); the properties above keep their Kotlin names.
     */
    fun getPUserInfo() = pUserInfo

    fun setPUserInfo(info: StudentInfo?) {
        pUserInfo = info
    }

    fun getDbInstance() = dbInstance

    fun getDbVideoInstance() = dbVideoInstance

    fun getRecordType() = recordType

    fun isAiDefaultOpen() = isAiDefaultOpen

    fun setAiDefaultOpen(open: Boolean) {
        isAiDefaultOpen = open
    }

    fun isAuditedVersion() = isAuditedVersion

    /**
     * Recomputed on every read by calling isPad(); the getter is renamed to isPadValue so it does
     * not clash with that function.
     */
    val isPad: Boolean
        @JvmName("isPadValue") get() = isPad()

    companion object {
        @get:JvmName("instanceValue")
        lateinit var instance: MyApplication

        fun getInstance() = instance
    }
}
