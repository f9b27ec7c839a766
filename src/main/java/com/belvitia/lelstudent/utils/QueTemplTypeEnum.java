package com.belvitia.lelstudent.utils;

/**
 * Each constant holds a template code. Declaration order does not follow code order (QT1032 comes
 * before QT1030, QT1043 before QT1042), so ordinal() is no code index; look codes up by getName().
 */
public enum QueTemplTypeEnum {
    /**
     * 单选题 无多
     */
    ONEFRAGMENT("QT1001"),
    /**
     * 多选题 无多
     */

    TWOFRAGMENT("QT1002"),
    /**
     * 填空题 −多个空一个答案 无余
     */

    THREEFRAGMENT("QT1003"),
    /**
     * 多选题 −多选 有余
     */

    FOURFRAGMENT("QT1004"),
    /**
     * 填空题 −多个空多个答案 无余
     */

    FIVEFRAGMENT("QT1005"),
    /**
     * 单项选择 −多选 有余
     */

    SIXFRAGMENT("QT1006"),
    /**
     * 单项选择 −多个空一个答案 有余
     */

    SEVENFRAGMENT("QT1007"),
    /**
     * 单选择题 −多个空多个答案 有余
     */

    EIGHTFRAGMENT("QT1008"),
    /**
     * 单选+多选 −多选 无余
     */

    NINEFRAGMENT("QT1009"),
    /**
     * 多选+单选 −多选 无余
     */

    TENFRAGMENT("QT1010"),
    /**
     * 多个单选 −多选 无余
     */

    ELEVENFRAGMENT("QT1011"),
    /**
     * 单选+填空 −多个空一个答案 无余
     */

    TWELVEFRAGMENT("QT1012"),
    /**
     * 多选+填空 −多个空一个答案 无余
     */

    THIRTEENFRAGMENT("QT1013"),
    /**
     * 填空+单选 −多个空一个答案 无余
     */

    FOURTEENFRAGMENT("QT1014"),
    /**
     * 填空+多选 −多个空一个答案 无余
     */

    FIFTEENFRAGMENT("QT1015"),
    /**
     * 单选+填空 −多个空多个答案 无余
     */

    SIXTEENFRAGMENT("QT1016"),
    /**
     * 多选+填空 −多个空多个答案 无余
     */

    SEVENTEENFRAGMENT("QT1017"),
    /**
     * 填空+单选 −多个空多个答案 无余
     */

    EIGHTEENFRAGMENT("QT1018"),
    /**
     * 填空+多选 −多个空多个答案 无余
     */

    NINETEENFRAGMENT("QT1019"),
    /**
     * 填空+填空 −一个答案 无余
     */

    TWENTYFRAGMENT("QT1020"),
    /**
     * 填空+填空 −多个答案 无余
     */

    TWENTYONEFRAGMENT("QT1021"),
    /**
     * 单选+单选 −多个选择 有余
     */

    TWENTYTWOFRAGMENT("QT1022"),
    /**
     * 单选+单选 −多个选择 无余
     */

    TWENTYTHREEFRAGMENT("QT1023"),
    /**
     * 多选+单选 −多个选择 有余
     */

    TWENTYFOURFRAGMENT("QT1024"),
    /**
     * 多选+单选 −多个选择 无余
     */

    TWENTYFIVEFRAGMENT("QT1025"),
    /**
     * 多选+多选 −多个选择 有余
     */

    TWENTYSIXFRAGMENT("QT1026"),
    /**
     * 多选+多选 −多个选择 无余
     */

    TWENTYSEVENFRAGMENT("QT1027"),
    /**
     * 填空+单选 −多个答案 无余
     */

    TWENTYEIGHTFRAGMENT("QT1028"),
    /**
     * 填空+多选 −多个空多个答案 无余
     */

    TWENTYNINEFRAGMENT("QT1029"),
    /**
     * 多个单选+多个答案 −多个小题
     */

    THIRTYTWOFRAGMENT("QT1032"),
    /**
     * 单选+填空 −多个空一个答案 无余
     */

    THIRTYFRAGMENT("QT1030"),
    /**
     * 多选+填空 −多个空一个答案 无余
     */

    THIRTYONFRAGMENT("QT1031"),
    /**
     * 填空+多个单选+多个答案 −多个空
     */

    THIRTYTHREEFRAGMENT("QT1033"),
    /**
     * 填空+多个多选+多个答案 −多个空
     */

    THIRTYFOURFRAGMENT("QT1034"),
    /**
     * 多个填空+多个单选+多个答案 −
     */

    THIRTYSEVENFRAGMENT("QT1037"),
    /**
     * 多个填空+多个多选+多个答案 −
     */

    THIRTYEIGHTFRAGMENT("QT1038"),
    /**
     * 多个多选+多个填空+多个答案 −
     */

    THIRTYFIVEFRAGMENT("QT1035"),
    /**
     * 多个单选+多个填空+多个答案 −
     */

    THIRTYSIXFRAGMENT("QT1036"),
    /**
     * 单选+填空+多个答案 −
     */

    THIRTYNINEFRAGMENT("QT1039"),
    /**
     * 多个填空+单选+多个答案 −
     */

    FORTYONEFRAGMENT("QT1041"),
    /**
     * 多个单选+填空+多个答案
     */

    QTFORTYTHREEFRAGMENT("QT1043"),
    /**
     * 多个填空+多选+多个答案
     */

    QTFORTYTWOFRAGMENT("QT1042"),
    /**
     * 多个单选+多选+多个答案
     */

    QTFORTYFOURFRAGMENT("QT1044"),
    /**
     * 多个多选+多余多个答案
     */

    QTFORTYFIVERAGMENT("QT1045"),
    /**
     * 多个多选+单选
     */

    QTFORTYSIXFRAGMENT("QT1046"),
    /**
     * 多个填空+多个单选
     */

    QTFORTYSEVENFRAGMENT("QT1047"),
    /**
     * 写作题
     */
    QT2101("QT2101"),

    /**
     * From here on the constant name equals its code, so valueOf("QT2102") resolves; for the
     * FRAGMENT constants above it does not, e.g. valueOf("QT1003") throws
     * IllegalArgumentException.
     */
    QT2102("QT2102"),

    QT2201("QT2201"),

    QT2202("QT2202"),

    QT2203("QT2203"),

    QT2204("QT2204"),

    QT2205("QT2205"),

    QT2206("QT2206"),

    QT2207("QT2207"),

    QT2208("QT2208"),

    QT2209("QT2209"),

    QT2210("QT2210"),

    QT2211("QT2211"),

    QT2212("QT2212"),

    QT2213("QT2213"),

    QT2214("QT2214"),

    QT2215("QT2215"),

    QT2216("QT2216"),

    /**
     * Codes are not contiguous: QT2217 and QT2219 have no constant, so a search by code for them
     * finds nothing.
     */
    QT2218("QT2218"),

    QT2220("QT2220"),

    QT2221("QT2221"),

    QT2222("QT2222"),

    QT2223("QT2223"),

    QT2224("QT2224"),

    QT2225("QT2225"),

    QT2226("QT2226"),

    QT2233("QT2233"),

    QT2234("QT2234"),

    QT2235("QT2235"),

    QT2237("QT2237"),

    QT2238("QT2238"),

    QT2240("QT2240"),

    QT2241("QT2241"),
    /**
     * 辅导堂 -小学
     */
    QT3101("QT3101"),
    /**
     * 辅导堂 -初中
     */
    QT3201("QT3201"),

    QT3202("QT3202"),

    QT3203("QT3203"),
    /**
     * 辅导堂 -高中
     */
    QT3301("QT3301"),
    /**
     * 辅导堂 -大学
     */
    QT3401("QT3401"),

    QT3402("QT3402"),

    QT3501("QT3501"),

    QT3502("QT3502"),
    /**
     * 辅导堂 -其他
     */

    QT3601("QT3601"),

    /***语音题目***********************************************************/
    QT5001("QT5001"),   //单词朗读

    QT5002("QT5002"),   //句子朗读

    QT5004("QT5004"),   //段落朗读

    /***写单词（看图）******************************************************/
    QT5005("QT5005"),

    /***写单词（听声音）****************************************************/
    QT5006("QT5006"),

    /***写句子（看图）******************************************************/
    QT5007("QT5007"),

    /***写句子（听声音）****************************************************/
    QT5008("QT5008"),


    /***作文************************************************************/
    LWT001("LWT001"),
    /**
     * 作文-字数
     */
    LWT002("LWT002"),
    /**
     * 章节检测/定期检测做题时，小学-初中-高中英语，作文，看图写作
     */
    LWT003("LWT003"),

    /**
     * 作文
     */
    LWT004("LWT004"),
    /**
     * 作文-字数
     */
    LWT005("LWT005")
    ;


    /**
     * No two constants share a code, so a lookup by code yields at most one match.
     */
    private String name;
    /**
     * getName() returns this code, not the Java name(): THREEFRAGMENT.getName() is "QT1003".
     */
    private QueTemplTypeEnum(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * This changes the shared constant for the whole process, so every later getName() and lookup
     * by code sees the new value.
     */
    public void setName(String name) {
        this.name = name;
    }
}
