// Stand-in for the AnyChart setting object that a cartesian chart's l() returns (its real name is not known here): a plain holder that keeps the number given to f(int).
package com.anychart;

public class ChartSettings {
    private int f;

    public ChartSettings f(int value) {
        f = value;
        return this;
    }
}
