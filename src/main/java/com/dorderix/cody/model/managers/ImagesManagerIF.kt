/*
 * Receives the URL of a finished image upload.
 */
package com.dorderix.cody.model.managers

interface ImagesManagerIF
{
    fun imageDidFinishUploading(uploadedURL: String)
}
