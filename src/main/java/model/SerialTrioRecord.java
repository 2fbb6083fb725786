/*
 * Holds three text slots, named once for a class (name, id, file path) and again, through
 * forwarding aliases, for a comment's text and file name.
 */
package model;

import java.io.Serializable;

@SuppressWarnings( { "unused" })
public class SerialTrioRecord implements Serializable {
	private String value1;
	private String value2;
	private String value3;

	public String getBaseUrl() {

		return value3;
	}

	public String getClassName() {
		return value1;
	}

	public String getClassId() {

		return value2;
	}

	public void setFilePath(String newValue) {

		// getBaseUrl returns this value3 slot, so the path set here is what it answers.
		value3 = newValue;
	}

	public void setClassName(String newValue) {
		value1 = newValue;
	}

	public void setClassId(String newValue) {
		value2 = newValue;
	}

	// The ticket comments keep their text, file name and folder in the same three slots.
	public String getComment() {
		return getClassName();
	}

	public void setCommentText(String newValue) {
		setClassName(newValue);
	}

	public String getFileName() {
		return getClassId();
	}

	public void setCommentFile(String newValue) {
		setClassId(newValue);
	}
}
