package com.dorderix.cody.model.dataStructure.crashes

/**
 * What is recorded about one view in the running-views report: its (class) name.
 */
data class ViewInfo(val name: String)
