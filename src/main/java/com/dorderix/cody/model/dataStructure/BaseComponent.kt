/*
 * Declares what every survey component must provide, and a Gson deserializer. The deserializer
 * reads the JSON "type" string, then asks the context to parse the same element as the matching
 * concrete class.
 */
package com.dorderix.cody.model.dataStructure

import com.dorderix.cody.view.fragments.survey.adapters.SurveyData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

abstract class BaseComponent(val type:String?,val slug:String?){
    abstract fun getSubmitObject(surveyDatas: List<SurveyData>):SurveyPageElementStatus
    abstract fun noAnswerRequired():Boolean
    abstract fun getSurveyList():List<SurveyData>
    abstract fun isVaildToSubmit(surveyDatas:List<SurveyData>):Boolean

    // Picks the concrete component class from the "type" field of the JSON object.
    class BaseComponentDeserializer : JsonDeserializer<BaseComponent> {

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): BaseComponent {
            // If the element is null or has no "type" field, the result is null and nothing
            // matches. A non-object element makes asJsonObject throw before any branch runs.
            when(json?.asJsonObject?.get("type")?.asString) {
                "single-select-1"->return context.deserialize(json, SingleSelect1Type::class.java)
                "multi-select-1"->return context.deserialize(json, MultiSelect1Type::class.java)
                "multi-select-3" -> return context.deserialize(json, MultiSelect3Type::class.java)
                "multi-select-4" -> return context.deserialize(json, MultiSelect4Type::class.java)
                "boolean-1" -> return context.deserialize(json, Boolean1Type::class.java)
            }
            // Any type string not listed above, including null, aborts the whole Gson parse
            // instead of skipping the component.
            throw Exception("wrong type exception")
        }
    }
}
