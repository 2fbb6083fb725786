// Stand-in for AnyChart's Position enum (com.anychart.enums.Position).
package com.anychart.enums;

public enum Position {
    CENTER_TOP
}
