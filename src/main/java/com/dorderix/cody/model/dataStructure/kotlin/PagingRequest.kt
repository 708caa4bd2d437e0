/*
 * Bundles a list with a page number; only pageNumber can be reassigned, while the list reference
 * stays fixed.
 */
package com.dorderix.cody.model.dataStructure.kotlin

import java.util.ArrayList

class PagingRequest<T>(val list: ArrayList<T>, var pageNumber: Int)
