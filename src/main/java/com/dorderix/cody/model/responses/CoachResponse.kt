/*
 * Wraps a single, possibly absent, coach returned by the backend.
 */
package com.dorderix.cody.model.responses

import com.dorderix.cody.model.dataStructure.Coach

data class CoachResponse (var coach: Coach? = null)
