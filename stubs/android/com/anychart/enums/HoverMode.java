// Stand-in for AnyChart's HoverMode enum (com.anychart.enums.HoverMode).
package com.anychart.enums;

public enum HoverMode {
    BY_X
}
