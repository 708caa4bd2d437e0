/*
 * Holds the unread notification count, and NotificationRepo also builds one with a negative count
 * when a request fails.
 */
package com.dorderix.cody.model.apiRepo

class NotificationCountResponse(val count: Int?)
