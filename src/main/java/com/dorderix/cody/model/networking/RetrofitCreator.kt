/*
 * Builds one process-wide Retrofit setup and hands out service proxies for each REST interface
 * through RetrofitInterface. A Gson instance with custom type adapters backs a converter factory
 * that both Retrofit builders share. The main builder also uses an OkHttpClient injected through
 * Koin, and each service property is created from that builder on first access.
 * getAuthorizedOkHttpClient assembles an OkHttp builder with the app's interceptors. The
 * companion's helpers run a suspending call on a given dispatcher and wrap its result, or any
 * thrown error, in ResultWrapper.
 */
package com.dorderix.cody.model.networking

import android.content.Context
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.apiRepo.ActivitiesManger
import com.dorderix.cody.model.apiRepo.ClassFinderManger
import com.dorderix.cody.model.apiRepo.CoachManger
import com.dorderix.cody.model.apiRepo.CommentManger
import com.dorderix.cody.model.apiRepo.DeleteResponse
import com.dorderix.cody.model.apiRepo.DownloadManger
import com.dorderix.cody.model.apiRepo.FeedManger
import com.dorderix.cody.model.apiRepo.HashTagManager
import com.dorderix.cody.model.apiRepo.ImageManger
import com.dorderix.cody.model.apiRepo.ListAccessedItems
import com.dorderix.cody.model.apiRepo.NotificationManger
import com.dorderix.cody.model.apiRepo.OAuthManger
import com.dorderix.cody.model.apiRepo.PlanEntriesResponse
import com.dorderix.cody.model.apiRepo.PlanEntryManger
import com.dorderix.cody.model.apiRepo.PlanEntryResponse
import com.dorderix.cody.model.apiRepo.PlanManger
import com.dorderix.cody.model.apiRepo.PlayListManger
import com.dorderix.cody.model.apiRepo.ProfileManger
import com.dorderix.cody.model.apiRepo.RequestUserPlansResponse
import com.dorderix.cody.model.apiRepo.SIHManger
import com.dorderix.cody.model.apiRepo.SocialAuthManager
import com.dorderix.cody.model.apiRepo.SubscriptionManger
import com.dorderix.cody.model.apiRepo.SurveyApi
import com.dorderix.cody.model.apiRepo.URLRepository
import com.dorderix.cody.model.apiRepo.UserProfileManger
import com.dorderix.cody.model.apiRepo.UsersManger
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.BaseComponent
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.model.gsonConverter.AddToFavouriteDeserializer
import com.dorderix.cody.model.gsonConverter.BannerPhotoMobileDeserilizer
import com.dorderix.cody.model.gsonConverter.ClassFinderParser
import com.dorderix.cody.model.gsonConverter.CoachResponseParser
import com.dorderix.cody.model.gsonConverter.CoachesResponseParser
import com.dorderix.cody.model.gsonConverter.CoverPhotoDeserializer
import com.dorderix.cody.model.gsonConverter.DeleteResponseParser
import com.dorderix.cody.model.gsonConverter.HomeClassesResponseDeserializer
import com.dorderix.cody.model.gsonConverter.ListAccessedItemsDeserialize
import com.dorderix.cody.model.gsonConverter.ListFavoritesResponseDeserializer
import com.dorderix.cody.model.gsonConverter.PlanCategoriesResponseDeserializer
import com.dorderix.cody.model.gsonConverter.PlanEntriesResponseDeserializer
import com.dorderix.cody.model.gsonConverter.PlanEntryDeserializer
import com.dorderix.cody.model.gsonConverter.PlayListResponseDeserializer
import com.dorderix.cody.model.gsonConverter.RequestUserPlansDeserializer
import com.dorderix.cody.model.gsonConverter.SinglePlaylistResponseDeserializer
import com.dorderix.cody.model.gsonConverter.TrendingClassesResponseDeserializer
import com.dorderix.cody.model.networking.interceptors.AuthorizationHeaderInterceptor
import com.dorderix.cody.model.networking.interceptors.CustomHttpMetricsLogger
import com.dorderix.cody.model.networking.interceptors.LoggingRequestInterceptor
import com.dorderix.cody.model.responses.AddToFavoriteResponse
import com.dorderix.cody.model.responses.ClassFinderResponse
import com.dorderix.cody.model.responses.CoachResponse
import com.dorderix.cody.model.responses.CoachesResponse
import com.dorderix.cody.model.responses.HomeClassesResponse
import com.dorderix.cody.model.responses.ListFavoritesResponse
import com.dorderix.cody.model.responses.PlanCategoriesResponse
import com.dorderix.cody.model.responses.PlaylistsResponse
import com.dorderix.cody.model.responses.SinglePlaylistResponse
import com.dorderix.cody.model.responses.TrendingClassesResponse
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The private constructor leaves the companion's instance as the only object of this class.
 * Through KoinComponent, the get() and inject() calls resolve from the Koin container. The
 * companion builds instance when it is initialized, and userCache is resolved at that moment, so
 * Koin must already be started before anything touches RetrofitCreator.
 */
class RetrofitCreator private constructor() : RetrofitInterface, KoinComponent {

    /**
     * Resolved eagerly while the constructor runs, unlike okHttpClient, which is only resolved the
     * first time it is read.
     */
    val userCache: UserCache = get()
    private val okHttpClient: OkHttpClient  by inject()
    /**
     * Created once from a fresh gsonBuilder on first read, so every converter and caller of
     * aloGson shares the same configured instance.
     */
    val aloGson: Gson  by lazy{
        gsonBuilder.create()
    }
    /**
     * Wraps aloGson, so both Retrofit builders below parse responses with the same registered type
     * adapters.
     */
    private val gson: GsonConverterFactory by lazy { GsonConverterFactory.create(aloGson) }
    /**
     * Built eagerly during construction, which also forces aloGson to be created at that time. No
     * client() is set, so this Retrofit uses its own default OkHttpClient rather than the injected
     * one with its interceptors. Its base URL comes from URLRepository, not Constants.
     */
    private val authRequest = Retrofit.Builder()
        .baseUrl(URLRepository.API_BASE_URL)
        .addConverterFactory(gson)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
    /**
     * Built on first access, which also triggers the Koin lookup of okHttpClient. Every service
     * proxy below comes from this instance, so they all share its base URL, converter, RxJava2
     * call adapter and client.
     */
    private val retrofit: Retrofit  by lazy {
        Retrofit.Builder()
            .baseUrl(Constants.API_BASE_URL)
            .addConverterFactory(gson)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
    }

    /**
     * Each proxy is created by retrofit.create only when first read and then reused. Kotlin's
     * default lazy is synchronized, so concurrent first reads still produce a single proxy per
     * interface.
     */
    private val activityApi : ActivitiesManger by lazy{retrofit.create(ActivitiesManger::class.java)}
    private val classFinderApi : ClassFinderManger by lazy{retrofit.create(ClassFinderManger::class.java)}
    private val coachManager : CoachManger by lazy{retrofit.create(CoachManger::class.java)}
    private val commentsApi : CommentManger by lazy{retrofit.create(CommentManger::class.java)}
    private val downloadsApi : DownloadManger by lazy{retrofit.create(DownloadManger::class.java)}
    private val feedsApi : FeedManger by lazy{retrofit.create(FeedManger::class.java)}
    private val hashTagsApi : HashTagManager by lazy{retrofit.create(HashTagManager::class.java)}
    private val notificationsApi : NotificationManger by lazy{retrofit.create(NotificationManger::class.java)}
    private val oAuthsManger : OAuthManger by lazy{retrofit.create(OAuthManger::class.java)}
    private val planEntriesApi : PlanEntryManger by lazy{retrofit.create(PlanEntryManger::class.java)}
    private val imagesApi : ImageManger by lazy{retrofit.create(ImageManger::class.java)}
    private val plansApi : PlanManger by lazy{retrofit.create(PlanManger::class.java)}
    private val playlistsApi : PlayListManger by lazy{retrofit.create(PlayListManger::class.java)}
    private val mProfileRepo: ProfileManger by lazy{retrofit.create(ProfileManger::class.java)}
    private val mSubscriptionApi: SubscriptionManger by lazy{retrofit.create(SubscriptionManger::class.java)}
    private val mUserProfileApi: UserProfileManger by lazy{retrofit.create(UserProfileManger::class.java)}
    private val mUsersApi: UsersManger by lazy{retrofit.create(UsersManger::class.java)}
    private val mSocialAuthApi: SocialAuthManager by lazy{retrofit.create(SocialAuthManager::class.java)}
    private val mSurveyApi: SurveyApi by lazy{retrofit.create(SurveyApi::class.java)}
    private val mSIHApi: SIHManger by lazy{retrofit.create(SIHManger::class.java)}
    /**
     * Follows the same lazy pattern; reading it through aloApi is what builds the proxy.
     */
    private val mAloApi: AloApi by lazy{retrofit.create(AloApi::class.java)}


     /**
      * A getter rather than a stored value, so every read builds a new GsonBuilder with the same
      * registrations. Callers of appGsonBuilder can therefore add their own settings without
      * touching the builder behind aloGson. Gson applies a registered deserializer wherever that
      * exact type is parsed, including as a nested field. For example, the Plan and PlanCategory
      * adapters affect every response that contains those types, not only top-level ones.
      */
     val gsonBuilder: GsonBuilder get() {

        return  GsonBuilder()
            //class finder
            .registerTypeAdapter(
                ClassFinderResponse::class.java,
                ClassFinderParser()
            )
            .registerTypeAdapter(
                Plan::class.java,
                BannerPhotoMobileDeserilizer()
            )

        //coach details
        .registerTypeAdapter(
            CoachesResponse::class.java,
            CoachesResponseParser()
        )
        .registerTypeAdapter(
            CoachResponse::class.java,
            CoachResponseParser()
        )
            //end coach details

            //delete
            .registerTypeAdapter(
                DeleteResponse::class.java,
                DeleteResponseParser()
            )
            //plan categories
            .registerTypeAdapter(
                PlanCategory::class.java,
                CoverPhotoDeserializer()
            )

            //plans entries
            .registerTypeAdapter(
                PlanEntriesResponse::class.java,
                PlanEntriesResponseDeserializer()
            )
            .registerTypeAdapter(
                PlanEntryResponse::class.java,
                PlanEntryDeserializer()
            )
        //end plans entries

            //add to favorites
            .registerTypeAdapter(
                AddToFavoriteResponse::class.java,
                AddToFavouriteDeserializer()
            )
            //list favorites
            .registerTypeAdapter(
                ListFavoritesResponse::class.java,
                ListFavoritesResponseDeserializer()
            )
            //Trending classes response deserializers
            .registerTypeAdapter(TrendingClassesResponse::class.java,
                TrendingClassesResponseDeserializer()
            )

            //Accessed items
            .registerTypeAdapter(ListAccessedItems::class.java, ListAccessedItemsDeserialize())

            .registerTypeAdapter(BaseComponent::class.java, BaseComponent.BaseComponentDeserializer())

            .registerTypeAdapter(HomeClassesResponse::class.java,
                HomeClassesResponseDeserializer()
            )

            .registerTypeAdapter(RequestUserPlansResponse::class.java,
                RequestUserPlansDeserializer()
            )
            //PlanCategoriesResponse
            .registerTypeAdapter(PlanCategoriesResponse::class.java,
                PlanCategoriesResponseDeserializer()
            )

            //playlists
            .registerTypeAdapter(
                PlaylistsResponse::class.java,
                PlayListResponseDeserializer()
            )

            //SinglePlaylistResponse registerTypeAdapter
            .registerTypeAdapter(
                SinglePlaylistResponse::class.java,
                SinglePlaylistResponseDeserializer()
            )

    }

    /**
     * Returns a builder rather than a built client, so the caller can add more settings before
     * calling build(). OkHttp runs application interceptors in the order they are added.
     * Authorization runs first, then the metrics logger, then LoggingRequestInterceptor, and the
     * HttpLoggingInterceptor last. The first three are passed as objects, not new instances, so
     * every builder produced here shares them.
     */
    override fun getAuthorizedOkHttpClient(context: Context, sharedPrefInterface: SharedPrefInterface) : OkHttpClient.Builder {
        //our basic client with some interceptors
        //at this point we log requests too
        val basicClient = OkHttpClient.Builder()
            .addInterceptor(AuthorizationHeaderInterceptor)
            .addInterceptor(CustomHttpMetricsLogger)
            .addInterceptor(LoggingRequestInterceptor)
            // At Level.NONE this interceptor passes traffic through without logging anything.
            // Raising the level to HEADERS or BODY makes it print requests and responses.
            val interceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            }
            // addInterceptor returns the same builder, so the returned value is basicClient with
            // all four interceptors attached.
            return  basicClient.addInterceptor(interceptor)
    }

    /**
     * These overrides only return the lazy fields. Reading any of them for the first time builds
     * retrofit and resolves okHttpClient from Koin.
     */
    override val surveyApi: SurveyApi get() = mSurveyApi

    override val sihManger: SIHManger get() = mSIHApi

    override val activitiesApi: ActivitiesManger
        get() = activityApi

    override val classesFinderApi: ClassFinderManger
        get() = classFinderApi

    override val coachApi: CoachManger
        get() = coachManager

    override val commentApi: CommentManger
        get() = commentsApi

    override val downloadApi: DownloadManger
        get() = downloadsApi

    override val feedApi: FeedManger
        get() = feedsApi

    override val hashTagApi: HashTagManager
        get() = hashTagsApi

    override val imageApi: ImageManger
        get() = imagesApi

    override val notificationApi: NotificationManger
        get() = notificationsApi

    override val oAuthManger: OAuthManger
        get() = oAuthsManger

    override val planApi: PlanManger
        get() = plansApi

    override val planEntryApi: PlanEntryManger
        get() = planEntriesApi

    override val playlistApi: PlayListManger
        get() = playlistsApi

    override val profileRepo: ProfileManger
        get() = mProfileRepo

    override val subscriptionApi: SubscriptionManger
        get() = mSubscriptionApi

    override val userProfileApi: UserProfileManger
        get() = mUserProfileApi

    override val usersApi: UsersManger
        get() = mUsersApi

    override val socialAuthApi: SocialAuthManager
        get() = mSocialAuthApi

    /**
     * Because gsonBuilder is a getter, each call returns a separate builder that already has every
     * type adapter registered.
     */
    override fun appGsonBuilder():GsonBuilder = gsonBuilder

    override val aloApi: AloApi get() = mAloApi
    companion object {
        @JvmField val instance: RetrofitCreator = RetrofitCreator()

        @JvmStatic
        fun getInstance() = instance

        //--------------------------------------------------------
        // Helper function for service call
        //--------------------------------------------------------
        suspend fun <T> safeApiCall(dispatcher: CoroutineDispatcher,
                                    apiCall: suspend () -> T): ResultWrapper<T> {
            // withContext runs apiCall on the given dispatcher and suspends the caller until it
            // finishes.
            return withContext(dispatcher) {
                try {
                    // A normal return becomes Success carrying the call's value.
                    ResultWrapper.Success(apiCall.invoke())
                } catch (e: Throwable) {
                    // Any Throwable from apiCall, whether network, HTTP or parsing, is returned as
                    // Error instead of propagating, so callers branch on the wrapper rather than
                    // using try/catch.
                    ResultWrapper.Error(e)
                }
            }
        }

        //--------------------------------------------------------
        // This is made for suspend functions that may pull null results as successful
        //--------------------------------------------------------
        suspend fun <T> nullableSafeApiCall(dispatcher: CoroutineDispatcher,
                                    apiCall: suspend () -> T?): ResultWrapper<T?> {
            // Same flow as safeApiCall, but the block's return type is T?. A null result is
            // therefore wrapped as Success(null), and only a thrown Throwable produces Error.
            return withContext(dispatcher) {
                try {
                    ResultWrapper.Success(apiCall.invoke())
                } catch (e: Throwable) {
                    ResultWrapper.Error(e)
                }
            }
        }
    }

}
