/*
 * Holds one ticket or comment record in fourteen text slots, with several setter and getter names
 * bound to each slot. Because the names overlap, whichever setter runs last on a slot decides
 * every getter for it: setFirstName, setName and setRaisedBy all write value3, which
 * getStudentName and getName read. The fields are package-private, so package code can also assign
 * them directly.
 */
package model;

import java.io.Serializable;

@SuppressWarnings( { "unused" })
public class SerialStringRecord implements Serializable {

	String	value1;
	String	value2;
	String	value3;
	String	value4;
	String	value5;
	String	value6;
	String	value7;
	String	value8;
	String	value9;
	String	value10;
	String	value11;
	String	value12;
	String	value13;
	String	value14;

	public String getTicketId() {
		return value1;
	}

	public String getTimestamp() {
		return value12;
	}

	public String getIssue() {
		return value13;
	}

	public String getStudentName() {
		return value3;
	}

	public String getClassName() {
		return value10;
	}

	public String getDescription() {
		return value2;
	}

	public String getDate() {
		return value11;
	}

	public String getDownloadUrl() {
		return value9;
	}

	public String getImageUrl() {
		return value14;
	}

	public void setId(String newValue) {
		value1 = newValue;
	}

	public void setCreatedDate(String newValue) {
		// getTimestamp and getDateTime both return this value12 slot.
		value12 = newValue;

	}

	public void setCategoryName(String newValue) {
		value13 = newValue;

	}

	public void setFirstName(String newValue) {

		value3 = newValue;
	}

	public void setFeedback(String newValue) {

		value8 = newValue;
	}

	public void setClassName(String newValue) {
		// setLocation writes the same value10 slot, which getClassName returns.
		value10 = newValue;

	}

	public void setDescription(String newValue) {

		// value2 is shared with setComments, and both getDescription and getComment return it.
		value2 = newValue;
	}

	public void setCustomDate(String newValue) {
		// value11 is shared with setRole, and getDate, getNameDetail and getRole all return it.
		value11 = newValue;

	}

	public void setReferenceId(String newValue) {

		value4 = newValue;
	}

	public void setStatus(String newValue) {
		value5 = newValue;
	}

	public void setStudentId(String newValue) {

		value6 = newValue;
	}

	public void setSupportCategoryId(String newValue) {

		value7 = newValue;
	}

	public void setUploadFile(String newValue) {
		// getDownloadUrl and getAvatarUrl both return this value9 slot.
		value9 = newValue;
	}

	public void setImage(String newValue) {
		value14 = newValue;

	}

	// The same slots under the names the maintenance tickets and the ticket comments use.
	public String getName() {
		return value3;
	}

	public void setName(String newValue) {
		value3 = newValue;
	}

	public void setRaisedBy(String newValue) {
		value3 = newValue;
	}

	public String getComment() {
		return value2;
	}

	public void setComments(String newValue) {
		value2 = newValue;
	}

	public String getNameDetail() {
		return value11;
	}

	public String getRole() {
		return value11;
	}

	public void setRole(String newValue) {
		value11 = newValue;
	}

	public void setUserId(String newValue) {
		value6 = newValue;
	}

	public void setCategoryId(String newValue) {
		value7 = newValue;
	}

	public String getAvatarUrl() {
		return value9;
	}

	public void setLocation(String newValue) {
		value10 = newValue;
	}

	public String getDateTime() {
		return value12;
	}

	public String getImagePath() {
		return value14;
	}

	public void setImagePath(String newValue) {
		value14 = newValue;
	}

}
