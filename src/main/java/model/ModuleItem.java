package model;

/**
 * One dashboard tile: its label, icon, colour and second colour. The three dashboards spell the
 * accessors differently (name/title, icon/iconRes/imageId, colorAlt/altColor/subtitle); each pair
 * of spellings reads and writes the same slot.
 */
public class ModuleItem {

	String name;
	int icon;
	String color;
	String subtitle;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public void setTitle(String title) {
		this.name = title;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getIconRes() {
		return icon;
	}

	public void setIconRes(int iconRes) {
		this.icon = iconRes;
	}

	public int getImageId() {
		return icon;
	}

	public void setImageId(int imageId) {
		this.icon = imageId;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setColorAlt(String colorAlt) {
		this.subtitle = colorAlt;
	}

	public void setAltColor(String altColor) {
		this.subtitle = altColor;
	}
}
