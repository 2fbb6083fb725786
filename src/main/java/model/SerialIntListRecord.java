/*
 * Describes one group within a shared list: a header text, a start position, a row count and a
 * reference to the list itself. The named setters and getters share slots with the numbered
 * accessors. Serializing the record also serializes the list it points to.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings( { "unused" })
public class SerialIntListRecord implements Serializable {

	private int value1;
	private int value2;
	private String value3;
	private ArrayList<AddressRecord> value4;
	public String getValue3() {
		return value3;
	}
	public int getValue1() {

		return  value1;
	}
	public int getValue2() {
		return value2;
	}
	public void setValue4(ArrayList<AddressRecord> newValue) {
		this.value4 = newValue;

	}
	public void setValue3(String newValue) {
		this.value3 = newValue;
	}
	public void setValue1(int newValue) {
		this.value1 = newValue;
	}
	public void setValue2(int newValue) {
		this.value2 = newValue;
	}
	

	// Exam result groups (CheckResults, CheckResultsAdapter): the group's key is its header, and its
	// rows are items[index] to items[index + count - 1] of the shared list.
	public void setKey(String key) {
		value3 = key;
	}

	public String getHeaderName() {
		return value3;
	}

	public void setIndex(int index) {
		// setIndex and setValue1 share value1, which getStartIndex and getValue1 return.
		value1 = index;
	}

	public int getStartIndex() {
		return value1;
	}

	public void setCount(int count) {
		value2 = count;
	}

	public int getCount() {
		return value2;
	}

	public void setItems(ArrayList<AddressRecord> items) {
		// Keeps the caller's list, not a copy, so every group given the same list sees its later
		// changes.
		value4 = items;
	}

}
