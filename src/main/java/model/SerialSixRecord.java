/*
 * Holds one fee row in six text slots. Alias setters forward to the base setters, so callers can
 * fill each slot under either name. getAmount and getAssigned both read value4, which setTotalFee
 * fills through setAssigned.
 */
package model;

import java.io.Serializable;

@SuppressWarnings( { "unused" })
public class SerialSixRecord implements Serializable {
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String value6;

	public String getPaid() {

		return value6;
	}

	public String getHeading() {

		return value2;
	}

	public String getConcession() {
		return value5;
	}

	public String getTerm() {

		return value3;
	}

	public String getAssigned() {
		return value4;
	}

	public void setPaid(String newValue) {

		value6 = newValue;
	}

	public void setGroupName(String newValue) {
		value1 = newValue;
	}

	public void setHeading(String newValue) {

		value2 = newValue;
	}

	public void setConcession(String newValue) {
		value5 = newValue;
	}

	public void setTerm(String newValue) {

		value3 = newValue;
	}

	public void setAssigned(String newValue) {

		value4 = newValue;
	}

	// The fee screens fill the same slots under the response's own key names.
	public void setFeeType(String newValue) {
		setGroupName(newValue);
	}

	public void setFeeHead(String newValue) {
		// getHeading returns what this stores.
		setHeading(newValue);
	}

	public void setTermName(String newValue) {
		setTerm(newValue);
	}

	public void setTotalFee(String newValue) {
		// After setTotalFee("1200"), getAmount() and getAssigned() both return "1200".
		setAssigned(newValue);
	}

	public String getAmount() {
		return getAssigned();
	}

	public void setConcessionFee(String newValue) {
		// setConcessionFee and setConcession share value5, which getConcession reads.
		setConcession(newValue);
	}
}
