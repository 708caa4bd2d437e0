package com.dorderix.cody.model.dataStructure.kotlin

import android.os.Build
import com.google.gson.annotations.SerializedName

/**
 * The defaults capture Build.VERSION at construction. BASE_OS, PREVIEW_SDK_INT and SECURITY_PATCH
 * exist from API 23, so these defaults assume that level. codename, incremental and release have
 * no SerializedName, so their JSON keys are the property names.
 */
data class Version(
		/**
		 * The base OS build the product is based on.
		 */
		@SerializedName("base_os")
		val baseOs: String? = Build.VERSION.BASE_OS,

		/** The development codename or the string "REL" if this is a release build.  */
		val codename: String? = Build.VERSION.CODENAME,

		/**
		 * An internal value used by the underlying source control to
		 * represent this build.  E.g., a perforce changelist number or a git hash.
		 */
		val incremental: String? = Build.VERSION.INCREMENTAL,

		/**
		 * The developer preview revision of a prerelease SDK.
		 */
		@SerializedName("preview_sdk_int")
		val previewSdkInt: Int? = Build.VERSION.PREVIEW_SDK_INT,

		/**
		 * The user-visible version string.  E.g., "1.0" or "3.4b5".
		 */
		val release: String? = Build.VERSION.RELEASE,

		/** The SDK version of the software running on the device.  */
		@SerializedName("sdk_int")
		val sdkInt: Int? = Build.VERSION.SDK_INT,

		/**
		 * The user-visible security patch level of the device; may be empty.
		 */
		@SerializedName("security_patch")
		val securityPatch: String? = Build.VERSION.SECURITY_PATCH
)
