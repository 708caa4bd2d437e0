/*
 * A yes/no survey component that shows its prompt as one row preset to value and reports that
 * row's checked state on submit; it never blocks submission.
 */
package com.dorderix.cody.model.dataStructure

import com.dorderix.cody.view.fragments.survey.adapters.SurveyData

class Boolean1Type(type:String?, slug:String?, val value: Boolean, val prompt:String?) :BaseComponent(type,slug){
    override fun getSubmitObject(surveyDatas: List<SurveyData>): SurveyPageElementStatus= SurveyPageElementStatus(
        slug, surveyDatas.firstOrNull{it.guid==slug}?.checked,null
    )

    override fun noAnswerRequired()=true

    override fun getSurveyList(): List<SurveyData> {
            val survey=SurveyData(prompt, null, slug,null,itemType = 4,component = SurveyComponent(type,slug,null,null)).also {
                it.checked=value
            }
            return arrayListOf(survey)
        }
    override fun isVaildToSubmit(surveyDatas: List<SurveyData>): Boolean =true

}
