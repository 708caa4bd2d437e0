/*
 * Common base for view models that pairs the Android ViewModel lifecycle with Koin dependency
 * lookup.
 */
package com.dorderix.cody.model.viewmodel

import androidx.lifecycle.ViewModel

import org.koin.core.component.KoinComponent

open class BaseViewModel : ViewModel(), KoinComponent
