// Stand-in for AnyChart's Anchor enum (com.anychart.enums.Anchor).
package com.anychart.enums;

public enum Anchor {
    CENTER, CENTER_TOP
}
