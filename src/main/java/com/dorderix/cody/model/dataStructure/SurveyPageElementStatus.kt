/*
 * Answer state of one component: its slug plus the chosen options, sent inside SurveyAnswers.
 */
package com.dorderix.cody.model.dataStructure

class SurveyPageElementStatus(slug: String?, value: Boolean?=null, val options: List<BaseOptions>?):BaseOptions(slug,value){

  override fun toString(): String {
    return "SurveyPageElementStatus(slug=$slug,value=$value,options=$options)"
  }

  /**
   * The new instance shares the same options list.
   */
  override fun clone(): Any {
   return SurveyPageElementStatus(slug,value,options)
  }
}
