/*
 * Holds one payment record in twenty-two slots, mostly text, reached through named setters and
 * getters that each assign or return one field. Several getters read a slot under a different name
 * from the setter that fills it, so readers must match slots, not names. Unset String slots read
 * as null and unset int slots as 0.
 */
package model;

import java.io.Serializable;

public class SerialIntRecord implements Serializable {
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
	private int value17;
	private String value18;
	private int value19;
	private String value20;
	private String value21;
	private String value22;

	public void setEmployeeName(String newValue) {
		// The name written here lands in value18, which getApproverName returns.
		value18 = newValue;

	}

	public void setStatus(int newValue) {
		value17 = newValue;
	}

	public void setApprovalStatus(String newValue) {
		value13 = newValue;

	}

	public void setBankOrWalletName(String newValue) {
		value10 = newValue;

	}

	public void setAmount(String newValue) {

		// getAmountPaid reads back this value2 slot.
		value2 = newValue;
	}

	public void setExpensePaymentLabel(String newValue) {
		// getClassName returns this value21 slot.
		value21 = newValue;

	}

	public void setSchoolId(String newValue) {

		value7 = newValue;
	}

	public void setReferenceId(String newValue) {
		// getApprovalDate returns this value22 slot, so a reference id set here is what that
		// getter answers.
		value22 = newValue;

	}

	public void setExpenseHeadId(String newValue) {
		value9 = newValue;
	}

	public void setType(int newValue) {
		// value19 starts at 0, which getType answers until setType runs.
		value19 = newValue;

	}

	public void setCreatedDate(String newValue) {

		// getStartTime returns this value20 slot.
		value20 = newValue;
	}

	public void setPaymentDate(String newValue) {
		value5 = newValue;

	}

	public void setPaymentMode(String newValue) {


		value3 = newValue;
	}

	public void setHeadName(String newValue) {

		// getExpenseHead returns this head name; the head id goes separately to value9 through
		// setExpenseHeadId.
		value8 = newValue;
	}

	public void setReferenceNumber(String newValue) {

		value4 = newValue;
	}

	public String getPaidTo() {
		return value15;
	}

	public String getRemark() {


		return value12;
	}

	public String getUpdatedBy() {

		return value11;
	}

	public String getComments() {
		return value6;
	}

	public String getId() {
		return value1;
	}

	public String getModifiedDate() {


		return value14;
	}

	public String getApproverName() {

		return value18;
	}

	public String getApprovalStatus() {

		return value13;
	}

	public String getBankOrWalletName() {

		return value10;
	}

	public String getTotalAmount() {

		return value16;
	}

	public String getAmountPaid() {

		return value2;
	}

	public String getClassName() {

		return value21;
	}

	public String getSchoolId() {


		return value7;
	}

	public String getApprovalDate() {

		return value22;
	}

	public int getType() {
		return value19;
	}

	public String getStartTime() {
		return value20;
	}

	public String getPaymentDate() {

		return value5;
	}

	public String getPaymentMode() {

		return value3;
	}

	public String getExpenseHead() {
		return value8;
	}

	public String getReferenceNumber() {
		return value4;
	}

	public void setPaidTo(String newValue) {
		value15 = newValue;
	}

	public void setRemark(String newValue) {
		value12 = newValue;
	}

	public void setUpdatedBy(String newValue) {
		value11 = newValue;


	}

	public void setComments(String newValue) {


		value6 = newValue;
	}

	public void setId(String newValue) {
		value1 = newValue;
	}

	public void setModifiedDate(String newValue) {
		value14 = newValue;

	}
}
