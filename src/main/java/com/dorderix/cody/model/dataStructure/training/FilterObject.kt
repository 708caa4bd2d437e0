/*
 * Holds one filter's state: every option it offers, the options the user selected, and a numeric
 * filterType. It also turns the selection into request values. Because the element type T is
 * erased at runtime, the nested deserializer reads filterType from the JSON and picks a concrete
 * element class before Gson builds the object. The string and list getters read selectedObjects,
 * except for filterType 4, which uses slugName instead.
 */
package com.dorderix.cody.model.dataStructure.training

import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.model.dataStructure.abstraction.Filterable
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.lang.reflect.Type

/**
 * Model class to be used for updating the filter's state
 */
class FilterObject<T : Filterable> : Serializable {
    companion object {
        /**
         * @return a new instance of this class
         */
        fun <T : Filterable> newInstance(): FilterObject<*> = FilterObject<T>()

        class FilterDataDeserializer : JsonDeserializer<FilterObject<out Filterable>> {

            @Throws(JsonParseException::class)
            override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FilterObject<out Filterable> {

                // Stays an empty FilterObject when the JSON lacks filterType or holds a value
                // outside 0 to 5.
                var returnValue: FilterObject<out Filterable> = FilterObject()
                // Throws IllegalStateException if the element is not a JSON object.
                if (json.asJsonObject.has("filterType")) {
                    val type = json.asJsonObject.get("filterType").asInt
                    // the filter type decides the element type to deserialize
                    if (type == 0) {
                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // builds Coach elements rather than generic maps.
                        val filterObjectType = object : TypeToken<FilterObject<Coach>>() {

                        }.type
                        // A fresh Gson without this deserializer registered is used, so the call
                        // cannot recurse back into deserialize.
                        returnValue = Gson().fromJson<FilterObject<Coach>>(json, filterObjectType)
                    } else if (type == 1) {
                        val filterObjectType = object : TypeToken<FilterObject<PlanCategory>>() {

                        }.type
                        returnValue = Gson().fromJson<FilterObject<PlanCategory>>(json, filterObjectType)
                    } else if (type == 2) {
                        val filterObjectType = object : TypeToken<FilterObject<DifficultyLevel>>() {

                        }.type
                        returnValue = Gson().fromJson<FilterObject<DifficultyLevel>>(json, filterObjectType)
                    } else if (type == 3) {
                        val filterObjectType = object : TypeToken<FilterObject<IntensityLevel>>() {

                        }.type
                        returnValue = Gson().fromJson<FilterObject<IntensityLevel>>(json, filterObjectType)
                    } else if (type == 4) {
                        val filterObjectType = object : TypeToken<FilterObject<Filterable>>() {

                        }.type
                        returnValue = Gson().fromJson<FilterObject<Filterable>>(json, filterObjectType)
                    } else if (type == 5) {
                        // Type 5 is decoded exactly like type 1, with PlanCategory elements.
                        val filterObjectType = object : TypeToken<FilterObject<PlanCategory>>() {

                        }.type
                        returnValue = Gson().fromJson<FilterObject<PlanCategory>>(json, filterObjectType)
                    }
                }

                return returnValue
            }
        }
    }

    @JvmField
    var displayName: String? = null

    @JvmField
    var slugName: String? = null

    private var type: Int = 0

    @JvmField
    var allFilterData: ArrayList<T> = ArrayList()

    /**
     * A HashSet, so selecting the same item twice keeps one copy, as decided by the element's
     * equals and hashCode.
     */
    @JvmField
    var selectedObjects: HashSet<T> = HashSet()

    @JvmField
    var filterName: String? = null

    @JvmField
    var filterType: Int = 0

    constructor() {}

    constructor(filterType: Int, filterName: String) {
        this.filterName = filterName
        this.filterType = filterType
    }

    /**
     * Two filters are equal whenever their filterType matches. Names, slugs and selections are
     * ignored.
     */
    override fun equals(other: Any?): Boolean = other is FilterObject<*> && other.filterType == this.filterType

    /**
     * @return a comma separated string representation of the filter
     */
    val string: String
        get() = if (filterType == 4) {
            slugName ?: ""
        } else {
            // For selections whose filter values are a and b, this yields "a,b" in HashSet
            // iteration order, not selection order. An empty set yields an empty string.
            selectedObjects.joinToString(transform = {
                it.filter
            }, separator = ",")
        }

    /**
     * returns a list representation of the selected filter
     */
    val list: List<String>
        get() = if (filterType == 4) {
            // Always one element, which is an empty string when slugName is null.
            listOf(slugName ?: "")
        } else {
            selectedObjects.map {
                it.filter
            }
        }
}
