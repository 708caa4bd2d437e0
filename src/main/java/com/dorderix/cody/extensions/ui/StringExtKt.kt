/*
 * Upper-cases the first character if it is lowercase, in the default locale; an empty string is
 * returned unchanged.
 */
package com.dorderix.cody.extensions.ui

import java.util.Locale

fun String.capitalizeFirstChar(): String {
    var string = this
    if (string.isNotEmpty()) {
        string = buildString {
            append(
                if(string[0].isLowerCase()) {
                    // Can return more than one character, such as "SS" for "ß".
                    string[0].uppercase(Locale.getDefault())
                } else {
                    string[0].toString()
                }
            )
            append(string.substring(1))
        }
    }
    return string
}
