/*
 * Holds one survey's header row in six text slots with plain setters and getters. Some getters
 * read a slot under another name: getTitle returns the survey title, and getDetailsId returns the
 * survey id.
 */
package model;

import java.io.Serializable;

@SuppressWarnings( { "unused" })
public class SerialStringSixRecord implements Serializable {
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String value6;

	public String getStartDate() {
		return value4;
	}

	public String getTitle() {
		return value3;
	}

	public String getDetailsId() {
		return value2;
	}

	public String getStatus() {


		return value6;
	}

	public String getEndDate() {
		return value5;
	}

	public void setStartDate(String newValue) {

		// getStartDate returns this; a date never set reads null.
		value4 = newValue;
	}

	public void setSurveyTitle(String newValue) {

		value3 = newValue;
	}

	public void setSchoolId(String newValue) {
		value1 = newValue;
	}

	public void setSurveyId(String newValue) {

		value2 = newValue;
	}

	public void setStatus(String newValue) {

		value6 = newValue;
	}

	public void setEndDate(String newValue) {
		value5 = newValue;

	}

}
