package com.dorderix.cody.view.lib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that still offers the old setColorScheme(colorResIds...) call, which the
 * support library dropped in favour of setColorSchemeResources.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorScheme(@ColorRes int... colorResIds) {
        setColorSchemeResources(colorResIds);
    }
}
