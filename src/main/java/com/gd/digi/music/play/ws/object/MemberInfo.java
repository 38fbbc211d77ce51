/*
 * Holds one member's account record as a serializable value: contact and login details, handset,
 * profile image, status, dates and a nested preferences object. Every field has a setter and most
 * have a getter. None of them checks or converts its input, so values keep whatever form the
 * caller gives them.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.Date;

/**
 * Member record of the membership service.
 */
public class MemberInfo implements Serializable {
	/**
	 * Fixed so that serialized member records stay loadable while the fields keep their names and
	 * types.
	 */
	private static final long serialVersionUID = 295351135397797693L;

	/**
	 * Dates are mutable objects shared with the caller: the setter keeps the reference and the
	 * getter returns it, so changing a returned Date changes this record.
	 */
	protected Date birthdate;
	protected Date createDate;
	protected String email;
	/**
	 * A number rather than text; it reads as 0 when unset.
	 */
	protected int favouriteSong;
	protected String gender;
	protected String genre;
	protected String handsetCode;
	protected String handsetModel;
	protected String imageName;
	protected String imagePath;
	/**
	 * Primitive, so a member never given an ID reads as 0.
	 */
	protected int memberID;
	protected String message;
	protected Date modifyDate;
	/**
	 * Kept as a string, so leading zeros and a leading plus sign stay exactly as given.
	 */
	protected String msisdn;
	/**
	 * Boxed Boolean, so it can be null for "not given". Its getter returns that null as is, and
	 * unboxing it into a boolean then throws NullPointerException.
	 */
	protected Boolean newsletter;
	protected String nickname;
	protected String password;
	protected String preferredLang;
	protected String remark;
	protected String serviceCode;
	protected String status;
	protected String userName;
	protected Date paymentEndDate;
	/**
	 * Null until set; the getter does not create it.
	 */
	protected MemberPerferenceInfo memberPerferenceInfo;

	public Date getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(Date birthdate) {
		this.birthdate = birthdate;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getFavouriteSong() {
		return favouriteSong;
	}

	public void setFavouriteSong(int favouriteSong) {
		this.favouriteSong = favouriteSong;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getHandsetCode() {
		return handsetCode;
	}

	public void setHandsetCode(String handsetCode) {
		this.handsetCode = handsetCode;
	}

	public String getHandsetModel() {
		return handsetModel;
	}

	public void setHandsetModel(String handsetModel) {
		this.handsetModel = handsetModel;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getMemberID() {
		return memberID;
	}

	public void setMemberID(int memberID) {
		this.memberID = memberID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	/**
	 * Named like a boolean test but returns Boolean, which can be null, so check it before using
	 * it in a condition.
	 */
	public Boolean isNewsletter() {
		return newsletter;
	}

	public void setNewsletter(Boolean newsletter) {
		this.newsletter = newsletter;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPreferredLang() {
		return preferredLang;
	}

	public void setPreferredLang(String preferredLang) {
		this.preferredLang = preferredLang;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPaymentEndDate(Date paymentEndDate) {
		this.paymentEndDate = paymentEndDate;
	}

	/**
	 * Returns the nested object itself, not a copy, so changes to it show in this member.
	 */
	public MemberPerferenceInfo getMemberPerferenceInfo() {
		return memberPerferenceInfo;
	}

	public void setMemberPerferenceInfo(MemberPerferenceInfo memberPerferenceInfo) {
		this.memberPerferenceInfo = memberPerferenceInfo;
	}
}
