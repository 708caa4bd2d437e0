/*
 * Base class holding a mutable update flag, initially false.
 */
package com.dorderix.cody.view.fragments.survey.adapters

open class Updatable {
    var update = false
}
