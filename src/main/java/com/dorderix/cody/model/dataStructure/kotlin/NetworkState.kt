/*
 * Holds an integer type code and a connection flag, both read-only after construction.
 */
package com.dorderix.cody.model.dataStructure.kotlin

class NetworkState(val type: Int, val connectionState: Boolean)
