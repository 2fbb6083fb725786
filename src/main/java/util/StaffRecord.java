/*
 * Holds four display strings set by the constructor, and prefix and suffix, which start empty; the
 * class offers getters only.
 */
package util;

public class StaffRecord {

    /**
     * No constructor parameter sets prefix or suffix, so their getters return empty strings.
     */
    String prefix = "", suffix = "", label, title, subtitle, footer;

    public StaffRecord(String label,
                       String title,
                       String subtitle,
                       String footer) {

        this.label = label;
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public String getPrefix() {
        return prefix;
    }
}
