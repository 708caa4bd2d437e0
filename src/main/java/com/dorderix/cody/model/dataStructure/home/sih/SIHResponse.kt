package com.dorderix.cody.model.dataStructure.home.sih

/**
 * The tiles of one home-screen row.
 */
class SIHResponse : ArrayList<SIHResponseItem>()
