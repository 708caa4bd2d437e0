/*
 * Holds a list of coaches; reading it before assignment throws.
 */
package com.dorderix.cody.model.responses

import com.dorderix.cody.model.dataStructure.Coach

class CoachesResponse {

    lateinit var coaches: List<Coach>

}
