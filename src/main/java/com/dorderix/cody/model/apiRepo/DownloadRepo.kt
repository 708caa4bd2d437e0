/*
 * Registers and removes downloads for this device through downloadManger. Each request carries the
 * device's id, and add requests also carry its name. Add results pass through subscribeOnly and
 * delete results through load.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.util.DeviceUtil
import com.dorderix.cody.model.util.load
import com.dorderix.cody.model.util.subscribeOnly
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import retrofit2.Response

class DownloadRepo(private val downloadManger: DownloadManger) : KoinComponent {

    /**
     * Resolved once at construction from Koin under the qualifier "Device id", then reused by both
     * requests, so that definition must be registered before the repo is built.
     */
    private val deviceId: String = get(named("Device id"))

    // downloadType 1 downloads a whole plan, 2 a single plan entry
    fun addDownload(
            downloadType: Int,
            planOrWorkoutId: Int
    ): Single<DownloadResponse> {
        return downloadManger.addDownload(
                HashMap<String, Any>().apply {
                    // Example: addDownload(1, 42) puts "download[plan_id]" to "42". A type other
                    // than 1 or 2 sends only the two device fields.
                    when (downloadType) {
                        1 -> put(
                                "download[plan_id]", planOrWorkoutId.toString() + ""
                        )
                        2 -> put(
                                "download[plan_entry_id]", planOrWorkoutId.toString() + ""
                        )
                    }
                    put("download[device_type]", DeviceUtil.getInstance().deviceName)
                    put("download[device_id]", deviceId)
                }
        ).subscribeOnly()
    }

    fun deleteDownloads(downloadID: Int = 1): Single<Response<DeleteResponse>> {
        return downloadManger.deleteDownload(
                downloadID,
                HashMap<String, Any>().apply {
                    put("device_id", deviceId)
                }
        ).load()

    }


}
