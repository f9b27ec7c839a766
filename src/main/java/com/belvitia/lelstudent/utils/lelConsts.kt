/*
 * Builds every server address and local folder path once, as the properties of one object, when
 * that object is first used. BASE_URL and the WebSocket base are read from system properties,
 * three private prefixes are derived from BASE_URL, and each page, audio and endpoint constant is
 * one of those prefixes plus a literal. The storage root is fixed at that same moment with no
 * context, while ONLINELESSON_FILE and FUN_DUBBING_PATH_OUTPUT resolve it again on each call from
 * the context they are given. HtmlComParam reads live app state on every call.
 */
package com.belvitia.lelstudent.utils

import android.content.Context
import com.belvitia.lelstudent.activity.MyApplication
import okhttp3.MediaType
import java.io.File

/**
 * Every address and local path the app uses.
 *
 * One base serves everything: `BASE_URL` is the system property `lel.server` (default
 * `http://localhost:8383/`). Each API endpoint is `BASE_URL + "api/" + <the constant's own name>`,
 * each in-app web page and share page `BASE_URL + "h5/" + <name>`, each static file (prompt audio,
 * downloads) `BASE_URL + "files/..."`. The WebSocket base is the property `lel.ws`.
 * Local paths lie under the app's external files directory (its files directory when there is
 * none).
 */
object lelConsts {

    @JvmField
    val BASE_URL: String = System.getProperty("lel.server", "http://localhost:8383/")!!

    /**
     * Independent of BASE_URL, so pointing lel.server elsewhere leaves this at its own property or
     * default. The default ends in '/', so callers can append a path directly.
     */
    @JvmField
    val WEBSOCKET_BASE_URL: String = System.getProperty("lel.ws", "ws://localhost:8384/ws/")!!

    /**
     * Kotlin runs these initialisers top to bottom, so the three prefixes must stay after BASE_URL
     * and before every constant built on them. With the default base, ACTIVE_NEXT comes out as
     * that base followed by "api/ACTIVE_NEXT".
     */
    private val API = BASE_URL + "api/"
    /**
     * Prefix of both the in-app pages and the share pages; HEAD_HTML exposes it unchanged.
     */
    private val H5 = BASE_URL + "h5/"
    /**
     * Prefix of the prompt audio; unlike the pages, each audio constant adds a subfolder and a
     * file extension after it.
     */
    private val FILES = BASE_URL + "files/"

    /**
     * OkHttp 3's MediaType.parse returns null for a malformed type string, which is why the type
     * is nullable; this literal is well formed.
     */
    @JvmField
    val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")

    /** Shown before the version name on the about screens. */
    const val MarkVersion = "V"

    /** Base of the static H5 pages; callers append e.g. "ad/agreement.html?". */
    @JvmField
    val HEAD_HTML = H5

    /** The membership page already carries a query, so callers append "&Membertype=2" etc. */
    @JvmField
    val HUIYAUN = H5 + "HUIYAUN?page=member"

    /**
     * Ends in the same page=member query as HUIYAUN, so further parameters also go on with '&',
     * not '?'.
     */
    @JvmField
    val HUIYAUN_VERSION = H5 + "HUIYAUN_VERSION?page=member"

    /** Callers append the order id directly. */
    @JvmField
    val HTMLWEB_ORDERDETAIL = H5 + "HTMLWEB_ORDERDETAIL?orderId="

    @JvmStatic
    fun HTMLWEB_USERHELP(): String = H5 + "HTMLWEB_USERHELP"

    /**
     * The query that every in-app page gets (no leading '?' or '&'): language, area, app version
     * and device.
     */
    @JvmStatic
    fun HtmlComParam(context: Context?): String {
        // A null context falls back to the application instance, so callers without a context
        // still get a full query.
        val ctx = context ?: MyApplication.instance
        // The device kind always comes from the application instance, even when a context was
        // passed in.
        val device = if (MyApplication.instance.isPad()) "pad" else "phone"
        // Values are joined exactly as returned, with no URL encoding. When getArea() or its code
        // is null the area is left empty, giving "...&area=&appVersion=...". The caller puts the
        // '?' or '&' in front.
        return "language=" + AppUtils.getSysTemLalanguage(ctx) +
                "&area=" + (getArea()?.code ?: "") +
                "&appVersion=" + APKVersionCodeUtils.getVerName(ctx) +
                "&device=" + device
    }

    // ---------------------------------------------------------------- local paths

    private fun storageRoot(context: Context?): String {
        // Without a context, the application instance is tried, and any exception thrown while
        // reading it is treated as having no context.
        val ctx = context ?: try {
            MyApplication.instance
        } catch (e: Exception) {
            // This leads to the temporary-directory fallback below instead of letting the
            // exception escape. An escaping exception would fail object initialisation, because
            // BOOKDOWNLOAD_PATH calls this function.
            null
        }
        // Fallback order: first the external files directory, which Android returns as null when
        // shared storage is unavailable. Next comes the internal files directory. Last, when there
        // is no context at all, comes a lelstudent folder under the JVM temporary directory.
        val dir = ctx?.getExternalFilesDir(null) ?: ctx?.filesDir ?: File(System.getProperty("java.io.tmpdir"), "lelstudent")
        // Always ends in the platform separator, so callers append relative names such as
        // "fileSharing/" directly.
        return dir.absolutePath + File.separator
    }

    /** Root of downloaded books and lessons, ending in '/'. */
    @JvmField
    val BOOKDOWNLOAD_PATH: String = storageRoot(null)

    /** Where class shared files are downloaded. */
    @JvmField
    val FILESHARING_PATH: String = BOOKDOWNLOAD_PATH + "fileSharing/"

    /** The output file of a video compression. */
    @JvmField
    val TRANSCODE_FILE_PATH: String = BOOKDOWNLOAD_PATH + "transcode.mp4"

    /** The online lesson folder, ending in '/'. */
    @JvmStatic
    fun ONLINELESSON_FILE(context: Context?): String = storageRoot(context) + "student_onlinelesson/"

    /** Prefix of the dubbing output files; callers append a key, a time and ".mp4". */
    @JvmStatic
    fun FUN_DUBBING_PATH_OUTPUT(context: Context?): String {
        // The root is resolved from the given context on each call. BOOKDOWNLOAD_PATH was fixed at
        // initialisation with no context, so the two roots can differ when that earlier lookup
        // fell back.
        val dir = ONLINELESSON_FILE(context) + "fundubbing_output/"
        // Created on every call, so callers can write the output file straight away; a folder that
        // already exists is left as it is.
        CREAT_PATH(dir)
        // Ends in '/', so the key, time and ".mp4" are appended directly.
        return dir
    }

    /** Creates the folder and its parents. */
    @JvmStatic
    fun CREAT_PATH(path: String?) {
        // Null and empty paths are ignored, so a caller that has no path yet needs no check of its
        // own.
        if (path.isNullOrEmpty()) return
        val file = File(path)
        // mkdirs also creates every missing parent; a path that already exists, whether folder or
        // file, is left untouched.
        if (!file.exists()) file.mkdirs()
    }

    // ---------------------------------------------------------------- web pages
    @JvmField val AUTHENTICATION = H5 + "AUTHENTICATION"
    /**
     * Like every page constant here, this is a bare path with no query, so a caller's first
     * parameter needs '?'. HtmlComParam's query has no leading separator, so it can follow that
     * '?' directly.
     */
    @JvmField val AUTHENTICATION_HELP = H5 + "AUTHENTICATION_HELP"
    @JvmField val CERTIFICATE = H5 + "CERTIFICATE"
    @JvmField val CHANGEPASSWORD = H5 + "CHANGEPASSWORD"
    @JvmField val CLASSLIVEDETAIL = H5 + "CLASSLIVEDETAIL"
    @JvmField val CLICKLEARN = H5 + "CLICKLEARN"
    /**
     * CLICKLEARN_EN and CLICKLEARN_FT are separate page paths, not a query on CLICKLEARN; the
     * caller chooses which one to open.
     */
    @JvmField val CLICKLEARN_EN = H5 + "CLICKLEARN_EN"
    @JvmField val CLICKLEARN_FT = H5 + "CLICKLEARN_FT"
    @JvmField val CURRENCYSHARE = H5 + "CURRENCYSHARE"
    /**
     * Although named as a download address, this is an H5 page, not a file under the files/
     * prefix.
     */
    @JvmField val DOWNLOAD_URL = H5 + "DOWNLOAD_URL"
    @JvmField val EXAM_INTRAD = H5 + "EXAM_INTRAD"
    @JvmField val HTMLWEB_BAOMING = H5 + "HTMLWEB_BAOMING"
    @JvmField val HTMLWEB_BOOKINFO = H5 + "HTMLWEB_BOOKINFO"
    @JvmField val HTMLWEB_BUSYINFO = H5 + "HTMLWEB_BUSYINFO"
    /**
     * A page of its own beside HTMLWEB_BUSYINFO, not a query on it.
     */
    @JvmField val HTMLWEB_BUSYINFO_COUPON = H5 + "HTMLWEB_BUSYINFO_COUPON"
    @JvmField val HTMLWEB_CAMP = H5 + "HTMLWEB_CAMP"
    @JvmField val HTMLWEB_CLASS = H5 + "HTMLWEB_CLASS"
    @JvmField val HTMLWEB_CURRENCY = H5 + "HTMLWEB_CURRENCY"
    @JvmField val HTMLWEB_FEEDBACK = H5 + "HTMLWEB_FEEDBACK"
    @JvmField val HTMLWEB_HELP = H5 + "HTMLWEB_HELP"
    @JvmField val HTMLWEB_JIOINCLASS = H5 + "HTMLWEB_JIOINCLASS"
    @JvmField val HTMLWEB_LECDETAIL = H5 + "HTMLWEB_LECDETAIL"
    @JvmField val HTMLWEB_PR_AG = H5 + "HTMLWEB_PR_AG"
    @JvmField val HTMLWEB_RANK = H5 + "HTMLWEB_RANK"
    @JvmField val LEVEL_INTRAD = H5 + "LEVEL_INTRAD"
    @JvmField val LOAD_LOCALSTORAGE = H5 + "LOAD_LOCALSTORAGE"
    /**
     * The web login page; native account-and-password login goes to the LOGIN_BYPWD endpoint
     * instead.
     */
    @JvmField val LOGINWEB = H5 + "LOGINWEB"
    @JvmField val REGIST_INTO = H5 + "REGIST_INTO"
    /**
     * SVIP_INDEX and each SVIP_INDEX_ constant below are separate paths. None is built from
     * another, so changing SVIP_INDEX moves no other page.
     */
    @JvmField val SVIP_INDEX = H5 + "SVIP_INDEX"
    @JvmField val SVIP_INDEX_ADVANCE = H5 + "SVIP_INDEX_ADVANCE"
    @JvmField val SVIP_INDEX_INTRODUCE = H5 + "SVIP_INDEX_INTRODUCE"
    @JvmField val SVIP_INDEX_READ = H5 + "SVIP_INDEX_READ"
    @JvmField val SVIP_INDEX_SPELL = H5 + "SVIP_INDEX_SPELL"
    @JvmField val SVIP_INDEX_STORIES = H5 + "SVIP_INDEX_STORIES"
    @JvmField val SVIP_INDEX_STORY = H5 + "SVIP_INDEX_STORY"
    @JvmField val SVIP_INDEX_TRANSITION = H5 + "SVIP_INDEX_TRANSITION"
    @JvmField val SVIP_INDEX_TYPEINTRODUCE = H5 + "SVIP_INDEX_TYPEINTRODUCE"

    // ---------------------------------------------------------------- share pages (callers append "?shareCode=...")
    @JvmField val DUBBSHOWSHARE = H5 + "DUBBSHOWSHARE"
    /**
     * A separate path from DUBBSHOWSHARE; the shareCode query goes on either one in the same way.
     */
    @JvmField val DUBBSHOWSHARE2 = H5 + "DUBBSHOWSHARE2"
    @JvmField val KALAOKESHARE = H5 + "KALAOKESHARE"
    /**
     * KALAOKESHARE and KALAOKESHAREAU are distinct paths, and the caller decides which one a share
     * uses.
     */
    @JvmField val KALAOKESHAREAU = H5 + "KALAOKESHAREAU"
    @JvmField val LEARNSHARE = H5 + "LEARNSHARE"
    @JvmField val MESSYSHARE = H5 + "MESSYSHARE"
    @JvmField val MESSYVIDEOSHARE = H5 + "MESSYVIDEOSHARE"
    @JvmField val READWORD = H5 + "READWORD"
    @JvmField val SEEANDDOSHARE = H5 + "SEEANDDOSHARE"
    @JvmField val SENTENCESHARE = H5 + "SENTENCESHARE"
    @JvmField val SHARE_IMAGE_DUBBING = H5 + "SHARE_IMAGE_DUBBING"
    @JvmField val STORYDUBBSHARE = H5 + "STORYDUBBSHARE"
    @JvmField val TEACHERWORD = H5 + "TEACHERWORD"
    @JvmField val HTMLWEB_FOLLOWSHAR = H5 + "HTMLWEB_FOLLOWSHAR"
    /**
     * A separate path from HTMLWEB_FOLLOWSHAR, not a query on it.
     */
    @JvmField val HTMLWEB_FOLLOWSHAR_ONLINE = H5 + "HTMLWEB_FOLLOWSHAR_ONLINE"

    // ---------------------------------------------------------------- prompt audio
    @JvmField val ai_read_audio_1 = FILES + "audio/ai_read_audio_1.mp3"
    /**
     * A remote URL under files/audio/, not a path in the local storage root. Each file name is the
     * constant's name plus ".mp3".
     */
    @JvmField val ai_read_audio_2 = FILES + "audio/ai_read_audio_2.mp3"
    @JvmField val ai_read_audio_3 = FILES + "audio/ai_read_audio_3.mp3"
    @JvmField val ai_read_audio_4 = FILES + "audio/ai_read_audio_4.mp3"
    @JvmField val ai_read_audio_5 = FILES + "audio/ai_read_audio_5.mp3"
    /**
     * ai_read_audio_a1 through ai_read_audio_e2 sit in the same folder and follow the same
     * name-plus-".mp3" rule.
     */
    @JvmField val ai_read_audio_a1 = FILES + "audio/ai_read_audio_a1.mp3"
    @JvmField val ai_read_audio_a2 = FILES + "audio/ai_read_audio_a2.mp3"
    @JvmField val ai_read_audio_a3 = FILES + "audio/ai_read_audio_a3.mp3"
    @JvmField val ai_read_audio_a4 = FILES + "audio/ai_read_audio_a4.mp3"
    @JvmField val ai_read_audio_c1 = FILES + "audio/ai_read_audio_c1.mp3"
    @JvmField val ai_read_audio_c2 = FILES + "audio/ai_read_audio_c2.mp3"
    @JvmField val ai_read_audio_c4 = FILES + "audio/ai_read_audio_c4.mp3"
    @JvmField val ai_read_audio_c5 = FILES + "audio/ai_read_audio_c5.mp3"
    @JvmField val ai_read_audio_c6 = FILES + "audio/ai_read_audio_c6.mp3"
    @JvmField val ai_read_audio_d1 = FILES + "audio/ai_read_audio_d1.mp3"
    @JvmField val ai_read_audio_e1 = FILES + "audio/ai_read_audio_e1.mp3"
    @JvmField val ai_read_audio_e2 = FILES + "audio/ai_read_audio_e2.mp3"
    /**
     * Same audio folder, though its name does not follow the ai_read_audio pattern.
     */
    @JvmField val low_level_instructions = FILES + "audio/low_level_instructions.mp3"

    // ---------------------------------------------------------------- API endpoints (POST, JSON envelope)
    @JvmField val ACTIVE_NEXT = API + "ACTIVE_NEXT"
    /**
     * Each path is a separate string literal that only matches the constant's name. Renaming the
     * field leaves the URL as it was, while editing the literal alone moves the endpoint.
     */
    @JvmField val ADDAIREADDIF = API + "ADDAIREADDIF"
    @JvmField val ADDAIREADQUESTION = API + "ADDAIREADQUESTION"
    @JvmField val ADDAIREADSTEP = API + "ADDAIREADSTEP"
    @JvmField val ADDAIREPORT = API + "ADDAIREPORT"
    /**
     * A separate endpoint from ADDAIREPORT; the HK suffix is part of the path.
     */
    @JvmField val ADDAIREPORTHK = API + "ADDAIREPORTHK"
    @JvmField val ADDCOLLECTEDWORD = API + "ADDCOLLECTEDWORD"
    @JvmField val ADDERRORLOG = API + "ADDERRORLOG"
    @JvmField val ADDGRA_PRA_TEST = API + "ADDGRA_PRA_TEST"
    @JvmField val ADDOSINTERACTLIKE = API + "ADDOSINTERACTLIKE"
    @JvmField val ADDOSINTERACTMATERIAL = API + "ADDOSINTERACTMATERIAL"
    @JvmField val ADDREADINFO = API + "ADDREADINFO"
    /**
     * ADDREADINFO and ADDREAD_ADD are different paths, and the underscore is significant.
     */
    @JvmField val ADDREAD_ADD = API + "ADDREAD_ADD"
    @JvmField val ADDREPORTPRO = API + "ADDREPORTPRO"
    /**
     * ADDRESS_ADD, ADDRESS_EDIT and ADDRESS_DELETE share a stem but are three distinct endpoints.
     */
    @JvmField val ADDRESS_ADD = API + "ADDRESS_ADD"
    @JvmField val ADDRESS_DELETE = API + "ADDRESS_DELETE"
    @JvmField val ADDRESS_EDIT = API + "ADDRESS_EDIT"
    @JvmField val ADDSPARKBOOKSCHEDULEINFO = API + "ADDSPARKBOOKSCHEDULEINFO"
    @JvmField val ADDSTUDYINFO = API + "ADDSTUDYINFO"
    @JvmField val ADDUSERAUTH = API + "ADDUSERAUTH"
    @JvmField val ADDWARM_UP_TEST = API + "ADDWARM_UP_TEST"
    @JvmField val ADDWORDCHECKINFO = API + "ADDWORDCHECKINFO"
    @JvmField val ADD_ADVISE_DATA = API + "ADD_ADVISE_DATA"
    @JvmField val ADD_APPOINTMENT = API + "ADD_APPOINTMENT"
    @JvmField val ADD_CHILD_USER = API + "ADD_CHILD_USER"
    @JvmField val ADD_CLASSBYCODE = API + "ADD_CLASSBYCODE"
    @JvmField val ADD_CLASSSTUDENT = API + "ADD_CLASSSTUDENT"
    @JvmField val ADD_RESULT_DATA = API + "ADD_RESULT_DATA"
    @JvmField val ADD_SHARE_IMAGE = API + "ADD_SHARE_IMAGE"
    @JvmField val ADD_USER_DATA = API + "ADD_USER_DATA"
    @JvmField val AIGETARTICLE = API + "AIGETARTICLE"
    @JvmField val AIGETHKLEVELBOOK = API + "AIGETHKLEVELBOOK"
    @JvmField val AIGETHKTHEMEINFO = API + "AIGETHKTHEMEINFO"
    @JvmField val AIGETLEVEL = API + "AIGETLEVEL"
    @JvmField val AIGETLEVELBOOK = API + "AIGETLEVELBOOK"
    @JvmField val AIGETLEVELREADBOOK = API + "AIGETLEVELREADBOOK"
    @JvmField val AIGETLEVELREADTOPIC = API + "AIGETLEVELREADTOPIC"
    @JvmField val AIGETREADLIST = API + "AIGETREADLIST"
    @JvmField val AIGETTHEMEINFO = API + "AIGETTHEMEINFO"
    /**
     * The path keeps the name's mixed case exactly as written.
     */
    @JvmField val All_ANSWER = API + "All_ANSWER"
    @JvmField val CANCEL_MY_ORDER = API + "CANCEL_MY_ORDER"
    @JvmField val CAN_CREATECHILD = API + "CAN_CREATECHILD"
    @JvmField val CHANDE_CHILD = API + "CHANDE_CHILD"
    @JvmField val CHANGE_ORDER_STUAS = API + "CHANGE_ORDER_STUAS"
    @JvmField val CHECK_LEVEL = API + "CHECK_LEVEL"
    @JvmField val CHECK_TOKEN = API + "CHECK_TOKEN"
    @JvmField val CHECK_USER_CODE = API + "CHECK_USER_CODE"
    @JvmField val CHIOCE_LEVE = API + "CHIOCE_LEVE"
    @JvmField val COMPLETE_BIND_USER = API + "COMPLETE_BIND_USER"
    @JvmField val COUPONISUSED = API + "COUPONISUSED"
    @JvmField val CREAT_NEXT_PATHWAY = API + "CREAT_NEXT_PATHWAY"
    @JvmField val CREAT_PATHWAY = API + "CREAT_PATHWAY"
    @JvmField val DELETE_TOPIC_ITEM = API + "DELETE_TOPIC_ITEM"
    @JvmField val EXCHANGE_COUPON = API + "EXCHANGE_COUPON"
    @JvmField val GETAIDH = API + "GETAIDH"
    @JvmField val GETAIDHRUNSE = API + "GETAIDHRUNSE"
    @JvmField val GETAIDHZD = API + "GETAIDHZD"
    @JvmField val GETAIDHZDYP = API + "GETAIDHZDYP"
    @JvmField val GETAIQUESTIONS = API + "GETAIQUESTIONS"
    @JvmField val GETAIREADREPORT = API + "GETAIREADREPORT"
    @JvmField val GETAIREPORT = API + "GETAIREPORT"
    @JvmField val GETALLBOOKWORKINFO = API + "GETALLBOOKWORKINFO"
    /**
     * GETALLBOOKWORKINFO, GETALLBOOKWORKINFOS and GETALLBOOKWORKINFOSGRUP differ only by a suffix,
     * yet each is its own endpoint, so a one-letter slip reaches a different one.
     */
    @JvmField val GETALLBOOKWORKINFOS = API + "GETALLBOOKWORKINFOS"
    @JvmField val GETALLBOOKWORKINFOSGRUP = API + "GETALLBOOKWORKINFOSGRUP"
    @JvmField val GETALLHOMEWORKINFO = API + "GETALLHOMEWORKINFO"
    @JvmField val GETALLHOMEWORKOBJ = API + "GETALLHOMEWORKOBJ"
    @JvmField val GETBOOKEXLIST = API + "GETBOOKEXLIST"
    @JvmField val GETBOOKLIST = API + "GETBOOKLIST"
    @JvmField val GETBOOKMEDIALIST = API + "GETBOOKMEDIALIST"
    @JvmField val GETBOOKRESOURCE = API + "GETBOOKRESOURCE"
    @JvmField val GETBOOKSBYBOOKID = API + "GETBOOKSBYBOOKID"
    @JvmField val GETBOOKUNLOCKLIST = API + "GETBOOKUNLOCKLIST"
    @JvmField val GETCITY_GRADE_DATE = API + "GETCITY_GRADE_DATE"
    @JvmField val GETCOUPONCHOICELIST = API + "GETCOUPONCHOICELIST"
    @JvmField val GETCOUPONLIST = API + "GETCOUPONLIST"
    @JvmField val GETCUSTOMERINFO = API + "GETCUSTOMERINFO"
    @JvmField val GETFREETOLK = API + "GETFREETOLK"
    @JvmField val GETGRA_PRA_RESULT = API + "GETGRA_PRA_RESULT"
    @JvmField val GETHISTORYAICHART = API + "GETHISTORYAICHART"
    @JvmField val GETLEVELID = API + "GETLEVELID"
    @JvmField val GETMEMBERPOP = API + "GETMEMBERPOP"
    @JvmField val GETMODULESCILD = API + "GETMODULESCILD"
    @JvmField val GETMYCLASSLIST = API + "GETMYCLASSLIST"
    @JvmField val GETMYOSINTERACTMATERIAL = API + "GETMYOSINTERACTMATERIAL"
    @JvmField val GETOPENWEBSITE = API + "GETOPENWEBSITE"
    @JvmField val GETOPTIMIZATIONTAB = API + "GETOPTIMIZATIONTAB"
    @JvmField val GETPETFREETIME = API + "GETPETFREETIME"
    @JvmField val GETPLACEMENTTESTRESULT = API + "GETPLACEMENTTESTRESULT"
    @JvmField val GETQUERYWORD = API + "GETQUERYWORD"
    /**
     * A different path from GETQUERYWORD, not a query parameter on it.
     */
    @JvmField val GETQUERYWORDNUM = API + "GETQUERYWORDNUM"
    @JvmField val GETRANK = API + "GETRANK"
    @JvmField val GETRECOBOOKLIST = API + "GETRECOBOOKLIST"
    @JvmField val GETREOCRDTYPE = API + "GETREOCRDTYPE"
    /**
     * The mixed case is kept in the path as written.
     */
    @JvmField val GETSHOWInfo = API + "GETSHOWInfo"
    @JvmField val GETTAGMATERIAL = API + "GETTAGMATERIAL"
    @JvmField val GETUNITVERSION = API + "GETUNITVERSION"
    @JvmField val GETUPLOAD = API + "GETUPLOAD"
    @JvmField val GETUSERAUTH = API + "GETUSERAUTH"
    @JvmField val GETVERSION_IS = API + "GETVERSION_IS"
    @JvmField val GET_ACTIVITY_YAG = API + "GET_ACTIVITY_YAG"
    @JvmField val GET_AITEST = API + "GET_AITEST"
    @JvmField val GET_ALLCHILD_USER = API + "GET_ALLCHILD_USER"
    @JvmField val GET_AREA_LIST = API + "GET_AREA_LIST"
    @JvmField val GET_AUDIO_OR_VIDEO = API + "GET_AUDIO_OR_VIDEO"
    @JvmField val GET_AllSeriesAndLevel = API + "GET_AllSeriesAndLevel"
    @JvmField val GET_BANNER = API + "GET_BANNER"
    /**
     * The mixed case of the name is kept in the path.
     */
    @JvmField val GET_BOOKPHMCHILDMoudle = API + "GET_BOOKPHMCHILDMoudle"
    @JvmField val GET_BOOK_DETAILS = API + "GET_BOOK_DETAILS"
    /**
     * A separate endpoint from GET_BOOK_DETAILS, not a parameter on it.
     */
    @JvmField val GET_BOOK_DETAILSNEW = API + "GET_BOOK_DETAILSNEW"
    @JvmField val GET_BOOK_ORDERID = API + "GET_BOOK_ORDERID"
    @JvmField val GET_BOOK_UNIT = API + "GET_BOOK_UNIT"
    @JvmField val GET_CHECKPOINT = API + "GET_CHECKPOINT"
    @JvmField val GET_CLASSDYNAMEICS = API + "GET_CLASSDYNAMEICS"
    @JvmField val GET_CODE = API + "GET_CODE"
    @JvmField val GET_COURSEDETAIL_PEF = API + "GET_COURSEDETAIL_PEF"
    @JvmField val GET_COURSEDETAIL_POINT = API + "GET_COURSEDETAIL_POINT"
    @JvmField val GET_CURRENCY_BY_ORDER = API + "GET_CURRENCY_BY_ORDER"
    @JvmField val GET_CUURENCY = API + "GET_CUURENCY"
    @JvmField val GET_EXERCISEAC = API + "GET_EXERCISEAC"
    @JvmField val GET_GAMERESULT = API + "GET_GAMERESULT"
    @JvmField val GET_GC_LIST = API + "GET_GC_LIST"
    @JvmField val GET_GLY_QUESTION = API + "GET_GLY_QUESTION"
    @JvmField val GET_HEAD_PORTAIT = API + "GET_HEAD_PORTAIT"
    @JvmField val GET_INTERACTIVEEXER = API + "GET_INTERACTIVEEXER"
    @JvmField val GET_LEARNACHIEVE = API + "GET_LEARNACHIEVE"
    @JvmField val GET_LEARNACHIEVESHARE = API + "GET_LEARNACHIEVESHARE"
    @JvmField val GET_LEARNACH_ALLBOOK = API + "GET_LEARNACH_ALLBOOK"
    @JvmField val GET_LEARNINGLIVE = API + "GET_LEARNINGLIVE"
    /**
     * A separate path from GET_LEARNINGLIVE.
     */
    @JvmField val GET_LEARNINGLIVE_LIFT = API + "GET_LEARNINGLIVE_LIFT"
    @JvmField val GET_LEVELINDEX_INFO = API + "GET_LEVELINDEX_INFO"
    @JvmField val GET_LIVE_INFO = API + "GET_LIVE_INFO"
    @JvmField val GET_LOGIN_QRCODE = API + "GET_LOGIN_QRCODE"
    @JvmField val GET_LOGISTICSINFOR = API + "GET_LOGISTICSINFOR"
    @JvmField val GET_MAIN_STAGE = API + "GET_MAIN_STAGE"
    @JvmField val GET_MISSION = API + "GET_MISSION"
    @JvmField val GET_MY_BOOK_OR_LATEST = API + "GET_MY_BOOK_OR_LATEST"
    @JvmField val GET_MY_COURSE = API + "GET_MY_COURSE"
    @JvmField val GET_MY_HARVESTADDRESS = API + "GET_MY_HARVESTADDRESS"
    @JvmField val GET_MY_NOTICE = API + "GET_MY_NOTICE"
    @JvmField val GET_MY_ORDER = API + "GET_MY_ORDER"
    @JvmField val GET_MY_SCANCODE = API + "GET_MY_SCANCODE"
    @JvmField val GET_MY_TODAY_CLASS = API + "GET_MY_TODAY_CLASS"
    @JvmField val GET_NEWNOTICELIST = API + "GET_NEWNOTICELIST"
    /**
     * The _SCHOOL variant has its own path beside GET_NEWNOTICELIST.
     */
    @JvmField val GET_NEWNOTICELIST_SCHOOL = API + "GET_NEWNOTICELIST_SCHOOL"
    @JvmField val GET_NOTICEDETAIL = API + "GET_NOTICEDETAIL"
    /**
     * GET_NOTICEITEM_ALLHAVEREAD and GET_NOTICEITEM_HAVEREAD share a stem but are two endpoints.
     */
    @JvmField val GET_NOTICEITEM_ALLHAVEREAD = API + "GET_NOTICEITEM_ALLHAVEREAD"
    @JvmField val GET_NOTICEITEM_HAVEREAD = API + "GET_NOTICEITEM_HAVEREAD"
    @JvmField val GET_PATHWAY = API + "GET_PATHWAY"
    @JvmField val GET_PATHWAY_STAR = API + "GET_PATHWAY_STAR"
    @JvmField val GET_PICLIST = API + "GET_PICLIST"
    @JvmField val GET_PLAYGAMEINFO = API + "GET_PLAYGAMEINFO"
    @JvmField val GET_PRA_TEST = API + "GET_PRA_TEST"
    /**
     * A separate path from GET_PRA_TEST; the suffix is part of the path.
     */
    @JvmField val GET_PRA_TEST_RECORD = API + "GET_PRA_TEST_RECORD"
    @JvmField val GET_PROVINCE = API + "GET_PROVINCE"
    @JvmField val GET_QUERYDATA = API + "GET_QUERYDATA"
    @JvmField val GET_QUERYEXER = API + "GET_QUERYEXER"
    @JvmField val GET_QUERYLESSONS = API + "GET_QUERYLESSONS"
    @JvmField val GET_QUERYUNITDATA = API + "GET_QUERYUNITDATA"
    /**
     * GET_QUERYDATA and GET_QUERY_DATA differ only by an underscore and are two distinct paths.
     */
    @JvmField val GET_QUERY_DATA = API + "GET_QUERY_DATA"
    @JvmField val GET_REARDER_INFO = API + "GET_REARDER_INFO"
    @JvmField val GET_REPORT = API + "GET_REPORT"
    @JvmField val GET_RESOURCEBASE = API + "GET_RESOURCEBASE"
    @JvmField val GET_RESOURCE_CHILD = API + "GET_RESOURCE_CHILD"
    @JvmField val GET_SPECIAL_TEST = API + "GET_SPECIAL_TEST"
    @JvmField val GET_STAGE = API + "GET_STAGE"
    @JvmField val GET_STORY_INFO = API + "GET_STORY_INFO"
    /**
     * Mixed case kept in the path as written.
     */
    @JvmField val GET_SelectAppCouponList = API + "GET_SelectAppCouponList"
    @JvmField val GET_TEMPLATE_BOOKCARD = API + "GET_TEMPLATE_BOOKCARD"
    @JvmField val GET_TEMPLATE_ON_CATEGORY = API + "GET_TEMPLATE_ON_CATEGORY"
    @JvmField val GET_TOPBAR_LIST = API + "GET_TOPBAR_LIST"
    @JvmField val GET_TOPIC_ALLBOOK = API + "GET_TOPIC_ALLBOOK"
    @JvmField val GET_TOPIC_LIST = API + "GET_TOPIC_LIST"
    @JvmField val GET_TOTAL_STAR = API + "GET_TOTAL_STAR"
    @JvmField val GET_UNLOCKBOOK_LIST = API + "GET_UNLOCKBOOK_LIST"
    @JvmField val GET_UPLOADLEARN = API + "GET_UPLOADLEARN"
    @JvmField val GET_WARMUPTEST = API + "GET_WARMUPTEST"
    @JvmField val GET_WORDS_ON_CATEGORY = API + "GET_WORDS_ON_CATEGORY"
    @JvmField val GET_WORDS_ON_TEMPLATE = API + "GET_WORDS_ON_TEMPLATE"
    @JvmField val HAVA_NEXT = API + "HAVA_NEXT"
    @JvmField val JOIN_CORPORATIONON_CODE = API + "JOIN_CORPORATIONON_CODE"
    /** A fresh token for the one in the envelope, when it has expired (-8018/-7004): {"token": ...}. */
    @JvmField val LENGTHEN_TOKEN = API + "LENGTHEN_TOKEN"
    /**
     * Like the login endpoints around it, its path is the literal name with no query.
     */
    @JvmField val LOGINOUT_ALL = API + "LOGINOUT_ALL"
    /** Native login with account and password (the login screen's). */
    @JvmField val LOGIN_BYPWD = API + "LOGIN_BYPWD"
    /**
     * A third login route beside LOGIN_BYPWD and LOGIN_BY_WECHAT, each at a separate path.
     */
    @JvmField val LOGIN_BY_CODE = API + "LOGIN_BY_CODE"
    /** WeChat login with WeChat's code: the bound account's login, or only the WeChat account's unionid to bind. */
    @JvmField val LOGIN_BY_WECHAT = API + "LOGIN_BY_WECHAT"
    @JvmField val MODIFY_PASSWORD = API + "MODIFY_PASSWORD"
    @JvmField val MY_ORDER_LIST = API + "MY_ORDER_LIST"
    @JvmField val OBJECTREPORT = API + "OBJECTREPORT"
    @JvmField val OPENINDEX = API + "OPENINDEX"
    @JvmField val QUERYALLWORD = API + "QUERYALLWORD"
    @JvmField val QUERYBOOKSTRUCTURE = API + "QUERYBOOKSTRUCTURE"
    @JvmField val QUERYBYLEVEL = API + "QUERYBYLEVEL"
    @JvmField val QUERYCHILDGRAMMARS = API + "QUERYCHILDGRAMMARS"
    @JvmField val QUERYCLUBPLUS = API + "QUERYCLUBPLUS"
    @JvmField val QUERYDATAINFO = API + "QUERYDATAINFO"
    @JvmField val QUERYDISTUR = API + "QUERYDISTUR"
    @JvmField val QUERYGRAMMARS = API + "QUERYGRAMMARS"
    @JvmField val QUERYGRAMMARSQUE = API + "QUERYGRAMMARSQUE"
    @JvmField val QUERYLEVELRANK = API + "QUERYLEVELRANK"
    @JvmField val QUERYMYSTUDYINFO = API + "QUERYMYSTUDYINFO"
    @JvmField val QUERYMYWORD = API + "QUERYMYWORD"
    @JvmField val QUERYREADERLEVELS = API + "QUERYREADERLEVELS"
    @JvmField val QUERYREADERLIST = API + "QUERYREADERLIST"
    @JvmField val QUERYREADERSERIES = API + "QUERYREADERSERIES"
    @JvmField val QUERYREVIEWWORD = API + "QUERYREVIEWWORD"
    @JvmField val QUERYREXAM_LIST = API + "QUERYREXAM_LIST"
    @JvmField val QUERYSVIPBOOK = API + "QUERYSVIPBOOK"
    /**
     * The SVIP counterpart of QUERYREADERLEVELS has its own path; neither is derived from the
     * other.
     */
    @JvmField val QUERYSVIP_READERLEVELS = API + "QUERYSVIP_READERLEVELS"
    @JvmField val QUERYTAGDATA = API + "QUERYTAGDATA"
    @JvmField val QUERYTAGS = API + "QUERYTAGS"
    @JvmField val QUERYVIPSTATUS = API + "QUERYVIPSTATUS"
    @JvmField val QUERYWEEKLIST = API + "QUERYWEEKLIST"
    /**
     * A separate endpoint from GET_PROVINCE, not a variant of it.
     */
    @JvmField val QUERY_ALL_PROVINCE = API + "QUERY_ALL_PROVINCE"
    @JvmField val QUERY_IS_LOGIN = API + "QUERY_IS_LOGIN"
    @JvmField val QUERY_SVIP_SERIE = API + "QUERY_SVIP_SERIE"
    @JvmField val QUESTION_GUID = API + "QUESTION_GUID"
    @JvmField val RECOMMEND_BOOKS = API + "RECOMMEND_BOOKS"
    @JvmField val REGIST_EXAM = API + "REGIST_EXAM"
    @JvmField val RESET_AITEST = API + "RESET_AITEST"
    @JvmField val RESET_CHECKPOINT = API + "RESET_CHECKPOINT"
    @JvmField val RESET_PATHWAY = API + "RESET_PATHWAY"
    @JvmField val SCANNINGUNBOUND = API + "SCANNINGUNBOUND"
    @JvmField val SENDMSG = API + "SENDMSG"
    @JvmField val SHARESTUDENTMEDIA = API + "SHARESTUDENTMEDIA"
    @JvmField val SHARE_IMAGE = API + "SHARE_IMAGE"
    @JvmField val SIGNCOUPONISUSED = API + "SIGNCOUPONISUSED"
    @JvmField val STUDENT_BOOKID_GETBOOK = API + "STUDENT_BOOKID_GETBOOK"
    @JvmField val STUDENT_GETUSERIDSIG = API + "STUDENT_GETUSERIDSIG"
    @JvmField val STUDENT_INTTIC = API + "STUDENT_INTTIC"
    @JvmField val STUDENT_SN_GETBOOKS = API + "STUDENT_SN_GETBOOKS"
    @JvmField val SUBMIT_ERRORWORKDETAL = API + "SUBMIT_ERRORWORKDETAL"
    @JvmField val SUBMIT_WORKDETAL = API + "SUBMIT_WORKDETAL"
    @JvmField val SURE_MY_ORDER = API + "SURE_MY_ORDER"
    @JvmField val SVIP_IS_SHOW = API + "SVIP_IS_SHOW"
    @JvmField val TEACHER_RETURN = API + "TEACHER_RETURN"
    @JvmField val UNLOCKBOOK_UPDATLIST = API + "UNLOCKBOOK_UPDATLIST"
    @JvmField val UNLOCK_SN_GETBOOKS = API + "UNLOCK_SN_GETBOOKS"
    @JvmField val UPDATA_COMPELTE_SAVE = API + "UPDATA_COMPELTE_SAVE"
    @JvmField val UPDATA_VERSION = API + "UPDATA_VERSION"
    @JvmField val UPDATEWORD = API + "UPDATEWORD"
    @JvmField val UPDATE_LATES_READBOOK = API + "UPDATE_LATES_READBOOK"
    @JvmField val UPDATE_ORDER_ADDRESS = API + "UPDATE_ORDER_ADDRESS"
    @JvmField val UPLAODSAVEAUTO = API + "UPLAODSAVEAUTO"
    /**
     * The _ONLINE variant is a distinct path from UPLAODSAVEAUTO, as HTMLWEB_FOLLOWSHAR_ONLINE is
     * among the pages.
     */
    @JvmField val UPLAODSAVEAUTO_ONLINE = API + "UPLAODSAVEAUTO_ONLINE"
    @JvmField val UPLOADAIRECORD = API + "UPLOADAIRECORD"
    @JvmField val UPLOADMEMBERPOP = API + "UPLOADMEMBERPOP"
    /**
     * Declared among the UPLOADPART_ endpoints. A constant's position in this list has no effect,
     * since each one stands alone.
     */
    @JvmField val GETPART_EVALUAT = API + "GETPART_EVALUAT"
    /**
     * UPLOADPART_ALLEVALUAT and UPLOADPART_EVALUAT are separate endpoints.
     */
    @JvmField val UPLOADPART_ALLEVALUAT = API + "UPLOADPART_ALLEVALUAT"
    @JvmField val UPLOADPART_EVALUAT = API + "UPLOADPART_EVALUAT"
    @JvmField val UPLOADPART_PRATEST = API + "UPLOADPART_PRATEST"
    @JvmField val UPLOADVIDEOINFO = API + "UPLOADVIDEOINFO"
    /**
     * Despite the FILES in its name, it is built on the api/ prefix, not files/.
     */
    @JvmField val UPLOAD_FILES_PATH = API + "UPLOAD_FILES_PATH"
    @JvmField val UPLOAD_GAMEINFO = API + "UPLOAD_GAMEINFO"
    @JvmField val UPLOAD_PUSH = API + "UPLOAD_PUSH"
    @JvmField val UPLOAD_QUESTION_GUID = API + "UPLOAD_QUESTION_GUID"
    @JvmField val UPLOAD_RECORD = API + "UPLOAD_RECORD"
    @JvmField val UPLOAD_STORYDUBBSHOW = API + "UPLOAD_STORYDUBBSHOW"
    /**
     * Also on the api/ prefix, like UPLOAD_FILES_PATH.
     */
    @JvmField val UPLOAD_VOICE_PATH = API + "UPLOAD_VOICE_PATH"
    @JvmField val USER_COUPON = API + "USER_COUPON"
    @JvmField val USER_CURRENCY_BY_ORDER = API + "USER_CURRENCY_BY_ORDER"
    /**
     * Lower camel case, unlike most names here, and kept that way in the path.
     */
    @JvmField val querySubscribe = API + "querySubscribe"
    /**
     * A new endpoint needs only one more API-plus-literal line, placed anywhere after the
     * prefixes.
     */
    @JvmField val unSubscribe = API + "unSubscribe"
}
