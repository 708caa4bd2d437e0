/*
 * One survey page parsed from JSON: the optional bonus and last flags, step count and visual step,
 * titles, hero image, layout id and content, and the owning survey guid.
 */
package com.dorderix.cody.model.dataStructure

import com.google.gson.annotations.SerializedName

data class SurveyPage(
  val bonus: Boolean?,
  @SerializedName("num_steps")
  val numOfSteps: Int,
  val last: Boolean?,
  @SerializedName("layout_id")
  val layoutId: Int,
  @SerializedName("visual_step")
  val visualStep: Int,
  val subtitle: String?,
  val title: String?,
  @SerializedName("hero_image")
  val heroImage: String?,
  @SerializedName("layout_content")
  val layoutContent: LayoutContent,
  @SerializedName("survey_guid")
  val surveyGuid: String?
)
