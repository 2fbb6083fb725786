/*
 * Holds one request record in fourteen slots, three of them ints, behind two layers of accessors:
 * numbered getValueN and setValueN methods that touch the fields, and named methods that only
 * forward to those. The named methods reach slots by number, so a value stored under one name is
 * read back under another: setClassName and getClassSubject share value3. Unset String slots read
 * as null and unset int slots as 0. With default serialization, the field names and types make up
 * the stored form, so renaming or retyping a slot changes it.
 */
package model;

import java.io.Serializable;

@SuppressWarnings( { "unused" })
public class SerialCountRecord implements Serializable {

	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String value6;
	private String value7;
	// The int slots start at 0, so getStatus and getTeacherId answer 0 until set, never null.
	private int value8;
	private int value9;
	private int value10;
	private String value11;
	private String value12;
	private String value13;
	private String value14;

	public int getValue8() {

		return value8;
	}

	public String getValue14() {
		return value14;
	}

	public String getValue12() {


		return value12;
	}

	public String getValue7() {
		return value7;
	}

	public int getValue9() {
		return value9;
	}

	public String getValue6() {
		return value6;
	}

	public String getValue3() {
		return value3;
	}

	public String getValue11() {
		return value11;
	}

	public String getValue5() {
		return value5;
	}

	public void setValue8(int newValue) {
		value8 = newValue;
	}

	public void setValue14(String newValue) {
		value14 = newValue;
	}

	public void setValue1(String newValue) {
		value1 = newValue;
	}


	public void setValue12(String newValue) {
		value12 = newValue;
	}


	public void setValue7(String newValue) {

		value7 = newValue;
	}

	public void setValue9(int newValue) {
		value9 = newValue;
	}

	public void setValue6(String newValue) {


		value6 = newValue;
	}

	public void setValue3(String newValue) {

		value3 = newValue;
	}

	public void setValue4(String newValue) {

		value4 = newValue;
	}

	public void setValue13(String newValue) {
		value13 = newValue;
	}

	public void setValue11(String newValue) {
		value11 = newValue;
	}

	public void setValue5(String newValue) {
		value5 = newValue;
	}

	public void setValue10(int newValue) {
		value10 = newValue;
	}

	public void setValue2(String newValue) {

		value2 = newValue;
	}

	// A teacher's transfer-certificate request, as the TC approval list fills and reads it:
	// status (1 pending, 2 approved, 4 payment pending) and tc_request_id in the int slots, the
	// student's class, first name, the school applied to, the reason, remarks, dates and the
	// school id in the text slots.

	public void setStatus(int newValue) {
		// Forwarding keeps setStatus and setValue8 as two names for the one value8 slot.
		setValue8(newValue);
	}

	public int getStatus() {
		return getValue8();
	}

	public void setTcRequestId(int newValue) {
		// setTcRequestId fills value9, the slot getTeacherId returns: setTcRequestId(57) makes
		// getTeacherId() answer 57.
		setValue9(newValue);
	}

	public int getTeacherId() {
		return getValue9();
	}

	public void setId(int newValue) {
		setValue10(newValue);
	}

	public void setClassName(String newValue) {
		// getClassSubject reads back this value3 slot, and setValue3 overwrites it too, so
		// whichever call runs last wins.
		setValue3(newValue);
	}

	public String getClassSubject() {
		return getValue3();
	}

	public void setSchoolId(String newValue) {
		setValue5(newValue);
	}

	public String getSchoolId() {
		return getValue5();
	}

	public void setFirstName(String newValue) {
		// The first name lands in value6, which getChapter returns.
		setValue6(newValue);
	}

	public String getChapter() {
		return getValue6();
	}

	public void setSchoolYouApplying(String newValue) {
		// getChapterName returns this value7 slot.
		setValue7(newValue);
	}

	public String getChapterName() {
		return getValue7();
	}

	public void setReasonForTc(String newValue) {
		// Read back by getObjective.
		setValue11(newValue);
	}

	public String getObjective() {
		return getValue11();
	}

	public void setRemarks(String newValue) {
		// Read back by getStartDate.
		setValue12(newValue);
	}

	public String getStartDate() {
		return getValue12();
	}

	public void setCreatedDate(String newValue) {
		setValue14(newValue);
	}

	public String getCreateDate() {
		return getValue14();
	}

	public void setApprovedBy(String newValue) {
		setValue1(newValue);
	}

	public void setEmployeeId(String newValue) {
		setValue2(newValue);
	}

	public void setTcrStatus(String newValue) {
		setValue4(newValue);
	}

	public void setComments(String newValue) {
		setValue13(newValue);
	}
}
