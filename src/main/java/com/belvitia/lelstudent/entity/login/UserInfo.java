/*
 * Holds the user profile and login state as plain fields that are read and written through getters
 * and setters, with no validation or logic between them. bsStudent and apiBsStudentOut both hold
 * StudentInfo objects, and each is set on its own. The old-login fields userid, loginStatus,
 * studentCorporationon and token sit beside the newer ones. The class is Serializable without a
 * declared serialVersionUID, so Java computes one from the class shape, and adding or removing
 * fields makes earlier serialized copies fail to deserialize.
 */
package com.belvitia.lelstudent.entity.login;

import com.belvitia.lelstudent.entity.classbean.CorporationInfo;

import java.io.Serializable;

/**
 * 用户基本信息
 */
public class UserInfo implements Serializable {
    private StudentInfo bsStudent; //基本信息
    /**
     * Boxed Integer, so level and levelId stay null until set, and unboxing either into an int
     * then throws NullPointerException.
     */
    private Integer level; //级别
    private Integer levelId; //级别id
    /**
     * Primitive int, so an unset value reads as 0.
     */
    private int placementTest; //摸底测试状态
    private String email;
    private String unionid;   //微信unionid
    /**
     * Exposed as the bean property existedPhone through isExistedPhone and setExistedPhone,
     * because the accessor names drop the is prefix that the field itself carries.
     */
    private boolean isExistedPhone; //手机号是否存在
    private String area;
    //是否设有密码 0-未设置，1 已经设置,2 该账户不存在
    private int ExistsPassword;
    //用户签名(腾讯im使用)
    private String userSig;
    //老版本登录  登录获得用户id
    private String userid;
    //老版本登录   登录状态/统计结果 1-登录成功 0-密码错误 2-用户未设置密码
    private int loginStatus;
    //老版本登录    该用户所在的培训机构id
    private CorporationInfo studentCorporationon;
    //老版本登录  token
    private String token;
    //登录方式：0-SYQadmin账号，1-facebook 2-其他账号(qq,weixin...)
    private int loginType = 0;
    //小度会员：0-正常；1-小度会员
    private int xiaoduMember;
    //推送状态 1-开启 0-关闭
    private int pushStatus = 1;
    //关联request返回的StudentInfo信息
    private StudentInfo apiBsStudentOut;

    /**
     * loginType starts at 0 explicitly, which matches the int default, so an unset login type
     * reads as the first listed kind.
     */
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

    /**
     * pushStatus starts at 1, so an object whose status is never set reports push as on.
     */
    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public StudentInfo getBsStudent() {
        return bsStudent;
    }

    public void setBsStudent(StudentInfo bsStudent) {
        this.bsStudent = bsStudent;
    }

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

    public int getPlacementTest() {
        return placementTest;
    }

    public void setPlacementTest(int placementTest) {
        this.placementTest = placementTest;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public boolean isExistedPhone() {
        return isExistedPhone;
    }

    public void setExistedPhone(boolean existedPhone) {
        isExistedPhone = existedPhone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getExistsPassword() {
        return ExistsPassword;
    }

    /**
     * Assigns the capitalised field ExistsPassword without this, since the lowercase parameter
     * name does not shadow it.
     */
    public void setExistsPassword(int existsPassword) {
        ExistsPassword = existsPassword;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public CorporationInfo getStudentCorporationon() {
        return studentCorporationon;
    }

    public void setStudentCorporationon(CorporationInfo studentCorporationon) {
        this.studentCorporationon = studentCorporationon;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the StudentInfo stored here, which is separate from getBsStudent; setting one does
     * not change the other.
     */
    public StudentInfo getApiBsStudentOut() {
        return apiBsStudentOut;
    }

    public void setApiBsStudentOut(StudentInfo apiBsStudentOut) {
        this.apiBsStudentOut = apiBsStudentOut;
    }

}
