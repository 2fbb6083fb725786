/*
 * Holds one row in fourteen text slots, reached through numbered getValueN and setValueN methods,
 * named methods that touch a field directly, and alias methods that forward to those. Unlike the
 * Serial records, it does not implement Serializable. Several names share each slot, so the last
 * setter called on a slot decides every getter for it.
 */
package model;

@SuppressWarnings( { "unused" })
public class StringFourteenRecord {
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

	public String getValue8() {
		return value8;
	}

	public String getValue9() {
		return value9;
	}

	public String getDate() {
		return value6;
	}

	public String getClassId() {
		return value5;
	}

	public String getInvoiceId() {
		return value7;
	}

	public String getClassName() {
		return value4;
	}

	public String getValue14() {
		return value14;
	}

	public String getReceiptNo() {
		return value2;
	}

	public String getValue11() {
		return value11;
	}

	public String getAmount() {
		return value3;
	}

	public String getValue10() {
		return value10;
	}

	public String getValue13() {
		return value13;
	}

	public String getValue12() {
		return value12;
	}

	public String getStudentName() {
		return value1;
	}

	public void setValue12(String newValue) {
		value12 = newValue;

	}

	public void setValue1(String newValue) {
		value1 = newValue;
	}

	public void setValue8(String newValue) {


		value8 = newValue;
	}

	public void setValue9(String newValue) {
		value9 = newValue;

	}

	public void setDate(String newValue) {


		value6 = newValue;
	}

	public void setClassId(String newValue) {

		value5 = newValue;
	}

	public void setInvoiceId(String newValue) {

		value7 = newValue;
	}

	public void setClassName(String newValue) {


		value4 = newValue;
	}

	public void setValue14(String newValue) {


		value14 = newValue;
	}

	public void setValue2(String newValue) {

		value2 = newValue;
	}

	public void setValue11(String newValue) {

		value11 = newValue;
	}

	public void setAmount(String newValue) {

		value3 = newValue;
	}

	public void setValue10(String newValue) {


		value10 = newValue;
	}

	public void setValue13(String newValue) {

		value13 = newValue;
	}

	// The fee collection screens fill the receipt slots under the response's own key names.
	public void setName(String newValue) {
		// setName, setPresentOfTotal and setPeriod all land in value1, which getStudentName
		// returns, so a row can carry only one of them.
		setValue1(newValue);
	}

	public void setSchoolInvoiceId(String newValue) {
		// value2 is shared with setPeriodId, and getReceiptNo and getPeriodId both return it.
		setValue2(newValue);
	}

	public void setStudentRegId(String newValue) {
		// Goes to value5, so getClassId answers the registration id set here.
		setClassId(newValue);
	}

	public void setPaymentDate(String newValue) {
		// Goes to value6, which getDate reads back.
		setDate(newValue);
	}

	// The class-wise and period-wise attendance summaries: one row per class (or class period) with
	// its name, subject, period, teacher, date, ids and the total, present and absent counts. The
	// class-wise rows show present-of-total and the percentage in the name and amount slots.
	public void setPresentOfTotal(String newValue) {
		setValue1(newValue);
	}
	public void setPercentage(String newValue) {
		// setAmount, setPercentage and setAttendanceId share value3: after setPercentage("85"),
		// getAmount() and getClassAttendanceId() both return "85".
		setAmount(newValue);
	}
	public void setMarkStatus(String newValue) {
		// Read back only through getValue8.
		setValue8(newValue);
	}
	public String getTotalStudents() {
		return getValue9();
	}
	public void setTotalStudents(String newValue) {
		setValue9(newValue);
	}
	public String getPresentStudents() {
		return getValue10();
	}
	public void setPresentStudents(String newValue) {
		// setPresentStudents and setPresentCount are two names for value10, which
		// getPresentStudents returns.
		setValue10(newValue);
	}
	public void setPresentCount(String newValue) {
		setValue10(newValue);
	}
	public String getAbsentStudents() {
		return getValue11();
	}
	public void setAbsentStudents(String newValue) {
		// setAbsentStudents and setAbsentCount are two names for value11, which getAbsentStudents
		// returns.
		setValue11(newValue);
	}
	public void setAbsentCount(String newValue) {
		setValue11(newValue);
	}
	public String getSubjectName() {
		return getValue12();
	}
	public void setSubjectName(String newValue) {
		// value12, which getValue12 also returns.
		setValue12(newValue);
	}
	public String getPeriodName() {
		return getValue13();
	}
	public void setPeriodName(String newValue) {
		setValue13(newValue);
	}
	public String getTeacherName() {
		return getValue14();
	}
	public void setTeacherName(String newValue) {
		// value14 backs the teacher name; getValue14 returns it too.
		setValue14(newValue);
	}
	public void setPeriod(String newValue) {
		setValue1(newValue);
	}
	public String getPeriodId() {
		return getReceiptNo();
	}
	public void setPeriodId(String newValue) {
		setValue2(newValue);
	}
	public String getClassAttendanceId() {
		return getAmount();
	}
	public void setAttendanceId(String newValue) {
		setAmount(newValue);
	}
	public String getSubjectId() {
		// Reads value7 through getInvoiceId, so a row cannot keep both a subject id and an invoice
		// id.
		return getInvoiceId();
	}
	public void setSubjectId(String newValue) {
		setInvoiceId(newValue);
	}
}
