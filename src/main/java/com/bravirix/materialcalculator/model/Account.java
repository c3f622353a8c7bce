package com.bravirix.materialcalculator.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;
import com.bravirix.materialcalculator.util.StringUtils;

/**
 * Stored by xUtils in table user_account. id is the key and loginId is unique, so saving a second
 * account with the same loginId is rejected.
 */
@Table(name = "user_account")
public class Account extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * loginId of the anonymous account. Because loginId is unique, only one anonymous row can be
	 * stored.
	 */
	public final static String ANONYM_ID = "anonym";

	@Id
	private String id;// 系统ID

	@Unique
	public String loginId;// 登录帐号

	public String passwd;// 登录密码

	public String mobilephone;// 手机号码

	public String email;// 邮箱

	public String name;// 姓名

	public String gender = "M";// 性别
	
	public String genderDisplay;//性别显示

	public int avatar;// 头像资源ID

	public String headImg;// 头像URL

	/**
	 * Builds an unsaved anonymous account with the fixed id "1". Gender stays at the "M" default
	 * and other fields are null.
	 */
	public static Account anonym() {

		Account account = new Account();

		account.id = "1";
		account.loginId = ANONYM_ID;
		account.name = "匿名用户";

		return account;
	}

	/**
	 * @return the avatar
	 */
	public int getAvatar() {
		return avatar;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return the gender
	 */
	public String getGender() {
		
		// Reading has a side effect: a blank gender is replaced by "M" in the field itself.
		if(StringUtils.isBlank(this.gender)){
			this.gender = "M";
		}
		
		return gender;
	}
	
	/**
	 * @return the gender display
	 */
	public String getGenderDisplay() {
		
		// Only "M" or an empty or null gender shows 男. Any other value shows 女. Each call
		// overwrites genderDisplay.
		if("M".equals(this.gender) || StringUtils.isEmpty(this.gender)){
			genderDisplay = "男";
		}else{
			genderDisplay = "女";
		}

		return genderDisplay;
	}

	/**
	 * @return the headImg
	 */
	public String getHeadImg() {
		return headImg;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the loginId
	 */
	public String getLoginId() {
		return loginId;
	}

	/**
	 * @return the mobilephone
	 */
	public String getMobilephone() {
		return mobilephone;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the passwd
	 */
	public String getPasswd() {
		return passwd;
	}

	/**
	 * @param avatar
	 *            the avatar to set
	 */
	public void setAvatar(int avatar) {
		this.avatar = avatar;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @param gender
	 *            the gender to set
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * @param headImg
	 *            the headImg to set
	 */
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param loginId
	 *            the loginId to set
	 */
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * @param mobilephone
	 *            the mobilephone to set
	 */
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		// An empty or null name is ignored, so the previous name is kept.
		if (StringUtils.isNotEmpty(name)) {
			this.name = name;
		}

	}

	/**
	 * @param passwd
	 *            the passwd to set
	 */
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

}
