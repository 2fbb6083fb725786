/*
 * Holds one fee-term row in ten text slots, through numbered accessors and named ones that assign
 * or return the same fields. The names overlap, so slots are matched by number: setFeeId,
 * setPaymentMode and getPaymentMode all use value1, so a row keeps a fee id or a payment mode, not
 * both. The class is not Serializable.
 */
package model;

@SuppressWarnings( { "unused" })
public class StringTenRecord {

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

	public String getValue4() {


		return value4;
	}

	public String getValue6() {

		return value6;
	}

	public String getValue5() {
		return value5;
	}

	public String getValue2() {

		return value2;
	}

	public String getValue10() {
		return value10;
	}

	public String getValue7() {

		return value7;
	}

	public String getValue3() {


		return value3;
	}

	public String getPaymentMode() {

		return value1;
	}

	public String getValue8() {


		return value8;
	}

	public void setValue4(String newValue) {

		value4 = newValue;
	}

	public void setValue6(String newValue) {

		value6 = newValue;
	}

	public void setValue5(String newValue) {
		value5 = newValue;

	}

	public void setValue2(String newValue) {

		value2 = newValue;
	}

	public void setValue9(String newValue) {
		value9 = newValue;
	}

	public void setValue10(String newValue) {

		value10 = newValue;
	}

	public void setValue7(String newValue) {

		value7 = newValue;
	}

	public void setValue3(String newValue) {


		value3 = newValue;
	}

	public void setPaymentMode(String newValue) {
		value1 = newValue;
	}

	public void setValue8(String newValue) {

		value8 = newValue;
	}

	// A student's fee terms (Fees_Act, FeeListAdapter): one slot per field, set and read under the names
	// those two use. The balance is what the row deducts from the total to show the amount paid, and the
	// net amount (balance less discount) is the fee still pending.

	public void setFeeId(String newValue) {
		value1 = newValue;
	}

	public void setFeeName(String newValue) {
		// setFeeName and setValue2 fill value2, which getTerm returns.
		value2 = newValue;
	}

	public String getTerm() {
		return value2;
	}

	public void setTermDate(String newValue) {
		// getDueDate returns this value3 slot.
		value3 = newValue;
	}

	public String getDueDate() {
		return value3;
	}

	public void setGatewayAvailable(String newValue) {
		// getPaymentEnabled returns this value4 slot.
		value4 = newValue;
	}

	public String getPaymentEnabled() {
		return value4;
	}

	public void setTotalFee(String newValue) {
		// setTotalFee and setTotalAmount both write value5, so the later call wins for
		// getTotalAmount.
		value5 = newValue;
	}

	public void setTotalAmount(String newValue) {
		value5 = newValue;
	}

	public String getTotalAmount() {
		return value5;
	}

	public void setPaidStatus(String newValue) {
		// getPaymentStatus returns this value6 slot.
		value6 = newValue;
	}

	public String getPaymentStatus() {
		return value6;
	}

	public void setDiscountAmount(String newValue) {
		value7 = newValue;
	}

	public String getDiscountAmount() {
		return value7;
	}

	public void setNetAmount(String newValue) {
		// getPendingFee returns this value8 slot.
		value8 = newValue;
	}

	public String getPendingFee() {
		return value8;
	}

	public void setDiscount(String newValue) {
		// value9 is separate from the discount amount in value7; getDiscountFlag returns it.
		value9 = newValue;
	}

	public String getDiscountFlag() {
		return value9;
	}

	public void setBalance(String newValue) {
		// getDeductedAmount and getValue10 return this value10 slot.
		value10 = newValue;
	}

	public String getDeductedAmount() {
		return value10;
	}

}
