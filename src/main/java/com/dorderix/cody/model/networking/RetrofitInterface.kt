/*
 * Declares the single object from which the app gets its networking pieces. These are a Gson
 * builder, the AloApi endpoints, a factory for OkHttp client builders, and a set of manager and
 * repository properties. How each piece is built and shared is left to the implementation.
 */
package com.dorderix.cody.model.networking

import android.content.Context
import com.dorderix.cody.model.apiRepo.ActivitiesManger
import com.dorderix.cody.model.apiRepo.ClassFinderManger
import com.dorderix.cody.model.apiRepo.CoachManger
import com.dorderix.cody.model.apiRepo.CommentManger
import com.dorderix.cody.model.apiRepo.DownloadManger
import com.dorderix.cody.model.apiRepo.FeedManger
import com.dorderix.cody.model.apiRepo.HashTagManager
import com.dorderix.cody.model.apiRepo.ImageManger
import com.dorderix.cody.model.apiRepo.NotificationManger
import com.dorderix.cody.model.apiRepo.OAuthManger
import com.dorderix.cody.model.apiRepo.PlanEntryManger
import com.dorderix.cody.model.apiRepo.PlanManger
import com.dorderix.cody.model.apiRepo.PlayListManger
import com.dorderix.cody.model.apiRepo.ProfileManger
import com.dorderix.cody.model.apiRepo.SIHManger
import com.dorderix.cody.model.apiRepo.SocialAuthManager
import com.dorderix.cody.model.apiRepo.SubscriptionManger
import com.dorderix.cody.model.apiRepo.SurveyApi
import com.dorderix.cody.model.apiRepo.UserProfileManger
import com.dorderix.cody.model.apiRepo.UsersManger
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient

interface RetrofitInterface {
    /**
     * Returns a builder rather than a finished Gson, so callers can register adapters or settings
     * before calling create().
     */
    fun appGsonBuilder(): GsonBuilder

    val planApi: PlanManger

    val usersApi: UsersManger

    val socialAuthApi: SocialAuthManager

    val aloApi: AloApi

    val oAuthManger: OAuthManger

    /**
     * Returns an OkHttpClient.Builder rather than a client, so the caller can add interceptors or
     * timeouts before build(). The builder is made from the given Context and shared preferences.
     */
    fun getAuthorizedOkHttpClient(
        context: Context,
        sharedPrefInterface: SharedPrefInterface
    ): OkHttpClient.Builder

    val coachApi: CoachManger

    val notificationApi: NotificationManger

    val planEntryApi: PlanEntryManger

    val classesFinderApi: ClassFinderManger

    val profileRepo: ProfileManger

    val surveyApi: SurveyApi

    val commentApi: CommentManger

    val activitiesApi: ActivitiesManger

    val playlistApi: PlayListManger

    val downloadApi: DownloadManger

    val hashTagApi: HashTagManager

    val feedApi: FeedManger

    val sihManger: SIHManger

    val subscriptionApi: SubscriptionManger

    val userProfileApi: UserProfileManger

    val imageApi: ImageManger
}
