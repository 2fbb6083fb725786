/*
 * Holds one record in thirty-eight text slots, whose named accessors cover a student's details and
 * a hostel stay, reachable in two ways: numbered getValueN and setValueN methods, and the named
 * accessors. Each named accessor assigns or returns its field directly rather than forwarding, yet
 * it touches the same field as the numbered method with the same number, where one exists. So
 * setStudentId and setValue1 overwrite each other, and getStudentId and getValue1 both return the
 * result. The fields are package-private, and the class does not implement Serializable.
 */
package model;

/**
 * Plain holder of 38 string slots. It has no constructor, so every slot starts null and stays null
 * until its setter runs or package code assigns the field. The suppression silences warnings for
 * slots that are written but not read inside the class.
 */
@SuppressWarnings( { "unused" })
public class StringRecord {

	// value1 to value34 back the student fields and value35 to value38 the hostel ones, each
	// reached by both a numbered and a named accessor where both exist.
	String value1;
	String value2;
	String value3;
	String value4;
	String value5;
	String value6;
	String value7;
	String value8;
	String value9;
	String value10;
	String value11;
	String value12;
	String value13;
	String value14;
	String value15;
	String value16;
	String value17;
	String value18;
	String value19;
	String value20;
	String value21;
	String value22;
	String value23;
	String value24;
	String value25;
	String value26;
	String value27;
	String value28;
	String value29;
	String value30;
	String value31;
	String value32;
	String value33;
	String value34;
	String value35;
	String value36;
	String value37;
	String value38;

	// The same value15 slot that setFatherName fills and getFatherName returns.
	public String getValue15() {
		return value15;
	}

	// value27 is the slot of setAcademicYear.
	public String getValue27() {

		return value27;
	}

	public String getValue13() {
		return value13;
	}

	public String getValue17() {

		return value17;
	}

	public String getValue29() {
		return value29;
	}

	public String getValue11() {
		return value11;
	}

	public String getValue10() {
		return value10;
	}

	public String getValue5() {
		return value5;
	}

	public void setValue36(String newValue) {
		// Writes value36, the slot setHostelJoiningDate also fills, so the later call decides what
		// getValue36 returns.
		value36 = newValue;

	}

	public void setValue37(String newValue) {

		// Writes value37, the slot of setRoomNo.
		value37 = newValue;

	}

	public void setValue2(String newValue) {

		value2 = newValue;
	}

	public void setValue4(String newValue) {

		value4 = newValue;
	}

	public void setValue35(String newValue) {
		// Writes value35, the balance slot, so getBalance returns it.
		value35 = newValue;

	}

	public void setValue22(String newValue) {
		value22 = newValue;

	}

	public void setValue16(String newValue) {
		value16 = newValue;

	}

	public void setValue34(String newValue) {

		value34 = newValue;
	}

	public void setValue1(String newValue) {
		value1 = newValue;
	}

	public void setValue20(String newValue) {
		value20 = newValue;

	}

	public void setValue23(String newValue) {
		value23 = newValue;

	}

	public void setValue12(String newValue) {
		value12 = newValue;

	}

	public void setValue21(String newValue) {
		value21 = newValue;

	}

	public void setValue30(String newValue) {
		value30 = newValue;

	}

	public void setValue33(String newValue) {
		value33 = newValue;

	}

	public void setValue31(String newValue) {
		value31 = newValue;

	}

	public void setValue32(String newValue) {
		value32 = newValue;

	}

	public void setValue14(String newValue) {
		value14 = newValue;

	}

	public String getValue36() {
		return value36;
	}

	public void setValue8(String newValue) {
		value8 = newValue;
	}

	public String getValue37() {
		return value37;
	}

	public void setValue19(String newValue) {
		value19 = newValue;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue18(String newValue) {
		value18 = newValue;
	}

	public String getValue35() {
		return value35;
	}

	public void setValue28(String newValue) {
		value28 = newValue;
	}

	public String getValue22() {
		return value22;
	}

	public void setValue24(String newValue) {
		value24 = newValue;

	}

	public String getValue16() {
		return value16;
	}

	public void setValue26(String newValue) {
		value26 = newValue;
	}

	public String getValue34() {
		return value34;
	}

	public void setValue7(String newValue) {
		value7 = newValue;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue25(String newValue) {
		value25 = newValue;
	}

	public String getValue20() {
		return value20;
	}

	public void setValue9(String newValue) {
		value9 = newValue;
	}

	public String getValue23() {

		return value23;
	}

	public void setValue3(String newValue) {
		value3 = newValue;
	}

	public String getValue12() {

		return value12;
	}

	public void setValue6(String newValue) {
		value6 = newValue;
	}

	public String getValue21() {

		return value21;
	}

	public void setValue15(String newValue) {
		value15 = newValue;
	}

	public String getValue30() {
		return value30;
	}

	public void setValue27(String newValue) {
		value27 = newValue;
	}

	public String getValue33() {

		return value33;
	}

	public void setValue13(String newValue) {
		value13 = newValue;
	}

	public String getValue31() {
		return value31;
	}

	public void setValue17(String newValue) {
		value17 = newValue;
	}

	public String getValue32() {
		return value32;
	}

	public void setValue29(String newValue) {
		value29 = newValue;
	}

	public String getValue14() {
		return value14;
	}

	public void setValue11(String newValue) {
		value11 = newValue;
	}

	public String getValue19() {
		return value19;
	}

	public void setValue10(String newValue) {
		value10 = newValue;
	}

	public String getValue18() {
		return value18;
	}

	public void setValue5(String newValue) {
		value5 = newValue;
	}

	public String getValue28() {

		return value28;
	}

	public String getValue24() {
		return value24;
	}

	public String getValue26() {
		return value26;
	}

	public String getValue7() {

		return value7;
	}

	public String getValue25() {
		return value25;
	}

	public String getValue9() {
		return value9;
	}

	public String getValue6() {
		return value6;
	}

	// Student records (StudentsActivity, ClassWiseStudentsListActivity, StudentListAdapter): one slot per
	// field, set and read under the names those screens use.

	public void setStudentId(String newValue) {
		// setStudentId and setValue1 write the same value1 slot, so the later call wins for
		// getStudentId and getValue1.
		value1 = newValue;
	}

	public String getStudentId() {
		return value1;
	}

	public void setLabel(String newValue) {
		// The label goes to value2, which only getValue2 returns.
		value2 = newValue;
	}

	public void setStudentRegId(String newValue) {
		// value3 is shared with setValue3, and both getStudentRegId and getRegId return it.
		value3 = newValue;
	}

	public String getStudentRegId() {
		return value3;
	}

	public void setFirstName(String newValue) {
		// getFirstName and getName both read value4, and setValue4 overwrites it.
		value4 = newValue;
	}

	public String getFirstName() {
		return value4;
	}

	public void setMiddleName(String newValue) {
		value5 = newValue;
	}

	public String getMiddleName() {
		return value5;
	}

	public void setLastName(String newValue) {
		value6 = newValue;
	}

	public String getLastName() {
		return value6;
	}

	public void setStatus(String newValue) {
		// The status is kept as text with no check on its value, and getValue7 returns it too.
		value7 = newValue;
	}

	public String getStatus() {
		return value7;
	}

	public void setClassId(String newValue) {
		// value8 holds the class id; setValue8 writes it too, and getClassId is its only getter.
		value8 = newValue;
	}

	public String getClassId() {
		return value8;
	}

	public void setClassName(String newValue) {
		// The class name goes to value9, which getClassName and getValue9 return.
		value9 = newValue;
	}

	public String getClassName() {
		return value9;
	}

	public void setSchoolId(String newValue) {
		// getSchoolId and getValue10 both return value10.
		value10 = newValue;
	}

	public String getSchoolId() {
		return value10;
	}

	public void setImage(String newValue) {
		// getImage and getValue11 both return value11.
		value11 = newValue;
	}

	public String getImage() {
		return value11;
	}

	public void setDob(String newValue) {
		// The date of birth stays a String, stored as given with no parsing or format check.
		value12 = newValue;
	}

	public String getDob() {
		return value12;
	}

	public void setGender(String newValue) {
		value13 = newValue;
	}

	public String getGender() {
		return value13;
	}

	public void setBloodGroup(String newValue) {
		value14 = newValue;
	}

	public String getBloodGroup() {
		return value14;
	}

	public void setFatherName(String newValue) {
		value15 = newValue;
	}

	public String getFatherName() {
		return value15;
	}

	public void setMotherName(String newValue) {
		value16 = newValue;
	}

	public String getMotherName() {
		return value16;
	}

	public void setResidenceAddress(String newValue) {
		// The address is one text slot, value17, also reachable through setValue17 and getValue17.
		value17 = newValue;
	}

	public String getResidenceAddress() {
		return value17;
	}

	public void setResidencePhone(String newValue) {
		value18 = newValue;
	}

	public String getResidencePhone() {
		return value18;
	}

	public void setParentEmail(String newValue) {
		// value19, like every slot, starts null, so getParentEmail answers null for a record that
		// was never given an email.
		value19 = newValue;
	}

	public String getParentEmail() {
		return value19;
	}

	public void setMotherMobile(String newValue) {
		value20 = newValue;
	}

	public String getMotherMobile() {
		return value20;
	}

	public void setWeight(String newValue) {
		value21 = newValue;
	}

	public String getWeight() {
		return value21;
	}

	public void setHeight(String newValue) {
		value22 = newValue;
	}

	public String getHeight() {
		return value22;
	}

	public void setIdentificationMarks(String newValue) {
		value23 = newValue;
	}

	public String getIdentificationMarks() {
		return value23;
	}

	public void setIdentificationMarks1(String newValue) {
		// A separate slot from setIdentificationMarks (value24 against value23), so setting one
		// never changes the other.
		value24 = newValue;
	}

	public String getIdentificationMarks1() {
		return value24;
	}

	public void setHouse(String newValue) {
		value25 = newValue;
	}

	public String getHouse() {
		return value25;
	}

	public void setBiometricId(String newValue) {
		value26 = newValue;
	}

	public String getBiometricId() {
		return value26;
	}

	public void setAcademicYear(String newValue) {
		value27 = newValue;
	}

	public String getAcademicYear() {
		return value27;
	}

	public void setAcademicYearLabel(String newValue) {
		// value28 is separate from the academic year in value27, so the label and the year are set
		// independently.
		value28 = newValue;
	}

	public String getAcademicYearLabel() {
		return value28;
	}

	public void setClassRollNum(String newValue) {
		value29 = newValue;
	}

	public String getClassRollNum() {
		return value29;
	}

	public void setBusTransport(String newValue) {
		value30 = newValue;
	}

	public String getBusTransport() {
		return value30;
	}

	public void setRouteName(String newValue) {
		value31 = newValue;
	}

	public String getRouteName() {
		return value31;
	}

	public void setNameColorFlag(String newValue) {
		// The flag is kept as text in value32; no method here interprets it.
		value32 = newValue;
	}

	public String getNameColorFlag() {
		return value32;
	}

	public void setStudentType(String newValue) {
		// value33 and value34 are separate slots, so the student type and the hostel type are set
		// independently.
		value33 = newValue;
	}

	public String getStudentType() {
		return value33;
	}

	public void setHostelType(String newValue) {
		value34 = newValue;
	}

	public String getHostelType() {
		return value34;
	}

	// Hostel students (HostelStudentList, AddNewStudentToHostel and their adapters): the student's name and
	// registration id under the names those screens read, in the student slots above, and the hostel fields.
	public String getName() {
		// Another name for getFirstName: both return value4.
		return value4;
	}

	public String getRegId() {
		// Another name for getStudentRegId: both return value3.
		return value3;
	}

	public void setBalance(String newValue) {
		// value35 is also reached by setValue35 and getValue35, so a balance written under either
		// name reads back through both getters.
		value35 = newValue;
	}

	public String getBalance() {
		return value35;
	}

	public void setHostelJoiningDate(String newValue) {
		// No named getter reads value36; getValue36 returns the joining date.
		value36 = newValue;
	}

	public void setRoomNo(String newValue) {
		// The room number is read back through getValue37.
		value37 = newValue;
	}

	public void setBedNo(String newValue) {
		value38 = newValue;
	}

}
