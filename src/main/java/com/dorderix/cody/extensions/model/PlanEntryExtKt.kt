package com.dorderix.cody.extensions.model

import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.training.PlanEntry

/**
 * Without a user, uses the first plan coach with both names set; throws if none has them.
 */
fun PlanEntry.getCoach(): User = user
    ?: plan.coaches.first { it.name != null && it.lastName != null }
