/*
 * Holds one comment with its author and creation date in three text slots, each behind a plain
 * getter and setter; an unset slot reads null.
 */
package model;

import java.io.Serializable;

@SuppressWarnings( { "unused" })
public class SerialTrioPlainRecord implements Serializable {
	private String value1;
	private String value2;
	private String value3;

	public String getComments() {
		return value1;
	}

	public String getCommentedBy() {


		return value2;
	}

	public String getCreatedDate() {


		return value3;
	}

	public void setComments(String newValue) {
		value1 = newValue;
	}

	public void setCommentedBy(String newValue) {

		value2 = newValue;
	}

	public void setCreatedDate(String newValue) {
		value3 = newValue;
	}


}
