/*
 * Empty marker type that stands for a finished delete call.
 */
package com.dorderix.cody.model.apiRepo

class DeleteResponse {
    }
