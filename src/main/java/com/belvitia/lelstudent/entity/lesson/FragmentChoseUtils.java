/*
 * Static helpers for the lesson screens: most of them turn a question-template name into a newly
 * built fragment, and the rest rewrite markup in question text, reset a media player and size a
 * TextView's text by the text's length. Each factory compares its string argument against names
 * from QueTemplTypeEnum, or against fixed literals, in a chain of equals tests, and the first
 * branch that matches picks the class. Several names share one fragment class. The same name can
 * lead to different classes in different factories: FOURFRAGMENT gives QTFourFragment from
 * getFragment but QTEva2206Fragment from getControlFragment. So the caller decides the fragment
 * family by choosing which method to call. No state is kept between calls.
 */
package com.belvitia.lelstudent.entity.lesson;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.widget.TextView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.lep.card.fragment.BasisLWTFragment;
import com.belvitia.lelstudent.activity.lep.card.fragment.LWT001Fragment;
import com.belvitia.lelstudent.activity.lep.card.fragment.LWT002Fragment;
import com.belvitia.lelstudent.activity.lep.card.fragment.LWT003Fragment;
import com.belvitia.lelstudent.activity.lep.card.fragment.LWT004Fragment;
import com.belvitia.lelstudent.activity.lep.grammar.fragment.BasisGraPraFragment;
import com.belvitia.lelstudent.activity.lep.grammar.fragment.QTGra5002Fragment;
import com.belvitia.lelstudent.activity.lep.grammar.fragment.QTGra5004Fragment;
import com.belvitia.lelstudent.activity.lep.grammar.fragment.QTGra5005Fragment;
import com.belvitia.lelstudent.activity.lep.grammar.fragment.QTGra5008Fragment;
import com.belvitia.lelstudent.activity.spark.lesson.QT2101Fragment;
import com.belvitia.lelstudent.activity.spark.lesson.QT2102Fragment;
import com.belvitia.lelstudent.activity.spark.lesson.QT2201Fragment;
import com.belvitia.lelstudent.activity.spark.lesson.QT2202Fragment;
import com.belvitia.lelstudent.fragment.lessonfragment.BaseFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.ChooseFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.FillBlanksFrgment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTEighteenFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTFiveFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTFortyFourFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTFortyOneFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTFortyThreeFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTFourFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTFourtyTwoFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTNineFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTNineteenFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTOneFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTSixFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTTenFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTThirtyFourFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTThirtyFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTThirtySevenFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTThirtyThreeFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTThreeFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTTwelveFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTTwentyFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTTwentySevenFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTTwentySixFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTTwentyThreeFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTTwentyfourFragment;
import com.belvitia.lelstudent.fragment.lessonfragment.QTTwoFragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.BasisQTFragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2203Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2204Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2206Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2207Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2208Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2209Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2211Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2212Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2213Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2214Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2215Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2216Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2218Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2221Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2222Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2223Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2224Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2225Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2226Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2233Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2234Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2235Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2237Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2238Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2240Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2241Fragment;
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTEva2242Fragment;
import com.belvitia.lelstudent.fragment.picfragment.GlyContentFragment;
import com.belvitia.lelstudent.fragment.picfragment.GlyLastFragment;
import com.belvitia.lelstudent.fragment.picfragment.GlyListFragment;
import com.belvitia.lelstudent.fragment.picfragment.GlyPlayAllFragment;
import com.belvitia.lelstudent.fragment.picfragment.GlyPlayFragment;
import com.belvitia.lelstudent.fragment.picfragment.GlyPonunFragment;
import com.belvitia.lelstudent.fragment.picfragment.GlyQuestionFragment;
import com.belvitia.lelstudent.fragment.picfragment.PicBaseFragment;
import com.belvitia.lelstudent.fragment.thirdlesson.BasisQThirdFragment;
import com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment.QTEva3101Fragment;
import com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment.QTEva3201Fragment;
import com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment.QTEva3202Fragment;
import com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment.QTEva3203Fragment;
import com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment.QTEva3301Fragment;
import com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment.QTEva3401Fragment;
import com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment.QTEva3501Fragment;
import com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment.QTEva3502Fragment;
import com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment.QTEva3601Fragment;
import com.belvitia.lelstudent.utils.PotailEnum;
import com.belvitia.lelstudent.utils.QueTemplTypeEnum;

/**
 * The class has no fields, so calls never affect each other. Each factory call builds a new
 * fragment object and never hands back a cached one.
 */
public class FragmentChoseUtils {
    /**
     * 返回对应的Fragment类型
     * @param name
     * @return
     */
    public static BaseFragment getFragment(String name){
        // Stays null when the name matches no branch, so callers must handle a null fragment. A
        // null name throws NullPointerException at the first equals call.
        BaseFragment homes = null;
        // Branches are tested top to bottom and the first match wins. TWENTYTWOFRAGMENT shares
        // QTOneFragment here, but in getControlFragment the same name gives QTEva2211Fragment.
        if (name.equals(QueTemplTypeEnum.ONEFRAGMENT.getName())||name.equals(QueTemplTypeEnum.TWENTYTWOFRAGMENT.getName())) {
            homes = new QTOneFragment();
        }else if(name.equals(QueTemplTypeEnum.TWOFRAGMENT.getName())||name.equals(QueTemplTypeEnum.TWENTYNINEFRAGMENT.getName())) {
            homes = new QTTwoFragment();
        }else if(name.equals(QueTemplTypeEnum.THREEFRAGMENT.getName())) {
            homes = new QTThreeFragment();
        }else if(name.equals(QueTemplTypeEnum.FOURFRAGMENT.getName())) {
            homes = new QTFourFragment();
        }else if(name.equals(QueTemplTypeEnum.FIVEFRAGMENT.getName())||name.equals(QueTemplTypeEnum.SEVENFRAGMENT.getName())) {
            homes = new QTFiveFragment();
        }else if(name.equals(QueTemplTypeEnum.SIXFRAGMENT.getName())||name.equals(QueTemplTypeEnum.EIGHTFRAGMENT.getName())) {
            homes = new QTSixFragment();
        }else if(name.equals(QueTemplTypeEnum.NINEFRAGMENT.getName())) {
            homes = new QTNineFragment();
        }else if(name.equals(QueTemplTypeEnum.TENFRAGMENT.getName())) {
            homes = new QTTenFragment();
        }else if(name.equals(QueTemplTypeEnum.ELEVENFRAGMENT.getName())||name.equals(QueTemplTypeEnum.TWELVEFRAGMENT.getName())||name.equals(QueTemplTypeEnum.THIRTEENFRAGMENT.getName())) {
            homes = new QTTwelveFragment();
        }else if(name.equals(QueTemplTypeEnum.EIGHTEENFRAGMENT.getName())) {
            homes = new QTEighteenFragment();
        }else if(name.equals(QueTemplTypeEnum.NINETEENFRAGMENT.getName())) {
            homes = new QTNineteenFragment();
        }else if(name.equals(QueTemplTypeEnum.TWENTYFRAGMENT.getName())|name.equals(QueTemplTypeEnum.TWENTYONEFRAGMENT.getName())) {
            homes = new QTTwentyFragment();
        }else if(name.equals(QueTemplTypeEnum.TWENTYFOURFRAGMENT.getName())) {
            homes = new QTTwentyfourFragment();
        }else if(name.equals(QueTemplTypeEnum.TWENTYSIXFRAGMENT.getName())) {
            homes = new QTTwentySixFragment();
        }else if(name.equals(QueTemplTypeEnum.TWENTYSEVENFRAGMENT.getName())) {
            homes = new QTTwentySevenFragment();
        }else if(name.equals(QueTemplTypeEnum.TWENTYEIGHTFRAGMENT.getName())) {
            homes = new QTTwentySevenFragment();
        }else if(name.equals(QueTemplTypeEnum.TWENTYTHREEFRAGMENT.getName())) {
            homes = new QTTwentyThreeFragment();
        }else if(name.equals(QueTemplTypeEnum.THIRTYFRAGMENT.getName())||name.equals(QueTemplTypeEnum.THIRTYONFRAGMENT.getName())||name.equals(QueTemplTypeEnum.THIRTYTWOFRAGMENT.getName())) {
            homes = new QTThirtyFragment();
        }else if(name.equals(QueTemplTypeEnum.THIRTYTHREEFRAGMENT.getName())||name.equals(QueTemplTypeEnum.QTFORTYSEVENFRAGMENT.getName())) {
            homes = new QTThirtyThreeFragment();
        }else if(name.equals(QueTemplTypeEnum.THIRTYFOURFRAGMENT.getName())) {
            homes = new QTThirtyFourFragment();
        }else if(name.equals(QueTemplTypeEnum.THIRTYSEVENFRAGMENT.getName())||name.equals(QueTemplTypeEnum.THIRTYEIGHTFRAGMENT.getName())) {
            homes = new QTThirtySevenFragment();
        }else if(name.equals(QueTemplTypeEnum.FORTYONEFRAGMENT.getName())||name.equals(QueTemplTypeEnum.THIRTYSIXFRAGMENT.getName())||name.equals(QueTemplTypeEnum.THIRTYNINEFRAGMENT.getName())||name.equals(QueTemplTypeEnum.THIRTYFIVEFRAGMENT.getName())) {
            homes = new QTFortyOneFragment();
        }else if(name.equals(QueTemplTypeEnum.QTFORTYTHREEFRAGMENT.getName())) {
            homes = new QTFortyThreeFragment();
        }else if(name.equals(QueTemplTypeEnum.QTFORTYTWOFRAGMENT.getName())) {
            homes = new QTFourtyTwoFragment();
        }else if(name.equals(QueTemplTypeEnum.QTFORTYFOURFRAGMENT.getName())||name.equals(QueTemplTypeEnum.QTFORTYFIVERAGMENT.getName())||name.equals(QueTemplTypeEnum.QTFORTYSIXFRAGMENT.getName())) {
            homes = new QTFortyFourFragment();
        }else if(name.equals(QueTemplTypeEnum.QT2101.getName())) {
            homes = new QT2101Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2102.getName())) {
            homes = new QT2102Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2201.getName())) {
            homes = new QT2201Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2202.getName())) {
            homes = new QT2202Fragment();
        }
        // The result is a BaseFragment, or null if none of the branches matched.
        return homes;
    }

    /**
     * 返回对应的PicFragment类型
     * @param name
     * @return
     */
    public static BaseFragment getPicsFragment(String name,String quetypename){
        // Unlike the other factories, this method always assigns an object. It never returns null
        // when both strings are non-null.
        BaseFragment homes = null;
        // QT2101 and QT2220 are decided before quetypename is looked at. For these two names the
        // second argument is ignored and may even be null.
        if(name.equals(QueTemplTypeEnum.QT2101.getName())){
            homes = new ChooseFragment();
        }else if (name.equals(QueTemplTypeEnum.QT2220.getName())){
            homes = new FillBlanksFrgment();
        }else {
            // Every other template name falls through to an exact, case-sensitive test of the
            // question-type text. Only the literal "选择题" gives ChooseFragment. Any other value,
            // including an empty string, gives FillBlanksFrgment, and a null quetypename throws
            // NullPointerException on this line.
            if (quetypename.equals("选择题")){
                homes = new ChooseFragment();
            }  else {
                homes = new FillBlanksFrgment();
            }
        }
        return homes;
    }

    /**
     * 返回对应的ControlFragment类型
     * @param name
     * @return
     */
    public static BasisQTFragment getControlFragment(String name){
        // Null is returned for names with no branch, and a null name throws NullPointerException.
        BasisQTFragment homes = null;
        if(name.equals(QueTemplTypeEnum.QT2203.getName())) {
            homes = new QTEva2203Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2204.getName())||name.equals(QueTemplTypeEnum.QT2210.getName())) {
            homes = new QTEva2204Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2206.getName())||name.equals(QueTemplTypeEnum.FOURFRAGMENT.getName())||name.equals(QueTemplTypeEnum.TWOFRAGMENT.getName())) {
            homes = new QTEva2206Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2207.getName())) {
            homes = new QTEva2207Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2208.getName())) {
            homes = new QTEva2208Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2216.getName())) {
            homes = new QTEva2216Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2209.getName())) {
            homes = new QTEva2209Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2211.getName())||name.equals(QueTemplTypeEnum.FIVEFRAGMENT.getName())||name.equals(QueTemplTypeEnum.SEVENFRAGMENT.getName())||name.equals(QueTemplTypeEnum.TWENTYTWOFRAGMENT.getName())) {
            homes = new QTEva2211Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2212.getName())) {
            homes = new QTEva2212Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2213.getName())) {
            homes = new QTEva2213Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2221.getName())||name.equals(QueTemplTypeEnum.THIRTYFRAGMENT.getName())||name.equals(QueTemplTypeEnum.THIRTYONFRAGMENT.getName())) {
            homes = new QTEva2221Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2214.getName())) {
            homes = new QTEva2214Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2215.getName())||name.equals(QueTemplTypeEnum.EIGHTEENFRAGMENT.getName())||name.equals(QueTemplTypeEnum.NINETEENFRAGMENT.getName())||name.equals(QueTemplTypeEnum.TWENTYSEVENFRAGMENT.getName())) {
            homes = new QTEva2215Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2218.getName())) {
            homes = new QTEva2218Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2222.getName())) {
            homes = new QTEva2222Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2223.getName())) {
            homes = new QTEva2223Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2224.getName())) {
            homes = new QTEva2224Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2225.getName())) {
            homes = new QTEva2225Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2226.getName())) {
            homes = new QTEva2226Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2233.getName())) {
            homes = new QTEva2233Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2234.getName())) {
            homes = new QTEva2234Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2235.getName())) {
            homes = new QTEva2235Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2237.getName())) {
            homes = new QTEva2237Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2238.getName())) {
            homes = new QTEva2238Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2240.getName())) {
            homes = new QTEva2240Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2241.getName())||name.equals(QueTemplTypeEnum.QT2102.getName())) {
            homes = new QTEva2241Fragment();
        }else if(name.equals(QueTemplTypeEnum.QT2101.getName())||name.equals(QueTemplTypeEnum.TWENTYNINEFRAGMENT.getName())) {
            homes = new QTEva2242Fragment();
        }
        return homes;
    }
    /**
     *  返回对应的ThirdLesFragment类型
     * @param name
     * @return
     */
    public  static <T extends com.belvitia.lelstudent.entity.lesson.question.QTThirdInterface> BasisQThirdFragment<T> getThirdLesFragment (String name){
        // The variable is declared with the raw type, so any QTEva3xxx instance can be returned as
        // BasisQThirdFragment<T> for whatever T the call site infers. The type argument is not
        // checked when the object is created.
        BasisQThirdFragment basisQThirdFragment = null;
        // There are nine exact-name branches, one class each, and no name is shared. Any other
        // name returns null.
        if (name.equals(QueTemplTypeEnum.QT3101.getName())){
            basisQThirdFragment  = new QTEva3101Fragment();
        }else if (name.equals(QueTemplTypeEnum.QT3201.getName())){
            basisQThirdFragment = new QTEva3201Fragment();
        }else if (name.equals(QueTemplTypeEnum.QT3202.getName())){
            basisQThirdFragment =  new QTEva3202Fragment();
        }else if (name.equals(QueTemplTypeEnum.QT3203.getName())){
            basisQThirdFragment = new QTEva3203Fragment();
        }else if (name.equals(QueTemplTypeEnum.QT3301.getName())){
            basisQThirdFragment = new QTEva3301Fragment();
        }else if (name.equals(QueTemplTypeEnum.QT3401.getName())){
            basisQThirdFragment  = new QTEva3401Fragment();
        }else if (name.equals(QueTemplTypeEnum.QT3501.getName())){
            basisQThirdFragment  = new QTEva3501Fragment();
        }else if (name.equals(QueTemplTypeEnum.QT3502.getName())){
            basisQThirdFragment   = new QTEva3502Fragment();
        }else if (name.equals(QueTemplTypeEnum.QT3601.getName())){
            basisQThirdFragment   = new QTEva3601Fragment();
        }
        // Returned through an unchecked conversion from the raw type to the caller's parameterized
        // type.
        return basisQThirdFragment;
    }
    /**
     * LWT题型对应的fragment
     */
    public static BasisLWTFragment getLwtFragment(String name){
        BasisLWTFragment basisLWTFragment = null;
        // LWT001 and LWT005 share LWT001Fragment. LWT002 to LWT004 each have their own class.
        if (name.equals(QueTemplTypeEnum.LWT001.getName())||name.equals(QueTemplTypeEnum.LWT005.getName())){
            basisLWTFragment = new LWT001Fragment();
        }else if (name.equals(QueTemplTypeEnum.LWT002.getName())){
            basisLWTFragment = new LWT002Fragment();
        }else if (name.equals(QueTemplTypeEnum.LWT003.getName())){
            basisLWTFragment = new LWT003Fragment();
        }else if (name.equals(QueTemplTypeEnum.LWT004.getName())){
            basisLWTFragment = new LWT004Fragment();
        }
        // Null for names outside the LWT branches.
        return basisLWTFragment;
    }

    /**
     * 语法专项
     * @param name
     * @return
     */
    public static BasisGraPraFragment getGraFragment(String name){
        BasisGraPraFragment basisGraPraFragment = null;
        // QT5001, QT5004 and QT5006 are all served by QTGra5004Fragment.
        if (name.equals(QueTemplTypeEnum.QT5001.getName())||name.equals(QueTemplTypeEnum.QT5004.getName())||name.equals(QueTemplTypeEnum.QT5006.getName())){
            basisGraPraFragment = new QTGra5004Fragment();
        }else if (name.equals(QueTemplTypeEnum.QT5002.getName())){
            basisGraPraFragment = new QTGra5002Fragment();
        }else if (name.equals(QueTemplTypeEnum.QT5005.getName())){
            basisGraPraFragment = new QTGra5005Fragment();
        }else if (name.equals(QueTemplTypeEnum.QT5007.getName())||name.equals(QueTemplTypeEnum.QT5008.getName())){
            basisGraPraFragment = new QTGra5008Fragment();
        }
        // Null when no grammar branch matched.
        return basisGraPraFragment;
    }

    /**
     * Matches fixed string literals rather than enum names, so callers must pass exactly these
     * case-sensitive texts. The last one, PicDetailLast, has a different prefix from the
     * PictureBookType names. An unknown type returns null, and a null type throws
     * NullPointerException.
     */
    public static PicBaseFragment getPicFragment(String type){
        PicBaseFragment picBaseFragment = null;
        if (type.equals("PictureBookTypeHomePage")){
            picBaseFragment = new GlyListFragment();
        }else if (type.equals("PictureBookTypeWord")){
            picBaseFragment = new GlyContentFragment();
        }else if (type.equals("PictureBookTypeVoicePlay")){
            picBaseFragment = new GlyPlayFragment();
        }else if (type.equals("PictureBookTypeVoicePonun")){
            picBaseFragment = new GlyPonunFragment();
        }else if (type.equals("PictureBookTypeMusic")){
            picBaseFragment = new GlyPlayAllFragment();
        }else if (type.equals("PictureBookTypeWorkTitle")){
            picBaseFragment = new GlyQuestionFragment();
        }else if (type.equals("PicDetailLast")){
            picBaseFragment = new GlyLastFragment();
        }

        return picBaseFragment;
    }



    /**
     * 替换字符串中的空格
     * @param str
     * @return
     */
    public static String ReplaceString(String str){
        // String.replace substitutes every literal occurrence, with no regex meaning. The space
        // pair runs first, so if its new text contains the linefeed marker, the next line
        // substitutes that too. A null str throws NullPointerException.
        str = str.replace(PotailEnum.SPACE.getOldPatail(),PotailEnum.SPACE.getNewPatail());
        str = str.replace(PotailEnum.LINEFEED.getOldPatail(),PotailEnum.LINEFEED.getNewPatail());
        return str;
    }
    /**
     * 替换字符串中颜色更改的符号
     * @param str
     * @return
     */
    public static String ReplaceStringColor(String str){
        // replaceAll treats the old value as a regular expression and the new value as a
        // replacement pattern, where $ and backslash are special. This differs from the literal
        // replace calls in the other helpers.
        str = str.replaceAll(PotailEnum.COLORREPACELEFT.getOldPatail(),PotailEnum.COLORREPACELEFT.getNewPatail());
        str = str.replaceAll(PotailEnum.COLORREPACERIGHT.getOldPatail(),PotailEnum.COLORREPACERIGHT.getNewPatail());
        return str;
    }

    /**
     * 替换字符串中的空格
     * @param str
     * @return
     */
    public static String ReplaceStringes(String str){
        // Same two-step shape as ReplaceString, but the first step uses the SPACEES pair instead
        // of SPACE.
        str = str.replace(PotailEnum.SPACEES.getOldPatail(),PotailEnum.SPACEES.getNewPatail());
        str = str.replace(PotailEnum.LINEFEED.getOldPatail(),PotailEnum.LINEFEED.getNewPatail());
        return str;
    }

    /**
     * 替换字符串中的空格和换行
     * @param str
     * @return
     */
    public static String ReplaceStrings(String str){
        // Uses the SPACES pair, then the shared LINEFEED pair, in that order.
        str = str.replace(PotailEnum.SPACES.getOldPatail(),PotailEnum.SPACES.getNewPatail());
        str = str.replace(PotailEnum.LINEFEED.getOldPatail(),PotailEnum.LINEFEED.getNewPatail());
        return str;
    }

    /**
     * 替换字符串中的空格
     * @param str
     * @return
     */
    public static String ReplaceStringbyText(String str){
        // The old text comes from SPACEES but the new text from SPACEESS, so the output differs
        // from ReplaceStringes. No linefeed step follows.
        str = str.replace(PotailEnum.SPACEES.getOldPatail(),PotailEnum.SPACEESS.getNewPatail());
        return str;
    }

    /**
     * 替换字符串中的空格
     * @param str
     * @return
     */
    public static String ReplaceStringsSpark(String str){
        // Uses the SPACESPARK pair followed by the LINEFEED pair.
        str = str.replace(PotailEnum.SPACESPARK.getOldPatail(),PotailEnum.SPACESPARK.getNewPatail());
        str = str.replace(PotailEnum.LINEFEED.getOldPatail(),PotailEnum.LINEFEED.getNewPatail());
        return str;
    }

    /**
     * 替换字符串中的空格
     * @param str
     * @return
     */
    public static String ReplaceStringsSpark1(String str){
        // Only the SPACESPARK1 pair is substituted. Linefeed markers are left as they are.
        str = str.replace(PotailEnum.SPACESPARK1.getOldPatail(),PotailEnum.SPACESPARK1.getNewPatail());
        return str;
    }

    /**
     * 替换字符串中加粗的符号
     * @param str
     * @return
     */
    public static String ReplaceStringsBold(String str){
        // The opening bold marker is substituted before the closing one. Both use literal replace,
        // so every occurrence of each is changed.
        str = str.replace(PotailEnum.OVERSTRIKING.getOldPatail(),PotailEnum.OVERSTRIKING.getNewPatail());
        str = str.replace(PotailEnum.OVERSTRIKED.getOldPatail(),PotailEnum.OVERSTRIKED.getNewPatail());
        return str;
    }

    /**
     * 停止播放 重置播放器
     * @param mp
     */
    public static void stopPlay(MediaPlayer mp){
        // A null player is accepted and ignored, so callers may pass a field that was never
        // created.
        if(mp ==null){
            return;
        }
        // reset returns the player to the idle state. It must be given a data source and prepared
        // again before it can play, and it is not released.
        mp.reset();
    }

    /**
     * 统计文本中的空格数，没有空格时返回1
     * @param text
     * @return
     */
    public static int getTextCount(String text) {
        // Only the plain space character U+0020 is counted. Tabs, newlines and other whitespace
        // are not.
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                count++;
            }
        }
        // For "a b c" the count is 2. For "abc" or an empty string it is 0, so 1 is returned, and
        // the result is never below 1. A null text throws NullPointerException in the loop above.
        return count != 0 ? count : 1;
    }


    /**
     * 根据输入文本长度设置文本格大小
     * @param text
     * @param v
     * @param context
     */
    public static void setTextSizes(String text,TextView v,Context context){
        // Length is counted in UTF-16 chars. setTextSize with one float argument takes the value
        // in scaled-pixel units.
        int count = text.length();
        // Upper bounds are exclusive. Length 9 gives 36, 10 gives 31, 29 gives 25, 59 gives 20, 99
        // gives 15, and 100 or more gives 12.
        if(count < 10){
            v.setTextSize(36);
        }else if(count < 20){
            v.setTextSize(31);
        }else if(count < 30){
            v.setTextSize(25);
        }else if(count < 60){
            v.setTextSize(20);
        }else if(count < 100){
            v.setTextSize(15);
        }else{
            v.setTextSize(12);
        }
    }

    /**
     * 根据输入文本长度设置文本格大小
     * @param text
     * @param v
     * @param context
     */
    public static void setTextSizeSS(String text,TextView v,Context context){
        int count = text.length();
        // getDimension returns the resource already converted to pixels for the screen density.
        // This starting value is replaced in every branch below.
        float setMax =context.getResources().getDimension(R.dimen.dp_35);
        // The first bound is inclusive, so length 10 gets dp_35 here, while setTextSizes gives it
        // the second size. Length 11 gets dp_31, 129 gets dp_12, and 130 or more gets dp_10.
        if(count <= 10){
            setMax = context.getResources().getDimension(R.dimen.dp_35);
        }else if(count < 20){
            setMax = context.getResources().getDimension(R.dimen.dp_31);
        }else if(count < 30){
            setMax = context.getResources().getDimension(R.dimen.dp_25);
        }else if(count < 60){
            setMax = context.getResources().getDimension(R.dimen.dp_20);
        }else if(count < 100){
            setMax = context.getResources().getDimension(R.dimen.dp_15);
        }else if(count < 130){
            setMax = context.getResources().getDimension(R.dimen.dp_12);
        }else{
            setMax = context.getResources().getDimension(R.dimen.dp_10);
        }
        // COMPLEX_UNIT_PX is needed because the value is already in pixels. Without a unit it
        // would be read as scaled pixels and scaled a second time.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX,setMax);
    }


    /**
     * 根据输入文本长度设置文本格大小 答案
     * @param text
     * @param v
     * @param context
     */
    public static void setTextSizeAnser(String text,TextView v,Context context){
        int count = text.length();
        // Starts at dp_40. Each branch below reassigns it, so this value is never applied on its
        // own.
        float setMax =context.getResources().getDimension(R.dimen.dp_40);
        // Lengths 1 to 3 keep the largest size, for example a one-letter answer gets dp_40.
        if(1<=count&&count <=3){
            setMax = context.getResources().getDimension(R.dimen.dp_40);
        }else if(count >3){
            setMax = context.getResources().getDimension(R.dimen.dp_25);
        }else{
            setMax = context.getResources().getDimension(R.dimen.dp_16);
        }
        // Applied in pixels, for the same reason as in setTextSizeSS.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX,setMax);
    }

}
