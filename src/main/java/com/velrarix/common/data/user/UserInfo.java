/*
 * Data holder for a user's login and profile values, every one kept as a public String field.
 */
package com.velrarix.common.data.user;

import com.velrarix.common.vo.BaseVo;

/**
 * 用户信息
 */

public class UserInfo extends BaseVo {

    public String loginId;
    public String userType;
    public String token;
    public String password;
    public String last_login_time;
    public String computAgeCn;
    public String mobilephone;
    public String title;
    public String expireTime;
    public String memberType;
    public String points;
    public String remark;
    public String qq;
    public String weixin;
    public String email;
    public String code;
    public String name;
    public String gender;
    public String gender_display;
    public String label;
    public String headImg;
    /**
     * Several values come in both camelCase and underscore spellings, such as headImg and
     * head_img, and each is a separate field.
     */
    public String head_img;
    public String deviceCodeSet;


    public String device_code;
    public String gb_code;
    public String gb_code_display;

}
