/*
 * Holds one issue report in seven text slots and two int slots, the id and the status, through
 * plain getters and setters. The fields are package-private, so code in this package can assign
 * them without the setters. Unset text reads null and unset ints read 0.
 */
package model;

import java.io.Serializable;

@SuppressWarnings( { "unused" })
public class SerialMixedRecord implements Serializable {

	String value1;
	String value2;
	String value3;
	String value4;
	String value5;
	String value6;
	String value7;
	int value8;
	int value9;

	public String getScreenshot() {
		return value6;
	}

	public String getCreatedDate() {

		return value7;
	}

	public String getLoginType() {
		return value3;
	}

	public int getId() {
		return value8;
	}

	public String getDescription() {
		return value5;
	}

	public String getTitle() {
		return value1;
	}

	public String getIssueType() {
		return value2;
	}

	public String getDeviceType() {
		return value4;
	}

	public int getStatus() {
		return value9;
	}

	public void setScreenshot(String newValue) {


		value6 = newValue;
	}

	public void setCreated(String newValue) {

		// Paired with getCreatedDate, which returns this value7 slot.
		value7 = newValue;
	}

	public void setLoginType(String newValue) {

		value3 = newValue;
	}

	public void setId(int newValue) {
		value8 = newValue;

	}

	public void setDescription(String newValue) {
		value5 = newValue;

	}

	public void setIssueTitle(String newValue) {
		// getTitle returns this value1 slot.
		value1 = newValue;
	}

	public void setIssueType(String newValue) {
		value2 = newValue;
	}

	public void setDeviceType(String newValue) {
		value4 = newValue;
	}

	public void setStatus(int newValue) {
		value9 = newValue;
	}

}
