/*
 * Gives an implementer a checked flag that callers can read and set.
 */
package com.dorderix.cody.view.interfaces

interface Checkable {
    var isCheck: Boolean
}
