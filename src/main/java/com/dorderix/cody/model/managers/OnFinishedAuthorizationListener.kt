/*
 * Reports whether a social authorization change succeeded or failed.
 */
package com.dorderix.cody.model.managers

interface OnFinishedAuthorizationListener {
    fun onSuccess()
    fun onFailure()
}
