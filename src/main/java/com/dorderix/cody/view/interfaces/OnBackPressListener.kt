package com.dorderix.cody.view.interfaces

/**
 * A screen that can handle the back press itself. Returns true when it consumed the press.
 */
interface OnBackPressListener {
    fun onBackPressed(): Boolean
}
