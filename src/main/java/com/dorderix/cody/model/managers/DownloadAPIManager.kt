/*
 * Sends download add and delete requests through an injected DownloadRepo and records added
 * downloads in the local database. Adding calls the remote addDownload and then stores a row
 * through DatabaseRepo using the id from the response. Deleting removes either all downloads or
 * one by id on the remote side only. Each Rx chain is subscribed on the spot with no scheduler set
 * here, and errors are only logged.
 */
package com.dorderix.cody.model.managers

import android.content.Context
import com.dorderix.cody.model.apiRepo.DeleteResponse
import com.dorderix.cody.model.apiRepo.DownloadRepo
import com.dorderix.cody.model.database.DatabaseRepo
import io.reactivex.Single
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import org.koin.java.KoinJavaComponent
import retrofit2.Response
import timber.log.Timber

class DownloadAPIManager {

    /**
     * Resolved through Koin on the first access to value, not when the manager is constructed.
     */
    private val downloadRepo = KoinJavaComponent.inject<DownloadRepo>(DownloadRepo::class.java)

    //region Add

    fun addNewDownloadAsync(downloadType: Int, planOrWorkoutId: Int, userId: Int) {
        // No scheduler is applied here, so threading depends on the streams returned by
        // DownloadRepo and DatabaseRepo.
        addDownloadTask(downloadType, planOrWorkoutId, userId)
    }

    private fun addDownloadTask(downloadType: Int, planOrWorkoutId: Int, userId: Int) {
        downloadRepo.value.addDownload(downloadType, planOrWorkoutId)
                .flatMapCompletable { downloadResponse ->
                    val download = downloadResponse.download
                    val downloadId = download?.id
                    // A database insert happens only when the response contains a download with an
                    // id; that id is passed as the last argument.
                    download?.id?.let {
                        downloadId?.let { it1 -> DatabaseRepo.getInstance().addNewDownload(downloadType, planOrWorkoutId, userId, it1) }
                    }
                }
                .subscribe(object : DisposableCompletableObserver() {
                    override fun onComplete() {
                        // Disposing after completion releases the observer once the chain has
                        // finished.
                        this.dispose()
                    }

                    override fun onError(e: Throwable) {
                        Timber.e("add download %s", e.localizedMessage)
                    }
                })
    }

    //endregion


    //region Delete

    private fun deleteDownload(all: Boolean, downloadID: Int) {
        val single: Single<Response<DeleteResponse>>

        // When all is true the parameterless call is used and downloadID is ignored.
        single = if (all) downloadRepo.value.deleteDownloads() else downloadRepo.value.deleteDownloads(downloadID)

        single.subscribe(object : DisposableSingleObserver<Response<DeleteResponse>>() {
            // The Retrofit Response is not inspected, so an HTTP error status still arrives here
            // as success.
            override fun onSuccess(deleteResponseResponse: Response<DeleteResponse>) {
                this.dispose()
            }

            override fun onError(e: Throwable) {
                Timber.e("delete download %s", e.localizedMessage)
                this.dispose()
            }
        })
    }

    fun deleteDownloadAsync(all: Boolean, downloadID: Int, context: Context) {
        // Delegates to deleteDownload with the same arguments and does not pass on the context.
        deleteDownload(all, downloadID)
    }

    //endregion
}
