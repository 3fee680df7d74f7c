/*
 * Template pairing one question with a list of answer strings, readable only through getters.
 */
package com.app.model;

import java.util.ArrayList;

/**
 * 问答模板
 */
public class QaTemplate {
	/** 问题 */
	private String question;
	/** 答案 */
	private ArrayList<String> listAnswer;

	public String getQuestion() {
		return question;
	}

	public ArrayList<String> getListAnswer() {
		return listAnswer;
	}
}
