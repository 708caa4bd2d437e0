// Stand-in for HoloGraphLibrary (com.echo.holographlibrary), which no served registry has: one
// bar of a BarGraph, with the members the app sets.
package com.echo.holographlibrary;

public class Bar {
    private int color = 0xFF000000;
    private int labelColor = 0xFF000000;
    private int valueColor = 0xFF000000;
    private String name = "";
    private float value;
    private String valueString;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public int getValueColor() {
        return valueColor;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /** The text drawn above the bar; the value itself when none was set. */
    public String getValueString() {
        return valueString != null ? valueString : String.valueOf(value);
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }
}
