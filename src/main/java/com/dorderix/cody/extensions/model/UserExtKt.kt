/*
 * Formats a user's first and last name through the user_name string resource.
 */
package com.dorderix.cody.extensions.model

import android.content.Context

import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.User

fun User.getUserName(context: Context): String {
    return context.getString(R.string.user_name, name, lastName)
}
