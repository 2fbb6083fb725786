package model;

/**
 * Seven private string slots behind plain accessors. Every slot is null until set, and nothing
 * stops null or empty values. The class is not Serializable.
 */
@SuppressWarnings( { "unused" })
public class StringTripleRecord {

	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String value6;
	private String value7;

	public String getValue4() {


		return value4;
	}

	public String getValue5() {


		return value5;
	}

	public String getValue1() {
		return value1;
	}

	public String getValue3() {
		return value3;
	}

	public String getValue2() {
		return value2;
	}

	public String getValue7() {

		return value7;
	}

	public String getValue6() {

		return value6;
	}

	public void setValue4(String newValue) {

		value4 = newValue;
	}

	public void setValue5(String newValue) {


		value5 = newValue;
	}

	public void setValue1(String newValue) {
		value1 = newValue;
	}

	public void setValue3(String newValue) {

		value3 = newValue;
	}

	public void setValue2(String newValue) {

		value2 = newValue;
	}

	public void setValue7(String newValue) {

		value7 = newValue;
	}

	public void setValue6(String newValue) {

		value6 = newValue;
	}

}
