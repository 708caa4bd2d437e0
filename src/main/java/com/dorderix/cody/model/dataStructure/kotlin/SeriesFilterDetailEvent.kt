/*
 * Carries a Filterable item, a FilterObject over Filterable values and an addToFilter flag, all
 * read-only once built.
 */
package com.dorderix.cody.model.dataStructure.kotlin

import com.dorderix.cody.model.dataStructure.abstraction.Filterable
import com.dorderix.cody.model.dataStructure.training.FilterObject

class SeriesFilterDetailEvent(val addToFilter: Boolean,
														val data: FilterObject<Filterable>,
														val item: Filterable)
