/*
 * Pairs an integer click type with the data it concerns.
 */
package com.dorderix.cody.view.adapters.parent

data class ClickEvent<T>(var clickType: Int, val data: T)
