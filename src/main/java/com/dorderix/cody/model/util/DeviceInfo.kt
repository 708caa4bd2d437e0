package com.dorderix.cody.model.util

/**
 * The maker and model of the running device (Build.MANUFACTURER / Build.MODEL), supplied by Koin.
 */
data class DeviceInfo(val manufacturer: String, val model: String)
