/*
 * Content types, each carrying a string value identical to its name.
 */
package com.dorderix.cody.view.classes.list

enum class ClassContentType(val value: String) {
    COACH("COACH"),
    CLASS_TAB("CLASS_TAB"),
}
