/*
 * Serializable bean for the signed-in student's profile, filled field by field through its setters
 * and read back unchanged. Most flags and codes are primitive ints, so an unset one reads 0,
 * except pushStatus, which starts at 1. Boxed fields (level, levelId) and strings start as null.
 * No setter checks a value against the codes in the field comments, and no field depends on
 * another.
 */
package com.belvitia.lelstudent.entity.login;

import java.io.Serializable;

/**
 * The student's profile as the server returns it (apiBsStudentOut), kept in MyApplication.pUserInfo.
 * level and levelId are Integer, so they stay null until set.
 */
public class StudentInfo implements Serializable {

    private String id;
    private String studentGuid;
    private String nickName; //昵称
    private String headPortrait; //头像
    /**
     * This is primitive, so an instance whose sex was never set reads 0, which matches neither
     * documented code.
     */
    private int sex; //1 男 2 女
    private String birthday;
    private String contactPhone;
    private String email;
    private Integer level; //级别
    private Integer levelId; //级别id
    /**
     * Both membership fields are ints that default to 0 until set, and nothing ties memType to
     * isMember.
     */
    private int isMember; //会员状态
    private int memType; //会员类型
    /**
     * Because this starts at 1, a freshly built instance reports push as on until setPushStatus(0)
     * is called.
     */
    private int pushStatus = 1; //推送状态 1-开启 0-关闭
    private int loginType; //登录方式
    private int xiaoduMember; //小度会员
    /**
     * The field keeps its is prefix, but the accessors are isChildInfo and setChildInfo, so by
     * bean naming the property name is childInfo.
     */
    private boolean isChildInfo; //当前是否切换为孩子账号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentGuid() {
        return studentGuid;
    }

    public void setStudentGuid(String studentGuid) {
        this.studentGuid = studentGuid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * This returns the boxed value as stored, so assigning it to an int while it is still null
     * throws NullPointerException.
     */
    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public int getMemType() {
        return memType;
    }

    public void setMemType(int memType) {
        this.memType = memType;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getXiaoduMember() {
        return xiaoduMember;
    }

    public void setXiaoduMember(int xiaoduMember) {
        this.xiaoduMember = xiaoduMember;
    }

    public boolean isChildInfo() {
        return isChildInfo;
    }

    public void setChildInfo(boolean isChildInfo) {
        this.isChildInfo = isChildInfo;
    }
}
