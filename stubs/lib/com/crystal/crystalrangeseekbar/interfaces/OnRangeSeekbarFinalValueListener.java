// Stand-in for the crystalrangeseekbar library (com.crystal:crystalrangeseekbar), which no served
// registry has: the listener told the range once the user lets go of a thumb.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
