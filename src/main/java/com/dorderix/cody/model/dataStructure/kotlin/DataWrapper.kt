/*
 * Pairs a value of any type T with a LoadType tag, either cache or server.
 */
package com.dorderix.cody.model.dataStructure.kotlin

class DataWrapper<T>(val type: LoadType, val mData: T)
