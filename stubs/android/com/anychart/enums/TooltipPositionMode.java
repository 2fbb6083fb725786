// Stand-in for AnyChart's TooltipPositionMode enum (com.anychart.enums.TooltipPositionMode).
package com.anychart.enums;

public enum TooltipPositionMode {
    POINT
}
