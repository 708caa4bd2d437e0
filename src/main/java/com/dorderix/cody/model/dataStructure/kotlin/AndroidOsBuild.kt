package com.dorderix.cody.model.dataStructure.kotlin

import android.os.Build
import com.google.gson.annotations.SerializedName

/**
 * Every default reads android.os.Build when the object is made, so a plain AndroidOsBuild()
 * describes the running device. All parameters have defaults, so Kotlin adds a no-argument
 * constructor; Gson can use it and overwrite only the keys in the JSON, leaving the rest at this
 * device's values. The nested version is filled the same way.
 */
data class AndroidOsBuild(
		/** The name of the Build board that the system is based on  */
		@SerializedName("board")
		val board: String? = Build.BOARD,

		/** The name of the bootloader used on the device  */
		@SerializedName("bootloader")
		val bootloader: String? = Build.BOOTLOADER,

		/** The consumer-visible brand with which the system is meant by the device manufacturer to be associated  */
		@SerializedName("brand")
		val brand: String? = Build.BRAND,

		/** The name of the Build device that the system is based on  */
		@SerializedName("device")
		val device: String? = Build.DEVICE,

		/**
		 * A build information string at the discretion of the OEM. for example,
		 * Build.ID + " test-keys".
		 */
		@SerializedName("display")
		val display: String? = Build.DISPLAY,

		/** A string that uniquely identifies the build.  */
		@SerializedName("fingerprint")
		val fingerprint: String? = Build.FINGERPRINT,

		/** The name of the hardware (from the kernel command line or /proc).  */
		@SerializedName("hardware")
		val hardware: String? = Build.HARDWARE,

		/**
		 * Either a changelist number, or a label like "M4-rc20".
		 */
		@SerializedName("id")
		val id: String? = Build.ID,

		/** The manufacturer of the product or hardware in use.  */
		@SerializedName("manufacturer")
		val manufacturer: String? = Build.MANUFACTURER,

		/**
		 * The end-user-visible name for the end product.
		 */
		@SerializedName("model")
		val model: String? = Build.MODEL,
		/**
		 * Comma-separated tags describing the build, like
		 * "unsigned,debug".
		 */
		@SerializedName("tags")
		val tags: String? = Build.TAGS,

		/** A build type like "eng" or "userdebug".  */
		@SerializedName("type")
		val type: String? = Build.TYPE,

		@SerializedName("version")
		val version: Version? = Version()
)
