/*
 * Pairs a label with a list of values, both set only by the constructor.
 */
package app.calvolix;

import java.util.ArrayList;

public class FeeRow {

    private String label;
    private ArrayList<Object> values;

    public FeeRow(String ftype, ArrayList<Object> value) {

        this.label = ftype;

        this.values = value;

    }
}
