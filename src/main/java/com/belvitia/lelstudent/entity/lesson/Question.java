/*
 * Holds what lesson screens need about one question of any type: prompt text, titles in several
 * language variants, media URLs, the parts used only by certain types (choice options, drag child
 * items, fill-in blanks, matching sides, writing items, pronunciation data), answers and an exam
 * result. It implements QuestionInterface through the question-number accessors, and Serializable
 * so a whole question graph can be passed as one serialized object. Almost every method is a plain
 * accessor, and setters keep lists and objects by reference, so callers share them. The one
 * coupled spot is the two voice-question accessor pairs, which read and write the same field.
 */
package com.belvitia.lelstudent.entity.lesson;

import com.belvitia.lelstudent.entity.FillBlankQ;
import com.belvitia.lelstudent.entity.lep.ExamResultInfoChild;
import com.belvitia.lelstudent.entity.lesson.question.ExampleInfo;
import com.belvitia.lelstudent.entity.spark.QuestionInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 题目实体
 */
public class Question implements Serializable, QuestionInterface {
	/**
	 * audioUrl, voiceQuestion, voiceQuestionList and answerAudioList are separate audio sources;
	 * no method derives one from another.
	 */
	private String audioUrl;  //题目配音
	private String id;  //题目Id
	private String imageUrl;  //题目图片
	private String questionNum;  //题目序号
	private String questionTag;  //题目标签
	private String questionTemplate;  //题目模板
	private String questionText;  //题目文字
	private String questionTitle;  //题目标题
	private String questionType;  //题目类型
	/**
	 * isCheckType and typeTest are separate ints with separate accessors; setting one never
	 * updates the other, so callers must agree on which flag they read.
	 */
	private int isCheckType;  //是否为检测题
	private int typeTest;  //判断该题是否为检测题
	/**
	 * questionId is independent of id, and neither getter falls back to the other, so a question
	 * with only one of them set returns null from the other getter.
	 */
	private String questionId;
	private String audioScripts;   //发音题目文本
	/**
	 * index is public and also has accessors, so code can write it directly without setIndex; both
	 * routes change the same value.
	 */
	public int index;  //判断位置
	/**
	 * Because the accessors are isChecked and setChecked, bean-style tools see a property named
	 * checked, while the field itself is named isChecked.
	 */
	private boolean isChecked;
	private String correctAnswer;
	private int questionScore;
	private String phoneme;

	/**
	 * 阅读题目小标题
	 */
	private String questionSubTitle;
	/**
	 * Each title and subtitle has base, En and Ft variants stored separately; no accessor falls
	 * back from a variant to the base text.
	 */
	private String questionSubTitleEn;
	private String questionSubTitleFt;
	/**
	 * 阅读题目小标题 标题
	 */
	private String questionTitleEn;
	private String questionTitleFt;
	private String topTips;
	private VoiceQuestionVo voiceQuestion;  //题目配音实体
	private List<ExampleInfo> exampleList;  //题目示例
	private List<Alternamte> alternamte;     //tts 多变量
	private List<ApiDragChildQuestion> apiDragChildQuestionList; //拖拽子题目
	private List<apiQuestion> apiChoiceQuestions;   //题目选项
	private List<String> answerAudioList;   //选择题选项音频地址
	private List<VoiceQuestionVo> voiceQuestionList;   //复合题子题音频地址
	private List<FillBlankQ> completionVoList; //填空题实体
	private String wrongAnswer;
	private ConnectionDetail connectionDetailLeft;
	private ConnectionDetail connectionDetailRight;
	/**
	 * This MatchAnswer object is separate from the string fields correctAnswer and wrongAnswer;
	 * getAnswer returns the object, not a string.
	 */
	private MatchAnswer answer;
	/**
	 * Named like isChecked: the accessors isFirstAudio and setFirstAudio give a bean property
	 * named firstAudio.
	 */
	private boolean isFirstAudio;   //用来判断固定音频
	private PartVo partVo;
	private List<ImageWrite> writingQuestionList;
	/**
	 * A single FillBlankQ kept apart from completionVoList; the class does not keep the two in
	 * step.
	 */
	private FillBlankQ completionVo;
	private String exampleImage; // 例句
	/**
	 * Starts at -1 rather than 0, so a question whose data never sets it can be told apart from
	 * one with an explicit 0.
	 */
	private int playLimit = -1;
	/**
	 * setShowAnswer accepts any int; only 0 and 1 carry the meanings given in the field comment.
	 */
	private int showAnswer = 0; // 是否显示答案 0不显示 1显示

	/**
	 * Declared as ArrayList rather than List, so setPtList accepts only an ArrayList and callers
	 * of getPtList can use ArrayList methods.
	 */
	private ArrayList<String> ptList;//发音题需要展示用
	private String myPraAnswer;//发音题答案

	/**
	 * Since Question is Serializable, serializing a question with this field set requires
	 * ExamResultInfoChild, like the type of every other non-null field here, to be serializable.
	 */
	private ExamResultInfoChild examResultInfo;

	public String getMyPraAnswer() {
		return myPraAnswer;
	}

	public void setMyPraAnswer(String myPraAnswer) {
		this.myPraAnswer = myPraAnswer;
	}

	public ArrayList<String> getPtList() {
		return ptList;
	}

	public void setPtList(ArrayList<String> ptList) {
		this.ptList = ptList;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public String getQuestionSubTitle() {
		return questionSubTitle;
	}

	public void setQuestionSubTitle(String questionSubTitle) {
		this.questionSubTitle = questionSubTitle;
	}

	public String getQuestionSubTitleEn() {
		return questionSubTitleEn;
	}

	public void setQuestionSubTitleEn(String questionSubTitleEn) {
		this.questionSubTitleEn = questionSubTitleEn;
	}

	public String getQuestionSubTitleFt() {
		return questionSubTitleFt;
	}

	public void setQuestionSubTitleFt(String questionSubTitleFt) {
		this.questionSubTitleFt = questionSubTitleFt;
	}

	public String getQuestionTitleEn() {
		return questionTitleEn;
	}

	public void setQuestionTitleEn(String questionTitleEn) {
		this.questionTitleEn = questionTitleEn;
	}

	public String getQuestionTitleFt() {
		return questionTitleFt;
	}

	public void setQuestionTitleFt(String questionTitleFt) {
		this.questionTitleFt = questionTitleFt;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public String getTopTips() {
		return topTips;
	}

	public void setTopTips(String topTips) {
		this.topTips = topTips;
	}

	public String getAudioScripts() {
		return audioScripts;
	}

	public void setAudioScripts(String audioScripts) {
		this.audioScripts = audioScripts;
	}

	public ExamResultInfoChild getExamResultInfo() {
		return examResultInfo;
	}

	public void setExamResultInfo(ExamResultInfoChild examResultInfo) {
		this.examResultInfo = examResultInfo;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIsCheckType() {
		return isCheckType;
	}

	public void setIsCheckType(int isCheckType) {
		this.isCheckType = isCheckType;
	}

	public int getQuestionScore() {
		return questionScore;
	}

	public void setQuestionScore(int questionScore) {
		this.questionScore = questionScore;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public List<ImageWrite> getWritingQuestionList() {
		return writingQuestionList;
	}

	public void setWritingQuestionList(List<ImageWrite> writingQuestionList) {
		this.writingQuestionList = writingQuestionList;
	}

	public int getTypeTest() {
		return typeTest;
	}

	public void setTypeTest(int typeTest) {
		this.typeTest = typeTest;
	}

	public int getShowAnswer() {
		return showAnswer;
	}

	public void setShowAnswer(int showAnswer) {
		this.showAnswer = showAnswer;
	}

	public List<VoiceQuestionVo> getVoiceQuestionList() {
		return voiceQuestionList;
	}

	public void setVoiceQuestionList(List<VoiceQuestionVo> voiceQuestionList) {
		this.voiceQuestionList = voiceQuestionList;
	}

	public List<ExampleInfo> getExampleList() {
		return exampleList;
	}

	public void setExampleList(List<ExampleInfo> exampleList) {
		this.exampleList = exampleList;
	}

	public List<FillBlankQ> getCompletionVoList() {
		return completionVoList;
	}

	public void setCompletionVoList(List<FillBlankQ> completionVoList) {
		this.completionVoList = completionVoList;
	}

	public int getPlayLimit() {
		return playLimit;
	}

	public void setPlayLimit(int playLimit) {
		this.playLimit = playLimit;
	}

	public String getExampleImage() {
		return exampleImage;
	}

	public void setExampleImage(String exampleImage) {
		this.exampleImage = exampleImage;
	}

	public String getPhoneme() {
		return phoneme;
	}

	public void setPhoneme(String phoneme) {
		this.phoneme = phoneme;
	}

	public PartVo getPartVo() {
		return partVo;
	}

	public void setPartVo(PartVo partVo) {
		this.partVo = partVo;
	}

	public boolean isFirstAudio() {
		return isFirstAudio;
	}

	public void setFirstAudio(boolean firstAudio) {
		isFirstAudio = firstAudio;
	}

	public List<String> getAnswerAudioList() {
		return answerAudioList;
	}

	public void setAnswerAudioList(List<String> answerAudioList) {
		this.answerAudioList = answerAudioList;
	}

	public List<Alternamte> getAlternamte() {
		return alternamte;
	}

	public void setAlternamte(List<Alternamte> alternamte) {
		this.alternamte = alternamte;
	}

	public List<ApiDragChildQuestion> getApiDragChildQuestionList() {
		return apiDragChildQuestionList;
	}

	public void setApiDragChildQuestionList(List<ApiDragChildQuestion> apiDragChildQuestionList) {
		this.apiDragChildQuestionList = apiDragChildQuestionList;
	}

	public VoiceQuestionVo getVoiceQuestion() {
		return voiceQuestion;
	}

	public void setVoiceQuestion(VoiceQuestionVo voiceQuestion) {
		this.voiceQuestion = voiceQuestion;
	}

	public String getWrongAnswer() {
		return wrongAnswer;
	}

	public void setWrongAnswer(String wrongAnswer) {
		this.wrongAnswer = wrongAnswer;
	}

	public FillBlankQ getCompletionVo() {
		return completionVo;
	}

	public void setCompletionVo(FillBlankQ completionVo) {
		this.completionVo = completionVo;
	}

	/**
	 * Reads the same voiceQuestion field as getVoiceQuestion, so a value stored through either
	 * setter is returned by both getters.
	 */
	public VoiceQuestionVo getVoiceQuestionVo() {
		return voiceQuestion;
	}

	/**
	 * Writes the same field as setVoiceQuestion; if both setters are called, whichever ran last
	 * wins.
	 */
	public void setVoiceQuestionVo(VoiceQuestionVo voiceQuestion) {
		this.voiceQuestion = voiceQuestion;
	}

	public ConnectionDetail getConnectionDetailLeft() {
		return connectionDetailLeft;
	}

	public void setConnectionDetailLeft(ConnectionDetail connectionDetailLeft) {
		this.connectionDetailLeft = connectionDetailLeft;
	}

	public ConnectionDetail getConnectionDetailRight() {
		return connectionDetailRight;
	}

	public void setConnectionDetailRight(ConnectionDetail connectionDetailRight) {
		this.connectionDetailRight = connectionDetailRight;
	}

	public MatchAnswer getAnswer() {
		return answer;
	}

	public void setAnswer(MatchAnswer answer) {
		this.answer = answer;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public List<apiQuestion> getApiChoiceQuestions() {
		return apiChoiceQuestions;
	}

	public void setApiChoiceQuestions(List<apiQuestion> apiChoiceQuestions) {
		this.apiChoiceQuestions = apiChoiceQuestions;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public String getQuestionNum() {
		return this.questionNum;
	}

	@Override
	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}

	public String getQuestionTag() {
		return this.questionTag;
	}

	public void setQuestionTag(String questionTag) {
		this.questionTag = questionTag;
	}

	public String getQuestionTemplate() {
		return this.questionTemplate;
	}

	public void setQuestionTemplate(String questionTemplate) {
		this.questionTemplate = questionTemplate;
	}

	public String getQuestionText() {
		return this.questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	/**
	 * questionType and questionTemplate are free strings; nothing here checks that the
	 * type-specific lists match the type.
	 */
	public String getQuestionType() {
		return this.questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

}
