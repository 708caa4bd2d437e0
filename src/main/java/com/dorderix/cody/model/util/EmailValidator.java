/*
 * Checks a string against Android's built-in email address pattern, rejecting null or empty input
 * first.
 */
package com.dorderix.cody.model.util;

import android.util.Patterns;

public class EmailValidator {

    public boolean validate(final String hex) {

        if (Utility.isNullOrEmpty(hex))
            return false;

        return Patterns.EMAIL_ADDRESS.matcher(hex).matches();
    }
}
