package com.dorderix.cody.view.lib

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.dorderix.cody.AloMovesApplication

import timber.log.Timber

object Utils {

    /**
     * True when the app holds the storage permission that the camera-roll and image-saving code
     * asks for.
     */
    @JvmStatic
    fun canAccessStorage(ctx: Context?): Boolean =
        ctx != null && ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED

    /**
     * Records one step of the purchase flow (the event text names the step or the store's
     * answer) with the product and the user it concerns.
     */
    @JvmStatic
    fun logPurchaseEvent(ctx: Context?, event: String?, productId: String?, title: String?, userId: Int) {
        Timber.i("Purchase event: %s (product %s, %s, user %d)", event, productId, title, userId)
        val tracker = AloMovesApplication.instance.tracker ?: return
        val bundle = Bundle()
        bundle.putString("event", event)
        bundle.putString("product_id", productId)
        bundle.putString("title", title)
        bundle.putInt("user_id", userId)
        tracker.logEvent("purchase_flow", bundle)
    }
}
