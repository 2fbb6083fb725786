/*
 * Holds one record in twenty-one text slots, whose named accessors cover an employee's details,
 * reachable through numbered getValueN and setValueN methods and through named accessors that
 * assign or return the same fields directly. A named accessor and the numbered method with the
 * same slot number overwrite each other: setName and setValue9 both fill value9, which
 * getFirstName and getValue9 return. Several named getters differ from their setter's name, so
 * matching goes by slot number. The fields are package-private, and the class is not Serializable.
 */
package model;

@SuppressWarnings( { "unused" })
public class StringRecordCompact {

	String	value1;
	String	value2;
	String	value3;
	String	value4;
	String	value5;
	String	value6;
	String	value7;
	String	value8;
	String	value9;
	String	value10;
	String	value11;
	String	value12;
	String	value13;
	String	value14;
	String	value15;
	String	value16;
	String	value17;
	String	value18;
	String	value19;
	String	value20;
	String	value21;

	public void setValue17(String newValue) {
		value17 = newValue;

	}

	public void setValue7(String newValue) {
		value7 = newValue;

	}

	public void setValue2(String newValue) {

		value2 = newValue;


	}

	public void setValue8(String newValue) {

		value8 = newValue;


	}

	public void setValue11(String newValue) {
		value11 = newValue;

	}

	public void setValue13(String newValue) {
		value13 = newValue;

	}

	public void setValue19(String newValue) {
		value19 = newValue;

	}

	public void setValue1(String newValue) {
		value1 = newValue;
	}

	public void setValue15(String newValue) {
		value15 = newValue;

	}

	public void setValue10(String newValue) {
		value10 = newValue;

	}

	public void setValue12(String newValue) {
		value12 = newValue;

	}

	public void setValue21(String newValue) {
		// value21 is reached only through setValue21 and getValue21.
		value21 = newValue;
	}

	public void setValue5(String newValue) {
		value5 = newValue;
	}





	public void setValue6(String newValue) {
		value6 = newValue;

	}

	public void setValue20(String newValue) {
		value20 = newValue;

	}

	public String getValue9() {
		return value9;
	}

	public String getValue16() {

		return value16;
	}

	public String getValue14() {
		return value14;
	}

	public String getValue4() {
		return value4;
	}

	public String getValue3() {

		return value3;
	}

	public String getValue18() {

		return value18;
	}

	public String getValue17() {


		return value17;
	}

	public String getValue7() {

		return value7;
	}

	public String getValue2() {

		return value2;
	}

	public String getValue8() {
		return value8;
	}

	public String getValue11() {

		return value11;
	}

	public String getValue13() {
		return value13;
	}

	public String getValue19() {
		return value19;
	}

	public String getValue1() {
		return value1;
	}

	public String getValue15() {
		return value15;
	}

	public String getValue10() {

		return value10;
	}

	public String getValue12() {
		return value12;
	}

	public String getValue21() {
		return value21;
	}

	public String getValue6() {
		return value6;
	}

	public String getValue20() {

		return value20;
	}

	public void setValue9(String newValue) {
		value9 = newValue;

	}

	public void setValue16(String newValue) {
		value16 = newValue;

	}

	public void setValue14(String newValue) {

		value14 = newValue;
	}

	public void setValue4(String newValue) {

		value4 = newValue;
	}

	public void setValue3(String newValue) {

		value3 = newValue;
	}

	public void setValue18(String newValue) {

		value18 = newValue;
	}

	// Staff records (Employees_Act, Teachers_List and their adapters): one slot per field, set and read
	// under the names those screens use.

	public void setResidenceAddress(String newValue) {
		// value1 is shared with setValue1 and getValue1.
		value1 = newValue;
	}

	public String getResidenceAddress() {
		return value1;
	}

	public void setBiometricId(String newValue) {
		value2 = newValue;
	}

	public String getBiometricId() {
		return value2;
	}

	public void setBloodGroup(String newValue) {
		// getBloodGroup and getValue3 both return value3.
		value3 = newValue;
	}

	public String getBloodGroup() {
		return value3;
	}

	public void setDob(String newValue) {
		value4 = newValue;
	}

	public String getDob() {
		return value4;
	}

	public void setDateOfJoining(String newValue) {
		// The joining date goes to value5, which getDoj returns; no getValue5 exists, so getDoj is
		// its one reader.
		value5 = newValue;
	}

	public String getDoj() {
		return value5;
	}

	public void setEmail(String newValue) {
		// The email is stored as given, with no format check, and getValue6 also returns it.
		value6 = newValue;
	}

	public String getEmail() {
		return value6;
	}

	public void setRoleId(String newValue) {
		// getEmpRoleId returns this value7 slot; the role name sits apart in value18.
		value7 = newValue;
	}

	public String getEmpRoleId() {
		return value7;
	}

	public void setEmployeeId(String newValue) {
		value8 = newValue;
	}

	public String getEmployeeId() {
		return value8;
	}

	public void setName(String newValue) {
		// The name set here is what getFirstName returns, since both use value9.
		value9 = newValue;
	}

	public String getFirstName() {
		return value9;
	}

	public void setEmpRegId(String newValue) {
		// getEmployeeRegisteredId returns this value10 slot, which is separate from the employee
		// id in value8.
		value10 = newValue;
	}

	public String getEmployeeRegisteredId() {
		return value10;
	}

	public void setFatherName(String newValue) {
		// value11 is the father name slot and value17 the mother name slot, each also reached by
		// its numbered accessors.
		value11 = newValue;
	}

	public String getFatherName() {
		return value11;
	}

	public void setGender(String newValue) {
		value12 = newValue;
	}

	public String getGender() {
		return value12;
	}

	public void setHouse(String newValue) {
		value13 = newValue;
	}

	public String getHouse() {
		return value13;
	}

	public void setId(String newValue) {
		// value14 holds the record id, apart from value8 and value10, so the three ids never
		// overwrite one another.
		value14 = newValue;
	}

	public String getId() {
		return value14;
	}

	public void setImage(String newValue) {
		value15 = newValue;
	}

	public String getImage() {
		return value15;
	}

	public void setMobile(String newValue) {
		// getMobileNumber returns this value16 slot.
		value16 = newValue;
	}

	public String getMobileNumber() {
		return value16;
	}

	public void setMotherName(String newValue) {
		value17 = newValue;
	}

	public String getMotherName() {
		return value17;
	}

	public void setRoleName(String newValue) {
		// getEmpRoleName returns this value18 slot.
		value18 = newValue;
	}

	public String getEmpRoleName() {
		return value18;
	}

	public void setStatus(String newValue) {
		// The status is stored as text with no check on its value, and getValue19 returns it too.
		value19 = newValue;
	}

	public String getStatus() {
		return value19;
	}

	public void setSchoolId(String newValue) {
		// value20 is read back only through getValue20.
		value20 = newValue;
	}

}
