/*
 * Named integer codes for UI actions and events, numbered from 1 to 52 with no gaps and no
 * repeats, so each name maps to a distinct value. Code that receives one of these values can
 * switch on it to tell the actions apart.
 */
package com.dorderix.cody.model.dataStructure

object ClickTypes {
    const val CLICK_DELETE=1
    const val CLICK_REPORT=2
    const val CLICK_LIKE_FEED=3
    const val CLICK_UNLIKE_FEED=4
    const val CLICK_GO_TO_COACH =5
    const val CLICK_GO_TO_PLAN_ENTRY=6
    /**
     * This code names a data-update event rather than a click, but it shares the same number
     * sequence, so it must stay distinct from the click codes.
     */
    const val EVENT_UPDATE_DATA=7
    const val CLICK_FULLSCREEN=8
    const val CLICK_PLAYLIST_DETAIL=9
    const val CLICK_PLAN_DETAIL=10
    const val CLICK_PLAN_CATAGory=11
    const val CLICK_ACCESSED_ITEM =12
    const val CLICK_FILTER=13
    const val CLICK_CHECK_BOX=14
    const val CLICK_SELECT=15
    const val CLICK_RETRY_COMMENT=16
    const val CLICK_SEARCH=17
    const val CLICK_MENU=18
    const val CLick_NOTIFICATION=19
    const val CLICK_SEARH_PLAN=20
    const val CLICK_SEARH_USER=21
    const val CLICK_SURVEY_ITEM=22
    const val CLICK_SURVEY_SUBLIST=23
    const val CLICK_DAILY_CLASSES=24
    const val CLICK_GO_TO_SURVEY=25
    const val CLICK_GENERIC=26
    const val CLICK_GO_TO_PALYLISTS=27
    const val CLICK_GRID=28
    const val CLICK_ROW=29
    const val CLICK_SORT=30
    const val CLICK_VIEW_VIDEO=31
    const val CLICK_QUALITY=32
    const val CLICK_SELECT_QUALITY=33
    const val CLICK_VOLUME_CHANGE=34
    /**
     * Codes 35 to 38 use SEEKBAR, SWITCH and MEDIA prefixes instead of CLICK, yet stay in the same
     * sequence.
     */
    const val SEEKBAR_FM=35
    const val SWITCH_FM=36
    const val MEDIA_UPADTE=37
    const val SWITCH_FM_USER=38
    const val CLICK_NEXT_VIDEO=39
    const val CLICK_SWITCH_TO_NEW_CLASSES_TAB=40
    const val CLICK_SWITCH_TO_SERIES_TAB=41
    const val CLICK_SWITCH_TO_MY_PRACTICE=42
    const val CLICK_SWITCH_TO_DAILY_CLASSES=43
    const val CLICK_BILLBOARD=44
    const val CLICK_SWITCH_TO_SERIES_CATEGORIES=45
    const val CLICK_SERIES_CATEGORIES=46
    const val CLICK_SWITCH_TO_GEAR_UP=47
    const val CLICK_GEAR_UP=48
    const val CLICK_SWITCH_TO_COACHES=49
    const val CLICK_HOME_PLAYLIST=50
    const val CLICK_SWITCH_TO_POPULAR_CLASSES_TAB=51
    /**
     * A new code must take the next unused number, 53, so it does not collide with an existing
     * value.
     */
    const val CLICK_MINDFULNESS_ITEM=52

}
