/*
 * Holds a school's personalised display info as a plain bean. It carries the school id and name, a
 * nickname, phone, city and address, a school motto, a WeChat card, and an extra string beside
 * each of those last two. All of these are strings read and written through plain accessors.
 */
package com.belvitia.lelstudent.entity.game;

/**
 * 个性化绑定
 *
 */
public class ShowSchoolInfo{
    private String corporationGuid;//学校ID
    private String nickName;//昵称
    private String phone;//联系电话
    private String city;//城市
    private String address;// 详细地址
    /**
     * corpCorn and corpCornSmall are two separate strings, and setting one never changes the
     * other.
     */
    private String corpCorn;//校训
    private String corpCornSmall;
    private String corporationName;//校名
    /**
     * wxCard and wxCardSmall are likewise independent, and each is null until its own setter runs.
     */
    private String wxCard;//微信卡
    private String wxCardSmall;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCorpCorn() {
        return corpCorn;
    }

    public void setCorpCorn(String corpCorn) {
        this.corpCorn = corpCorn;
    }

    public String getCorpCornSmall() {
        return corpCornSmall;
    }

    public void setCorpCornSmall(String corpCornSmall) {
        this.corpCornSmall = corpCornSmall;
    }

    /**
     * Nothing here checks the format of the id or of any other field; values are stored as given.
     */
    public String getCorporationGuid() {
        return corporationGuid;
    }

    public void setCorporationGuid(String corporationGuid) {
        this.corporationGuid = corporationGuid;
    }

    public String getCorporationName() {
        return corporationName;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWxCard() {
        return wxCard;
    }

    public void setWxCard(String wxCard) {
        this.wxCard = wxCard;
    }

    public String getWxCardSmall() {
        return wxCardSmall;
    }

    public void setWxCardSmall(String wxCardSmall) {
        this.wxCardSmall = wxCardSmall;
    }
}
