/*
 * Mutable holder pairing a name with a list of FieldHolder items, each set by its own setter.
 */
package app.calvolix;

import java.util.ArrayList;

public class FeeGroup {

    private String name;
    private ArrayList<FieldHolder> items;

    public void setItems(ArrayList<FieldHolder> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

}
