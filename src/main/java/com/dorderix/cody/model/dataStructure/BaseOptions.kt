/*
 * A named option with a nullable on/off flag, compared and hashed on both slug and value.
 */
package com.dorderix.cody.model.dataStructure

open class BaseOptions(val slug:String?,var value:Boolean?):Cloneable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseOptions) return false
        if (slug != other.slug) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int = (slug?.hashCode() ?: 0) * 31 + (value?.hashCode() ?: 0)

    override fun toString(): String = "BaseOptions(slug=$slug, value=$value)"

    public override fun clone(): Any {
        // Always builds a plain BaseOptions, so cloning a subclass instance yields the base type.
        return BaseOptions(slug,value)
    }

}
