package com.dorderix.cody.model.dataStructure.home.sih

/**
 * The personalised home rows, a bare JSON array of categories.
 */
class SIHCategoriesResponse : ArrayList<SIHCategory>()
