/*
 * Uploads a local file through ImageRepo and passes the resulting URL to imagesManagerIF. The
 * subscription goes into the caller's CompositeDisposable, so disposing that cancels the upload.
 */
package com.dorderix.cody.model.managers

import com.dorderix.cody.model.apiRepo.ImageRepo
import io.reactivex.disposables.CompositeDisposable
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import java.io.File

class ImagesManager(private val imagesManagerIF : ImagesManagerIF, private val compositeDisposable: CompositeDisposable) {

    private val imageRepo: Lazy<ImageRepo> = KoinJavaComponent.inject(ImageRepo::class.java)

    fun uploadImageData(filePath : String)
    {
        compositeDisposable.add(
            imageRepo.value.uploadImage(File(filePath))
                .doOnDispose{Timber.d("Disposed")}
                .subscribe{ next, error ->
                    next?.imageUrl?.let {
                        imagesManagerIF.imageDidFinishUploading(it)
                    } ?: Timber.e(error)
                }
        )
    }
}
