// Stand-in for the SkEgn speech-scoring SDK (com.stkouyu): what one recording is scored as
// (coreType "word.eval", "sent.eval", "para.eval" against refText, or "asr.eval" for free
// speech) and where its audio file goes.
package com.stkouyu.setting;

import com.stkouyu.CustomParam;

import java.util.ArrayList;
import java.util.List;

public class RecordSetting {
    private String coreType = "sent.eval";
    private String refText = "";
    private boolean needSoundIntensity;
    private boolean needAttachAudioUrlInResult;
    private String recordFilePath;
    private String recordName;
    private String audioType = "mp3";
    private String dictDialect = "en_br";
    private int punctuate;
    private List<CustomParam> newParams = new ArrayList<>();

    public RecordSetting() {
    }

    public RecordSetting(String coreType, String refText) {
        this.coreType = coreType;
        this.refText = refText == null ? "" : refText;
    }

    public String getCoreType() {
        return coreType;
    }

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public String getRefText() {
        return refText;
    }

    public boolean isNeedSoundIntensity() {
        return needSoundIntensity;
    }

    public boolean getNeedSoundIntensity() {
        return needSoundIntensity;
    }

    /** Whether onRecording reports the loudness while recording. */
    public void setNeedSoundIntensity(boolean needSoundIntensity) {
        this.needSoundIntensity = needSoundIntensity;
    }

    public boolean isNeedAttachAudioUrlInResult() {
        return needAttachAudioUrlInResult;
    }

    /** Whether the result's audioUrl names the recorded file. */
    public void setNeedAttachAudioUrlInResult(boolean needAttachAudioUrlInResult) {
        this.needAttachAudioUrlInResult = needAttachAudioUrlInResult;
    }

    /** The folder of the audio file, ending in "/". */
    public String getRecordFilePath() {
        return recordFilePath;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public void setDict_dialect(String dictDialect) {
        this.dictDialect = dictDialect;
    }

    public void setPunctuate(int punctuate) {
        this.punctuate = punctuate;
    }

    public void setNewParams(List<CustomParam> newParams) {
        this.newParams = newParams == null ? new ArrayList<>() : newParams;
    }
}
