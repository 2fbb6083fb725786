/*
 * Holds one wide record in twenty-seven slots, two of them ints, whose setter and getter names mix
 * fee, approval and expense terms, each assigning or returning one field. Many getters read a slot
 * under a different name from the setter that fills it, so a reader must match slots by number:
 * setStudentDisplayName fills value7, and getPaidTo returns it. Unset String slots read null and
 * unset int slots 0.
 */
package model;

import java.io.Serializable;

public class SerialWideRecord implements Serializable {
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String value6;
	private String value7;
	private String value8;
	private String value9;
	private String value10;
	private String value11;
	private String value12;
	private String value13;
	private String value14;
	private String value15;
	private String value16;
	private String value17;
	private String value18;
	private String value19;
	private String value20;
	private int value21;
	private String value22;
	private String value23;
	private int value24;
	private String value25;
	private String value26;
	private String value27;


	public void setFeeAssigned(String newValue) {
		value16 = newValue;
	}

	public void setSecondEmployeeName(String newValue) {
		value15 = newValue;
	}

	public void setCreatedAt(String newValue) {
		// getPaymentDate returns this value10 slot, so the creation time stored here is what it
		// answers.
		value10 = newValue;

	}

	public void setStatus(String newValue) {

		// getApprovalStatus returns this value4 slot.
		value4 = newValue;
	}

	public void setButton(String newValue) {
		// getUpdatedBy returns this value5 slot.
		value5 = newValue;


	}

	public void setRemark(String newValue) {
		value18 = newValue;

	}

	public void setTitle(String newValue) {
		// getCategory returns this value22 slot.
		value22 = newValue;
	}


	public void setStatusCode(int newValue) {
		value21 = newValue;
	}

	public void setFile(String newValue) {
		value17 = newValue;

	}

	public void setFirstEmployeeName(String newValue) {
		// getApproverName returns this value14 slot, and getApproverName2 returns value15, which
		// setSecondEmployeeName sets.
		value14 = newValue;

	}

	public void setSchoolId(String newValue) {


		value6 = newValue;
	}

	public void setRequestDate(String newValue) {
		// getDueDate returns this value26 slot.
		value26 = newValue;

	}

	public void setUpdatedAt(String newValue) {
		// getModifiedDate returns this value11 slot.
		value11= newValue;

	}

	public void setSecondLabelComment(String newValue) {
		// getNote returns this value27 slot.
		value27 = newValue;
	}


	public void setId(String newValue) {
		value1 = newValue;
	}

	public void setCreatedDate(String newValue) {
		value13 = newValue;

	}

	public void setType(int newValue) {
		// value24 starts at 0, which getType answers until setType runs.
		value24 = newValue;
	}

	public void setStudentRegId(String newValue) {
		// getRegNo returns this value25 slot.
		value25 = newValue;

	}

	public void setFeeHeadTerm(String newValue) {
		// getExpenseHead returns this value9 slot.
		value9 = newValue;
	}


	public void setStudentDisplayName(String newValue) {

		value7 = newValue;
	}

	public void setClassName(String newValue) {


		value3 = newValue;
	}

	public void setStudentLabel(String newValue) {

		// getChapter returns this value8 slot.
		value8 = newValue;
	}

	public void setAmount(String newValue) {

		// getAmountPaid returns this value2 slot.
		value2 = newValue;
	}

	public String getPreviousConcession() {
		return value19;
	}

	public String getFeeAssigned() {
		return value16;
	}

	public String getApproverName2() {
		return value15;
	}

	public String getPaymentDate() {

		return value10;
	}

	public String getApprovalStatus() {

		return value4;
	}

	public String getUpdatedBy() {
		return value5;
	}

	public String getRemark() {

		return value18;
	}

	public String getCategory() {

		return value22;
	}



	public String getFile() {

		return value17;
	}

	public String getApproverName() {
		return value14;
	}

	public String getReference() {
		return value20;
	}

	public String getSchoolId() {

		return value6;
	}

	public String getDueDate() {


		return value26;
	}

	public String getModifiedDate() {


		return value11;
	}

	public String getNote() {

		return value27;
	}


	public String getId() {
		return value1;
	}

	public int getType() {
		return value24;
	}

	public String getRegNo() {

		return value25;
	}

	public String getExpenseHead() {

		return value9;
	}


	public String getPaidTo() {

		return value7;
	}

	public String getClassName() {

		return value3;
	}

	public String getRollNo() {
		return value12;
	}

	public String getChapter() {
		return value8;
	}

	public String getAmountPaid() {
		return value2;
	}

	public String getBalance() {


		return value23;
	}

	public void setPreviousConcession(String newValue) {
		value19 = newValue;

	}

}
