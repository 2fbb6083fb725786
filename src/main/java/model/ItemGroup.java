package model;

import java.util.ArrayList;

/**
 * A labelled group of rows. The fee screens keep the group's rows in items, or point into one shared
 * list: total is the index of the group's first row there and pageIndex the number of its rows. The
 * fee analytics also keep a code (an amount), a description (a school or branch) and sub-groups.
 */
public class ItemGroup {

	private String label;
	private String code;
	private String description;
	private int total;
	private int pageIndex;
	private ArrayList<SerialSixRecord> items;
	private ArrayList<ItemGroup> subGroups;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setGroupName(String groupName) {
		setLabel(groupName);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setStartIndex(int startIndex) {
		setTotal(startIndex);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setItemCount(int itemCount) {
		setPageIndex(itemCount);
	}

	public ArrayList<SerialSixRecord> getItems() {
		return items;
	}

	// Stores the caller's list reference, so rows added to it later show up here.
	public void setItems(ArrayList<SerialSixRecord> items) {
		this.items = items;
	}

	public void setFeeItems(ArrayList<SerialSixRecord> items) {
		setItems(items);
	}

	public void setSubGroups(ArrayList<ItemGroup> subGroups) {
		this.subGroups = subGroups;
	}
}
