package com.dorderix.cody.view.lib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView for texts cut to a number of lines; INFINITY_LINES is the line count that means
 * "show the whole text".
 */
public class EllipsizingTextView extends AppCompatTextView {

    public static final int INFINITY_LINES = Integer.MAX_VALUE;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
