/*
 * Registration request with age, gender and an optional chosen user ID, which the constructor
 * shifts down by 1000000 before storing.
 */
package com.app.model.request;

public class RegisterRequest {
	/** 年龄 */
	private int age;
	/** 性别 */
	private int gender;
	/** 指定的用户ID，传入值减去1000000 */
	private String uid;

	public RegisterRequest(int age, int gender, String uid) {
		this.age = age;
		this.gender = gender;
		// Example: "1000123" parses to 1000123 and is stored as "123". A null uid stays null. Text
		// that is not an int, including numbers beyond int range, throws NumberFormatException,
		// which is caught and printed; uid then stays null while age and gender are already set.
		try {
			this.uid = uid == null ? null : String.valueOf(Integer.parseInt(uid) - 1000000);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Stores the value unchanged, without the subtraction the constructor applies.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
}
