/*
 * Holds one selectable survey choice read from JSON, adding prompt texts to the slug and value
 * kept by BaseOptions.
 */
package com.dorderix.cody.model.dataStructure

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Option(
  @SerializedName("major_prompt")
  @Expose(
    deserialize = true,
    serialize = false
  )
  val majorPrompt:String?,
  @SerializedName("minor_prompt")
  @Expose(
    deserialize = true,
    serialize = false
  )
  val minorPrompt:String?,
  slug: String?,
  value: Boolean?,
  @Expose(
    deserialize = true, serialize = false
  )
  val prompt:String?
  )
  :BaseOptions(slug,value){

  /**
   * Copies by passing the current fields to a new Option, so the same string references are reused
   * rather than duplicated.
   */
  override fun clone(): Any {
    return Option(majorPrompt, minorPrompt, slug,value, prompt)
  }
}
