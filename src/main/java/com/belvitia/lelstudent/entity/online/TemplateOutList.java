/*
 * Holds one item of content as a plain serializable holder: many text and media fields, typed
 * lists for the item's sub-parts, and a selected flag served through SelectInterface. Every method
 * reads or writes one field and passes references through unchanged, with no checks, copies or
 * derived values. Three list fields and contextes are public, so they can be set without a setter,
 * and selected is package-private. No call order is required. Unset fields are null, 0 or false,
 * except videoSeconds, which starts at -1.
 */
package com.belvitia.lelstudent.entity.online;

import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.game.GameCleaner;
import com.belvitia.lelstudent.entity.game.GameCleanerCard;
import com.belvitia.lelstudent.entity.game.GameSubmarine;
import com.belvitia.lelstudent.entity.game.NewFlipCardItem;
import com.belvitia.lelstudent.entity.spark.SelectInterface;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable means writing an instance also writes every non-null field, including
 * the MyBook, the TAIOralEvaluationRet result and each element of the typed lists; if any of those
 * classes is not serializable, writing fails with NotSerializableException. No serialVersionUID is
 * declared, so changing the field set changes the computed one and earlier serialized copies no
 * longer read back.
 */
public class TemplateOutList implements Serializable, SelectInterface {
    private String text;
    private String mark;//老师评分
    private String recordLoaclPath;
    private String answer;//答案
    private String title;
    private String questionNum;//问题编号
    private String wordEngName;//单词英文名字
    private String wordChnName;//词语中文名字
    private String wordImageUrl;//图片链接地址
    private String word;
    private String wordAudioUrl;
    private String materialCode;
    private String materialId;
    private String lessonCode;
    private MyBook bookInfo;
    private List<String> rightArr;
    private List<String> leftArr;

    private WordCard4Pojo wordCard4Pojo;
    private List<SitDialogue> wordsList;
    private List<SitDialogue> dialogueList;
    private List<NewFlipCardItem> outList; //单元页面背后闪卡
    private List<MagicLrc> lessonMagicImageChildOutList; //魔洞侦探
    private String leftImg;
    private String rightImg;
    private String leftTitle;
    private String rightTitle;
    private String imgUrl;
    private List<GameArchery> apiLessonWordWarChildOuts; //连夺弓箭手
    private List<GameFroggerMonkey> apiLessonHoodManBlindrChildOuts; //闯闯侠
    private int score;
    private String dataType;
    private List<GameArchery> apiLessonArcheryChildOuts; //拉弓射箭
    private List<GameFroggerMonkey> apiLessonMonkeyClimbTreesChildOuts; //攀树进阶
    private int version;
    /**
     * Public and without a setter in this class, as are the lists on the next two lines and
     * answerChildOutList; contextes and apiLessonSubmarineChildOuts also lack a getter, so the
     * field itself is their only access.
     */
    public String contextes;
    public List<GameCleanerCard> optionsChildOutList;
    public List<GameSubmarine> apiLessonSubmarineChildOuts; // 勇救小鱼
    /**
     * Typed with the SDK's TAIOralEvaluationRet and not transient, so it takes part in
     * serialization of this object like every other field.
     */
    private TAIOralEvaluationRet result;
    private String audioUrl;
    private String evaluatingText;
    private String bgImg;
    private String cnName;
    private String ftName;
    private String enName;
    private String nodeIcon;
    private String nodeTitle;
    private String lyricUrlEn;
    private String lyricUrlFt;
    private int nodeType;
    private List<String> nodeContents;
    private String redExampleSentence;
    private String lyricUrl;//歌词
    private String secondAudioUrl;
    private int contextType;
    public List<GameCleaner> answerChildOutList;

    /**
     * Nested lists: the outer list holds groups and each inner list holds strings, so
     * wordArr.get(1).get(0) is the first string of the second group; neither level is checked for
     * null or emptiness.
     */
    private List<List<String>> wordArr;//魔力浪花句子排序 单词
    private String zipUrl;
    private String videoUrl;
    private String translateCn;
    private String translateFt;
    private String exampleSentenceCn;
    private String exampleSentenceEn;
    private List<Vocabularys> vocabularys;
    private List<MagicLrc> apiLessonAutoRacingWarChildOuts;//老鼠赛车
    private List<StoryChildList> childList;
    private List<GameFroggerMonkey> apiLessonFrogCrossRiverChildOutList; //过河青蛙
    /**
     * Starts at -1 rather than 0, so a fresh instance reports -1 from getVideoSeconds until a
     * value is set, which lets a caller tell an unset length from a real 0.
     */
    private int videoSeconds = -1;
    private List<GameFlipOnLine> flipPictureOuts;
    private List<LSWordOut> apiLessonSlidingWordOutList;
    private String secondVideoUrl;
    private List<ListenChoiceList> imgList;
    private String firstTitle;
    private String imageUrl;
    private String transpImg;
    /**
     * Package-private, so classes in this package can change selection without setSelected; it is
     * not transient, so the flag is saved with the object when it is serialized.
     */
    boolean selected;
    /**
     * The explicit false matches the language default; nothing in this class changes it except
     * setPlayEarTrain.
     */
    private boolean isPlayEarTrain = false;

    public String getEvaluatingText() {
        return evaluatingText;
    }

    public void setEvaluatingText(String evaluatingText) {
        this.evaluatingText = evaluatingText;
    }

    public String getLyricUrlEn() {
        return lyricUrlEn;
    }

    public void setLyricUrlEn(String lyricUrlEn) {
        this.lyricUrlEn = lyricUrlEn;
    }

    public String getLyricUrlFt() {
        return lyricUrlFt;
    }

    public void setLyricUrlFt(String lyricUrlFt) {
        this.lyricUrlFt = lyricUrlFt;
    }

    public String getLessonCode() {
        return lessonCode;
    }

    public void setLessonCode(String lessonCode) {
        this.lessonCode = lessonCode;
    }

    public MyBook getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(MyBook bookInfo) {
        this.bookInfo = bookInfo;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public WordCard4Pojo getWordCard4Pojo() {
        return wordCard4Pojo;
    }

    public void setWordCard4Pojo(WordCard4Pojo wordCard4Pojo) {
        this.wordCard4Pojo = wordCard4Pojo;
    }

    public String getWordAudioUrl() {
        return wordAudioUrl;
    }

    public void setWordAudioUrl(String wordAudioUrl) {
        this.wordAudioUrl = wordAudioUrl;
    }

    public String getWordImageUrl() {
        return wordImageUrl;
    }

    public void setWordImageUrl(String wordImageUrl) {
        this.wordImageUrl = wordImageUrl;
    }

    public String getWordChnName() {
        return wordChnName;
    }

    public void setWordChnName(String wordChnName) {
        this.wordChnName = wordChnName;
    }

    public String getWordEngName() {
        return wordEngName;
    }

    public void setWordEngName(String wordEngName) {
        this.wordEngName = wordEngName;
    }

    /**
     * score is an int while mark above is a String; the two are separate fields and setting one
     * never changes the other.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Like every list getter here, this returns the stored reference, so adding or removing
     * entries through it alters this object directly, and it returns null if the list was never
     * set.
     */
    public List<SitDialogue> getWordsList() {
        return wordsList;
    }

    public void setWordsList(List<SitDialogue> wordsList) {
        this.wordsList = wordsList;
    }

    public List<SitDialogue> getDialogueList() {
        return dialogueList;
    }

    public void setDialogueList(List<SitDialogue> dialogueList) {
        this.dialogueList = dialogueList;
    }

    public String getTranslateCn() {
        return translateCn;
    }

    public void setTranslateCn(String translateCn) {
        this.translateCn = translateCn;
    }

    public String getTranslateFt() {
        return translateFt;
    }

    public void setTranslateFt(String translateFt) {
        this.translateFt = translateFt;
    }

    public String getExampleSentenceCn() {
        return exampleSentenceCn;
    }

    public void setExampleSentenceCn(String exampleSentenceCn) {
        this.exampleSentenceCn = exampleSentenceCn;
    }

    public String getExampleSentenceEn() {
        return exampleSentenceEn;
    }

    public void setExampleSentenceEn(String exampleSentenceEn) {
        this.exampleSentenceEn = exampleSentenceEn;
    }

    public String getRedExampleSentence() {
        return redExampleSentence;
    }

    public void setRedExampleSentence(String redExampleSentence) {
        this.redExampleSentence = redExampleSentence;
    }

    /**
     * Returns -1 on an instance where setVideoSeconds was never called; the setter stores any int,
     * including negatives, unchanged.
     */
    public int getVideoSeconds() {
        return videoSeconds;
    }

    public void setVideoSeconds(int videoSeconds) {
        this.videoSeconds = videoSeconds;
    }

    /**
     * secondAudioUrl, audioUrl and wordAudioUrl are three independent fields; setting one does not
     * fill in the others.
     */
    public String getSecondAudioUrl() {
        return secondAudioUrl;
    }

    public void setSecondAudioUrl(String secondAudioUrl) {
        this.secondAudioUrl = secondAudioUrl;
    }

    public TAIOralEvaluationRet getResult() {
        return result;
    }

    public void setResult(TAIOralEvaluationRet result) {
        this.result = result;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Stored as given; nothing here checks that the path exists or points at a file.
     */
    public String getRecordLoaclPath() {
        return recordLoaclPath;
    }

    public void setRecordLoaclPath(String recordLoaclPath) {
        this.recordLoaclPath = recordLoaclPath;
    }

    /**
     * This list and lessonMagicImageChildOutList share the element type MagicLrc but are separate
     * fields, so filling one leaves the other null.
     */
    public List<MagicLrc> getApiLessonAutoRacingWarChildOuts() {
        return apiLessonAutoRacingWarChildOuts;
    }

    public void setApiLessonAutoRacingWarChildOuts(List<MagicLrc> apiLessonAutoRacingWarChildOuts) {
        this.apiLessonAutoRacingWarChildOuts = apiLessonAutoRacingWarChildOuts;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public List<String> getLeftArr() {
        return leftArr;
    }

    public void setLeftArr(List<String> leftArr) {
        this.leftArr = leftArr;
    }

    public List<String> getRightArr() {
        return rightArr;
    }

    public void setRightArr(List<String> rightArr) {
        this.rightArr = rightArr;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    /**
     * apiLessonWordWarChildOuts and apiLessonArcheryChildOuts both hold GameArchery, and three
     * lists hold GameFroggerMonkey; each is its own field, so code reading one list sees nothing
     * stored in another.
     */
    public List<GameArchery> getApiLessonWordWarChildOuts() {
        return apiLessonWordWarChildOuts;
    }

    public void setApiLessonWordWarChildOuts(List<GameArchery> apiLessonWordWarChildOuts) {
        this.apiLessonWordWarChildOuts = apiLessonWordWarChildOuts;
    }

    public List<GameFroggerMonkey> getApiLessonHoodManBlindrChildOuts() {
        return apiLessonHoodManBlindrChildOuts;
    }

    public void setApiLessonHoodManBlindrChildOuts(List<GameFroggerMonkey> apiLessonHoodManBlindrChildOuts) {
        this.apiLessonHoodManBlindrChildOuts = apiLessonHoodManBlindrChildOuts;
    }

    public List<MagicLrc> getLessonMagicImageChildOutList() {
        return lessonMagicImageChildOutList;
    }

    public void setLessonMagicImageChildOutList(List<MagicLrc> lessonMagicImageChildOutList) {
        this.lessonMagicImageChildOutList = lessonMagicImageChildOutList;
    }

    /**
     * imgUrl and imageUrl are distinct fields with separate accessors; a value set through
     * setImgUrl is not returned by getImageUrl, and the reverse.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLeftImg() {
        return leftImg;
    }

    public void setLeftImg(String leftImg) {
        this.leftImg = leftImg;
    }

    public String getRightImg() {
        return rightImg;
    }

    public void setRightImg(String rightImg) {
        this.rightImg = rightImg;
    }

    public List<GameArchery> getApiLessonArcheryChildOuts() {
        return apiLessonArcheryChildOuts;
    }

    public void setApiLessonArcheryChildOuts(List<GameArchery> apiLessonArcheryChildOuts) {
        this.apiLessonArcheryChildOuts = apiLessonArcheryChildOuts;
    }

    public List<GameFroggerMonkey> getApiLessonMonkeyClimbTreesChildOuts() {
        return apiLessonMonkeyClimbTreesChildOuts;
    }

    public void setApiLessonMonkeyClimbTreesChildOuts(List<GameFroggerMonkey> apiLessonMonkeyClimbTreesChildOuts) {
        this.apiLessonMonkeyClimbTreesChildOuts = apiLessonMonkeyClimbTreesChildOuts;
    }

    /**
     * The contextType getter and setter are split by getOutList; outList has a getter but no
     * setter in this class.
     */
    public int getContextType() {
        return contextType;
    }

    public List<NewFlipCardItem> getOutList() {
        return outList;
    }

    public void setContextType(int contextType) {
        this.contextType = contextType;
    }

    public List<GameFroggerMonkey> getApiLessonFrogCrossRiverChildOutList() {
        return apiLessonFrogCrossRiverChildOutList;
    }

    public void setApiLessonFrogCrossRiverChildOutList(List<GameFroggerMonkey> apiLessonFrogCrossRiverChildOutList) {
        this.apiLessonFrogCrossRiverChildOutList = apiLessonFrogCrossRiverChildOutList;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<GameFlipOnLine> getFlipPictureOuts() {
        return flipPictureOuts;
    }

    public void setFlipPictureOuts(List<GameFlipOnLine> flipPictureOuts) {
        this.flipPictureOuts = flipPictureOuts;
    }

    /**
     * word and wordEngName are separate fields; setWord does not update getWordEngName.
     */
    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<List<String>> getWordArr() {
        return wordArr;
    }

    public void setWordArr(List<List<String>> wordArr) {
        this.wordArr = wordArr;
    }

    public List<LSWordOut> getApiLessonSlidingWordOutList() {
        return apiLessonSlidingWordOutList;
    }

    public void setApiLessonSlidingWordOutList(List<LSWordOut> apiLessonSlidingWordOutList) {
        this.apiLessonSlidingWordOutList = apiLessonSlidingWordOutList;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * version starts at 0, and nothing here compares or checks it.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<StoryChildList> getChildList() {
        return childList;
    }

    public void setChildList(List<StoryChildList> childList) {
        this.childList = childList;
    }

    public List<ListenChoiceList> getImgList() {
        return imgList;
    }

    public void setImgList(List<ListenChoiceList> imgList) {
        this.imgList = imgList;
    }

    /**
     * secondVideoUrl and videoUrl are independent; each getter returns only what its own setter
     * stored.
     */
    public String getSecondVideoUrl() {
        return secondVideoUrl;
    }

    public void setSecondVideoUrl(String secondVideoUrl) {
        this.secondVideoUrl = secondVideoUrl;
    }

    /**
     * Under JavaBeans naming this pair forms a boolean property called playEarTrain, not
     * isPlayEarTrain.
     */
    public boolean isPlayEarTrain() {
        return isPlayEarTrain;
    }

    public void setPlayEarTrain(boolean playEarTrain) {
        isPlayEarTrain = playEarTrain;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getFtName() {
        return ftName;
    }

    public void setFtName(String ftName) {
        this.ftName = ftName;
    }

    /**
     * enName, cnName and ftName are independent, and this enName is separate from the field of the
     * same name in QueryTemplateOut.
     */
    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    /**
     * lyricUrl, lyricUrlEn and lyricUrlFt are three separate strings; none is derived from or
     * falls back to another.
     */
    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    /**
     * Returns the stored list of strings as is; nodeType, nodeIcon and nodeTitle are set
     * separately, and nothing here keeps them consistent with it.
     */
    public List<String> getNodeContents() {
        return nodeContents;
    }

    public void setNodeContents(List<String> nodeContents) {
        this.nodeContents = nodeContents;
    }

    public String getNodeIcon() {
        return nodeIcon;
    }

    public void setNodeIcon(String nodeIcon) {
        this.nodeIcon = nodeIcon;
    }

    public String getNodeTitle() {
        return nodeTitle;
    }

    public void setNodeTitle(String nodeTitle) {
        this.nodeTitle = nodeTitle;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    /**
     * title, firstTitle and nodeTitle are three independent fields; setting one leaves the other
     * two as they were.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTranspImg() {
        return transpImg;
    }

    public void setTranspImg(String transpImg) {
        this.transpImg = transpImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<Vocabularys> getVocabularys() {
        return vocabularys;
    }

    public void setVocabularys(List<Vocabularys> vocabularys) {
        this.vocabularys = vocabularys;
    }

    /**
     * Returns the public field directly; with no setter, the list is assigned through
     * answerChildOutList itself, and this getter returns null until that happens.
     */
    public List<GameCleaner> getAnswerChildOutList() {
        return answerChildOutList;
    }

    /**
     * Same as getAnswerChildOutList: the public optionsChildOutList field is returned as is, and
     * null if it was never assigned.
     */
    public List<GameCleanerCard> getOptionsChildOutList() {
        return optionsChildOutList;
    }

    /**
     * Implements SelectInterface by returning the stored flag; it is false on a fresh instance,
     * and after deserialization it keeps whatever value was written.
     */
    @Override
    public boolean getSelected() {
        return selected;
    }

    /**
     * Stores the flag with no side effect; because selected is package-private, a direct field
     * write in this package bypasses this method.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Plain accessor pair for firstTitle, stored and returned with no trimming or null handling,
     * unlike setQueryTempTitle in QueryTemplateOut.
     */
    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }
}
