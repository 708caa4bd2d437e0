/*
 * Groups the components, in list order, that one layout is built from.
 */
package com.dorderix.cody.model.dataStructure

data class LayoutContent(
    val components: List<BaseComponent>
)
