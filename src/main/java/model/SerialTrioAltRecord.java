package model;

import java.io.Serializable;

/**
 * Package-private fields, so code in model can change them without the setters. All three start
 * null.
 */
@SuppressWarnings( { "unused" })
public class SerialTrioAltRecord implements Serializable {

	String value1;
	String value2;
	String value3;


	public String getValue2() {

		return value2;
	}

	public String getValue3() {

		return value3;
	}

	public String getValue1() {
		return value1;
	}


	public void setValue2(String newValue) {
		value2 = newValue;
	}

	public void setValue3(String newValue) {

		value3 = newValue;
	}


	public void setValue1(String newValue) {
		value1 = newValue;
	}

	// Named accessors of the callers: HostelStudentDetails fills a pocket-money transaction (date, credit,
	// debit) and AttendanceAdapter2 shows the second and third slots as its in and out columns.
	public void setDate(String date) {
		value1 = date;
	}

	public String getDate() {
		return value1;
	}

	public void setCredit(String credit) {
		value2 = credit;
	}

	public String getInTime() {
		return value2;
	}

	public void setDebit(String debit) {
		value3 = debit;
	}

	public String getOutTime() {
		return value3;
	}

}
