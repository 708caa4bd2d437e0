/*
 * Extension that calls setMentionsText on each notification in place and then returns the same
 * list, so calls can be chained.
 */
@file:JvmName("NotificationMangerKt")

package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.NotificationItem
import java.util.ArrayList

fun ArrayList<NotificationItem>.mapData(): ArrayList<NotificationItem> {
    return apply {
        forEach {
            it.setMentionsText()
        }
    }
}
