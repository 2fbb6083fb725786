/*
 * Holds one survey question: its ids, text, field type and three option lists kept as raw
 * ArrayLists, so element types are not checked at compile time and elements come back as Object.
 * getFieldType and getQuestionType both return the same value4 slot.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings( { "unused" })
public class SerialListRecord implements Serializable {
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private ArrayList value5;
	private ArrayList value6;
	private ArrayList value7;

	public String getQuestionId() {

		return value3;
	}

	public String getQuestionText() {
		return value2;
	}

	public String getSurveyTitleId() {
		return value1;
	}

	public ArrayList getRawValues() {
		return value7;
	}

	public String getFieldType() {
		return value4;
	}

	public ArrayList getOptionValues() {
		return value5;
	}

	public void setQuestionId(String newValue) {
		this.value3 = newValue;
	}

	public void setQuestionTitle(String newValue) {
		// getQuestionText reads back this value2 slot.
		this.value2 = newValue;
	}

	public void setSurveyTitleId(String newValue) {
		this.value1 = newValue;
	}

	// Keeps the caller's list itself, not a copy, so later edits by the caller show through
	// getRawValues and the serialized form.
	public void setCheckboxOptions(ArrayList newValue) {
		this.value7 = newValue;
	}

	public void setFieldType(String newValue) {
		this.value4 = newValue;
	}

	public void setSingleOptions(ArrayList newValue) {
		// Stored in value5, which getOptionValues returns; like the other list setters it keeps
		// the reference, not a copy.
		this.value5 = newValue;
	}

	public void setChoiceOptions(ArrayList newValue) {
		this.value6 = newValue;
	}

	public String getQuestionType() {
		return value4;
	}

}
