/*
 * Holds one receipt row in seven text slots, with alias methods that forward to the base
 * accessors. The aliases share slots: getStudentName returns value1, and getClassName returns the
 * payment mode in value4.
 */
package model;

@SuppressWarnings( { "unused" })
public class StringTripleRecord {

	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String value6;
	private String value7;

	public String getPaymentMode() {


		return value4;
	}

	public String getSection() {


		return value5;
	}

	public String getLabel() {
		return value1;
	}

	public String getAmount() {
		return value3;
	}

	public String getReceiptNo() {
		return value2;
	}

	public String getValue7() {

		return value7;
	}

	public String getValue6() {

		return value6;
	}

	public void setPaymentMode(String newValue) {

		value4 = newValue;
	}

	public void setPercentage(String newValue) {


		value5 = newValue;
	}

	public void setHeadName(String newValue) {
		value1 = newValue;
	}

	public void setAmount(String newValue) {

		value3 = newValue;
	}

	public void setReferenceId(String newValue) {

		// getReceiptNo returns this value2 slot.
		value2 = newValue;
	}

	public void setPaymentDate(String newValue) {

		value7 = newValue;
	}

	public void setComments(String newValue) {

		value6 = newValue;
	}

	// The receipt list shows a head, a mode with its share and an amount under receipt names.
	public String getStudentName() {
		return getLabel();
	}

	public void setPaidTo(String newValue) {
		// setPaidTo and setHeadName both fill value1, so the later call decides getLabel and
		// getStudentName.
		setHeadName(newValue);
	}

	public String getClassName() {
		return getPaymentMode();
	}

	public void setReferenceNumber(String newValue) {
		// setReferenceNumber and setPercentage share value5, which getSection reads.
		setPercentage(newValue);
	}
}
