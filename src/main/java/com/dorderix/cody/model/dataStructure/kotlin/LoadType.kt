/*
 * Two tags, TYPE_CACHE and TYPE_SERVER, that DataWrapper attaches to its payload.
 */
package com.dorderix.cody.model.dataStructure.kotlin

enum class LoadType {
    TYPE_CACHE, TYPE_SERVER
}
