package adapters;

import java.util.ArrayList;

/**
 * A group of the school calendar's expandable list (ExpandableItemAdapter): a title and its lines.
 */
public class ListItem {

    private final String title;
    private final ArrayList<String> children;

    public ListItem(String title, ArrayList<String> children) {
        this.title = title;
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getChildren() {
        return children;
    }
}
