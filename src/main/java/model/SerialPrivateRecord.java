/*
 * Holds one record in twenty-one slots, two of them ints, with two sets of accessors: numbered
 * getValueN and setValueN, and named ones that assign or return the same fields directly. A slot
 * filled under one name can be read under any other name bound to it: for example, setMobile or
 * setValue10 then getFatherPhone or getValue10. Unset int slots read 0.
 */
package model;

import java.io.Serializable;

@SuppressWarnings( { "unused" })
public class SerialPrivateRecord implements Serializable {
	private String	value1;
	private String	value2;
	private String	value3;
	private String	value4;
	private String	value5;
	private String	value6;
	private String	value7;
	private String	value8;
	private String	value9;
	private String	value10;
	private String	value11;
	private String	value12;
	private String	value13;
	private String	value14;
	private String	value15;
	private String	value16;
	private int value17;
	private int value18;
	private String	value19;
	private String	value20;
	private String	value21;

	public void setValue13(String newValue) {
		value13 = newValue;

	}

	public void setValue10(String newValue) {
		value10 = newValue;

	}

	public void setValue16(String newValue) {
		value16 = newValue;

	}

	public void setValue21(String newValue) {
		value21 = newValue;

	}

	public void setValue15(String newValue) {
		value15 = newValue;

	}

	public void setValue6(String newValue) {


		value6 = newValue;
	}

	public void setValue5(String newValue) {
		value5 = newValue;

	}

	public void setValue12(String newValue) {
		value12 = newValue;

	}

	public void setValue20(String newValue) {
		value20 = newValue;
	}

	public void setValue19(String newValue) {
		value19 = newValue;
	}

	public String getValue4() {
		return value4;
	}

	public String getValue2() {


		return value2;
	}

	public String getValue11() {
		return value11;
	}

	public String getValue7() {


		return value7;
	}

	public String getValue9() {

		return value9;
	}

	public String getValue1() {

		return value1;
	}

	public int getValue18() {
		return value18;
	}

	public String getValue3() {

		return value3;
	}

	public String getValue8() {

		return value8;
	}

	public String getValue14() {
		return value14;
	}

	public int getValue17() {
			return value17;
	}

	public String getValue13() {

		return value13;
	}

	public String getValue10() {

		return value10;
	}

	public String getValue16() {

		return value16;
	}

	public String getValue21() {

		return value21;
	}

	public String getValue15() {

		return value15;
	}

	public String getValue6() {

		return value6;
	}

	public String getValue5() {

		return value5;
	}

	public String getValue12() {


		return value12;
	}

	public String getValue20() {

		return value20;
	}

	public String getValue19() {
		return value19;
	}

	public void setValue2(String newValue) {

		value2 = newValue;
	}



	public void setValue11(String newValue) {
		value11 = newValue;
	}

	public void setValue1(String newValue) {
		value1 = newValue;
	}

	public void setValue18(int newValue) {
		value18 = newValue;
	}

	public void setValue14(String newValue) {
		value14 = newValue;
	}

	// Named accessors of the callers. EnquiryStudents fills an enquiry (value17 its numeric id) and
	// EnquiryAdapter2 shows it; EnquiryStudentFullDetails fills a detail tab (title, tab id) for EnquiryAdapter3.
	// The getters of slots that no caller fills answer null.
	public void setTitle(String newValue) {
		// setTitle and setValue1 write the same value1 slot, so the later of the two calls decides
		// what getTitle returns.
		value1 = newValue;
	}

	public String getTitle() {
		return value1;
	}

	public void setWardName(String newValue) {
		// The ward's name goes to value2, which getStudentName and getValue2 return.
		value2 = newValue;
	}

	public String getStudentName() {
		return value2;
	}

	public void setEnquiryNumber(String newValue) {
		value3 = newValue;
	}

	public String getEnquiryNo() {
		return value3;
	}

	public void setAdmissionOptedFor(String newValue) {
		// getClassId returns this value4 slot, so it answers whatever admission option was stored.
		value4 = newValue;
	}

	public String getClassId() {
		return value4;
	}

	public void setAdmissionClassName(String newValue) {
		value5 = newValue;
	}

	public String getClassName() {
		return value5;
	}

	public void setEnquiryDate(String newValue) {
		value6 = newValue;
	}

	public String getEnquiryDate() {
		return value6;
	}

	public void setFatherName(String newValue) {
		// value7 backs both getFatherName and getParentName, so both return the name set here.
		value7 = newValue;
	}

	public String getFatherName() {
		return value7;
	}

	public String getParentName() {
		return value7;
	}

	public void setMotherName(String newValue) {
		value8 = newValue;
	}

	public String getMotherName() {
		return value8;
	}

	public void setFollowUpDate(String newValue) {
		value9 = newValue;
	}

	public String getFollowUpDate() {
		return value9;
	}

	public void setMobile(String newValue) {
		// getFatherPhone reads this value10 slot.
		value10 = newValue;
	}

	public String getFatherPhone() {
		return value10;
	}

	public void setMotherMobile(String newValue) {
		value11 = newValue;
	}

	public String getMotherPhone() {
		return value11;
	}

	public void setProbabilityName(String newValue) {
		// getOutcome and getValue12 return this value12 slot.
		value12 = newValue;
	}

	public String getOutcome() {
		return value12;
	}

	public void setSourceName(String newValue) {
		// value13 backs both getSourceName and getSourceType, so the two always agree.
		value13 = newValue;
	}

	public String getSourceName() {
		return value13;
	}

	public String getSourceType() {
		return value13;
	}

	public void setStudentImage(String newValue) {
		// getImagePath and getValue14 return this value14 slot.
		value14 = newValue;
	}

	public String getImagePath() {
		return value14;
	}

	public void setId(String newValue) {
		// The String overload of setId writes value15, which only getValue15 reads, while
		// setId(int) writes value17. Java picks the overload from the argument's static type, so
		// setId(42) makes getEnquiryId() answer 42, while setId("42") leaves it alone.
		value15 = newValue;
	}

	public String getSection() {
		return value16;
	}

	public void setId(int newValue) {
		// value17 starts at 0, so getEnquiryId answers 0 until an int id is set.
		value17 = newValue;
	}

	public int getEnquiryId() {
		return value17;
	}

	public String getClassSubjectId() {
		// value19 is filled only through setValue19.
		return value19;
	}

	public String getGender() {
		// value20 is filled only through setValue20.
		return value20;
	}

	public String getSource() {
		return value21;
	}
}
