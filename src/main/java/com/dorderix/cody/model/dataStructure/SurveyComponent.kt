/*
 * Component details shared by survey rows and matched through componentGuid.
 */
package com.dorderix.cody.model.dataStructure

class SurveyComponent(
  val type:String?,
  val componentGuid:String?,
  val minSelection:Int?,
  val maxSelections:Int?
)
