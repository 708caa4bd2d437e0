/*
 * Reports a readable device name and a device identifier. The name is built from the manufacturer
 * and model of an injected DeviceInfo, and one lazily created instance is shared.
 */
package com.dorderix.cody.model.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.dorderix.cody.AloMovesApplication
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeviceUtil : KoinComponent {

    private val deviceInfo : DeviceInfo by inject()

    val deviceName: String
            get() {
                val manufacturer = deviceInfo.manufacturer
                val model = deviceInfo.model

                // Avoids repeating the brand: manufacturer abc with model abc X1 gives Abc X1, and
                // with model X1 it gives Abc X1 too.
                return if (model.startsWith(manufacturer)) {
                    capitalize(model)
                } else {
                    capitalize(manufacturer) + " " + model
                }
            }


    @SuppressLint("HardwareIds")
    @JvmOverloads
    fun getDeviceId(context: Context = AloMovesApplication.instance): String {
        // If the secure setting returns null, the build serial is used instead.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?: Build.SERIAL
    }

    /**
     * Only the first character is uppercased, so abc def becomes Abc def; null or empty input
     * gives an empty string.
     */
    private fun capitalize(s: String?): String {
        if (s == null || s.isEmpty()) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first) + s.substring(1)
        }
    }

    companion object {
        @get:JvmName("instance")
        val instance: DeviceUtil by lazy {
            DeviceUtil()
        }

        @JvmStatic
        fun getInstance() = instance
    }
}
