/*
 * Stores and queries local records for hashtags, mention users, plan searches and video downloads.
 * Each public method wraps a single contract call, or a short series of them, in an RxJava
 * Completable, Single or Maybe, or in a suspend function. Work is usually scheduled on the IO
 * scheduler or dispatcher. Most download methods first read the signed-in user from the injected
 * UserCache, and the result is stored per userID. Download records are either type 1 (a whole
 * plan, keyed by plan ID) or type 2 (a single workout, keyed by its video URL and video ID). Each
 * download entry is written alongside per-video DownloadFileInfo rows built by
 * getFileInfoForPlanEntry.
 */
package com.dorderix.cody.model.database

import android.os.Environment
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.downloads.DownloadDetails
import com.dorderix.cody.model.dataStructure.downloads.DownloadDisplayData
import com.dorderix.cody.model.dataStructure.downloads.DownloadFileInfo
import com.dorderix.cody.model.dataStructure.profileDS.Profile
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.model.util.load
import com.dorderix.cody.view.adapters.training.newUi.DataHolder
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.io.File
import java.util.Calendar
import kotlin.jvm.JvmStatic

/**
 * Local database access for hashtags, mention users, plan searches and downloads.
 */
class DatabaseRepo : KoinComponent {
    /**
     * Koin resolves this lazily on first access, so the cached user is read fresh on every call
     * rather than captured at construction.
     */
    val userCache: UserCache by inject()
    val downloadsContract: DownloadsContract by inject()

    /**
     * Inserts run on the IO scheduler and completion is delivered on the main thread, so a
     * subscriber may touch UI directly.
     */
    fun insertHashtags(hashTags: ArrayList<String>): Completable {
        return Completable.create { emitter: CompletableEmitter? ->
            Timber.d(Thread.currentThread().name)
            HashtagsContract().insertHashtags(hashTags)
            emitter!!.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Writes only when id is not -1, which updates the server ID of an existing download row for
     * this user, item and type; with -1 it completes without touching the database.
     */
    fun addNewDownload(
        downloadType: Int,
        planOrWorkoutId: Int,
        userId: Int,
        id: Int
    ): Completable {
        return Completable.create { emitter: CompletableEmitter? ->
            if (id != -1) {
                downloadsContract.updateDownloadServerId(
                    userId,
                    planOrWorkoutId,
                    downloadType,
                    id
                )
            }
            emitter!!.onComplete()
        }.subscribeOn(Schedulers.io())
    }


    /**
     * Unlike insertHashtags, there is no observeOn here, so onComplete reaches the subscriber on
     * an IO thread.
     */
    fun insertHashtag(hashtag: String): Completable = Completable.create { emitter ->
        HashtagsContract().insertHashtag(hashtag)
        emitter.onComplete()
    }.subscribeOn(Schedulers.io())

    /**
     * Copies the profile's first name, last name and photo URL onto the passed User, mutating the
     * caller's object, before inserting it; if either argument is null nothing is written but the
     * Completable still completes.
     */
    fun addFollow(user: User?, userProfile: Profile?) =
        Completable.create {
            val userContract = MentionUsersContract()
            if (user != null && userProfile != null) {
                user.name = userProfile.firstName
                user.lastName = userProfile.lastName
                user.imageURL = userProfile.photoURL
                userContract.insertUser(user)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())


    /**
     * There is no subscribeOn, so the insert runs on whichever thread subscribes; the list is
     * copied into an ArrayList because that is the type insertUsers takes.
     */
    fun addMentionsUsers(users: List<User>): Completable {
        return Completable.create { emitter: CompletableEmitter? ->
            val mUsersContract = MentionUsersContract()
            mUsersContract.insertUsers(ArrayList<User>(users))
            emitter!!.onComplete()
        }
    }

    /**
     * Maps every non-result to onComplete: an exception from the query, a null result and an empty
     * list all end the Maybe without a value, so callers cannot tell failure from no match.
     */
    fun searchPlans(query: String): Maybe<ArrayList<Plan?>?> {
        return Maybe.create(MaybeOnSubscribe { emitter: MaybeEmitter<ArrayList<Plan?>?> ->
            val planContract = PlansContract()
            val data = try {
                planContract.searchPlansByPrefix(query)
            } catch (ex: Throwable) {
                emitter.onComplete()
                return@MaybeOnSubscribe
            }
            data?.let {
                if (it.isNotEmpty()) {
                    emitter.onSuccess(it as ArrayList<Plan?>)
                } else {
                    emitter.onComplete()
                }
            } ?: emitter.onComplete()
        }).load()
    }

    /**
     * Behaves like searchPlans, but over mention users matched by name prefix; errors, null and
     * empty results all complete without a value.
     */
    fun searchUsers(query: String): Maybe<ArrayList<User>> {
        return Maybe.create<ArrayList<User>>(MaybeOnSubscribe<ArrayList<User>> { emitter->
            val mUsersContract = MentionUsersContract()
            val data = try {
                mUsersContract.searchUsersByNamePrefix(query)
            } catch (ex: Throwable) {
                emitter.onComplete()
                return@MaybeOnSubscribe
            }
            data?.let {
                if (it.isNotEmpty()) {
                    emitter.onSuccess(it)
                } else {
                    emitter.onComplete()
                }
            } ?: emitter.onComplete()
        }).load()
    }

    /**
     * Queues a single workout as a type 2 download; fails with an error when no user is cached,
     * and writes nothing in that case.
     */
    fun insertDownloadWorkoutTask(planEntry: PlanEntry): Completable =
        Completable.create {
            userCache.userFromCache?.let { user ->
                val userId = user.userID
                // Joins coach full names with " & ", skipping any coach missing a name or last
                // name; for coaches (Ann Lee), (Bo with null last name) and (Cy Ng) the result is
                // "Ann Lee & Cy Ng".
                val coachNames = if (planEntry.plan.coaches != null) {
                    val names = StringBuilder("")
                    planEntry.plan.coaches.forEachIndexed { index, profile ->
                        if (profile.name != null && profile.lastName != null) {
                            if (names.isNotEmpty())
                                names.append(" & ")
                            names.append(profile.name).append(" ").append(profile.lastName)
                        }
                    }
                    names.toString()
                } else
                    " "
                // An empty or all-blank name string becomes a single space, matching the
                // no-coaches branch.
                val coaches = if (coachNames.isBlank()) " " else coachNames
                val details = DownloadDetails(
                    planEntry.title ?: "",
                    coaches,
                    planEntry.videothumb
                )
                // The URL array holds exactly one element, the workout's mp4, or "" when the entry
                // has no video item.
                val downloadData =
                    DownloadDisplayData(
                        details,
                        planEntry.entryId,
                        2,
                        Calendar.getInstance().timeInMillis,
                        DownloadState.IN_QUEUE,
                        Array<String>(1) { planEntry.videoItem?.mp4 ?: "" },
                        userId
                    )

                val storageDir =
                    AloMovesApplication.instance.getExternalFilesDir(Environment.DIRECTORY_MOVIES)

                val fileInfo =
                    getFileInfoForPlanEntry(planEntry, planEntry.plan.planId, userId, storageDir)

                // The display entry is inserted before its file info row.
                downloadsContract.insertDownloadEntry(downloadData)
                downloadsContract.insertNewFileInfo(fileInfo)

                it.onComplete()
            } ?: it.onError(Throwable("NO Data"))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Deletes the type 2 record matched by mp4 URL and video ID; -1 is passed as the plan or
     * workout ID, and an entry with no video item is sent as "" and 0.
     */
    fun removeWorkout(planEntry: PlanEntry): Completable =
        Completable.create {
            userCache.userFromCache?.let { user ->
                val userId = user.userID
                downloadsContract.deleteDownload(
                    userId,
                    -1,
                    2,
                    planEntry.videoItem?.mp4 ?: "",
                    planEntry.videoItem?.id ?: 0
                )

                it.onComplete()
            } ?: it.onError(Throwable("error"))

        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())


    /**
     * Errors with "No Data" when there is no cached user or the entry has no video item; otherwise
     * it emits whatever status row the contract returns for that URL, video ID and user.
     */
    fun checkForDownloadedVideo(planEntry: PlanEntry): Single<DownloadFileInfo> =
        Single.create<DownloadFileInfo> {
            val user = userCache.userFromCache

            if (user == null || planEntry.videoItem == null) {
                it.onError(Throwable("No Data"))
            } else {
                it.onSuccess(
                    downloadsContract.getWorkoutDownloadStatus(
                        planEntry.videoItem?.mp4,
                        planEntry.videoItem?.id ?: 0,
                        user.userID
                    )
                )
            }
        }.load()


    /**
     * Runs synchronously on the caller's thread. Type 1 deletes by download ID with no URL. Type 2
     * reads the first URL, so videoUrls must hold at least one element. Other types, or no cached
     * user, do nothing.
     */
    fun deleteItemFromDownloads(
        downloadId: Int,
        downloadType: Int,
        videoUrls: MutableList<String>
    ) {
        userCache.userFromCache?.let { user ->
            val userId = user.userID
            when (downloadType) {
                1 -> downloadsContract.deleteDownload(
                    userId,
                    downloadId,
                    downloadType,
                    null,
                    -1
                )
                2 -> downloadsContract.deleteDownload(
                    userId,
                    downloadId,
                    downloadType,
                    videoUrls[0],
                    -1
                )
            }
        }
    }

    /**
     * Unlike removeWorkout, this completes even when no user is cached. A type 2 record is matched
     * by its first video URL with -1 as ID, and a type 1 record by planOrWorkoutId.
     */
    fun deleteDownloadTask(download: DownloadDisplayData): Completable =
        Completable.create {
            userCache.userFromCache?.let { user ->
                val userId = user.userID

                when (download.downloadType) {
                    1 ->

                        downloadsContract.deleteDownload(
                            userId,
                            download.planOrWorkoutId,
                            1,
                            null,
                            -1
                        )
                    2 -> downloadsContract.deleteDownload(
                        userId,
                        -1,
                        2,
                        download.videoUrls[0],
                        -1
                    )
                }
            }
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Select Download State and progress for each video individually and set it to UI object ready for display
     */
    fun loadDownloadDataFromDB(workouts: List<DataHolder>) =
        Single.create<List<DataHolder>> { emitter ->
            try {
                // Only holders whose entry has a non-empty mp4 URL get a fileInfo lookup; others
                // keep their existing fileInfo.
                userCache.userFromCache?.let { user ->
                    val userId = user.userID
                    workouts.forEach { holder ->
                        if (holder?.mPlanEntry?.videoItem?.mp4 != null && holder?.mPlanEntry?.videoItem?.mp4?.isNotEmpty()!!)
                            holder.fileInfo =
                                downloadsContract.getWorkoutDownloadStatus(
                                    holder?.mPlanEntry?.videoItem?.mp4,
                                    holder?.mPlanEntry?.videoItem?.id ?: 0,
                                    userId
                                )
                    }
                }
            } catch (e: Exception) {
                // An exception is only logged; the list is still emitted below, possibly with some
                // holders updated and the rest untouched.
                Timber.d("error: " + e.message)
            }
            emitter.onSuccess(workouts)
        }.load()


    /**
     * Looks up the current type 1 record for this plan and user, and acts only on two of its
     * states. Every path, including any other state such as one still in progress, emits success
     * once a user is cached.
     */
    fun insertDownloadPlanTask(plan: Plan): Single<Any> =
        Single.create<Any> {
            userCache.userFromCache?.let { user ->
                val userId = user.userID

                // check if working with the download or not downloaded SOR completed and just refresh the records
                val currentRecord = downloadsContract.getDownloadById(plan.planId, userId, 1)
                // a download is not running with that particular ID or all files are downloaded
                // get all the current downloaded videos id and update the current record with the IN_QUEUE state
                when {
                    // A fresh download builds a new entry; coach names are "name lastName" joined
                    // by " & ", e.g. "Ann Lee & Cy Ng", or a single space when there are none.
                    currentRecord.state == DownloadState.NOT_DOWNLOADED -> {

                        val coachesNames =
                            plan.coaches?.map { "${it.name} ${it.lastName}" }?.joinToString(" & ")
                                ?: ""
                        val details = DownloadDetails(
                            plan.title ?: " ",
                            if (Utility.isNullOrEmpty(coachesNames)) " " else coachesNames,
                            plan.coverImage?.url ?: " "
                        )
                        // videoUrls is sized to the plan's entry count and filled by index in the
                        // loop below, so slot i holds entry i's URL.
                        val downloadData =
                            DownloadDisplayData(
                                details,
                                plan.planId,
                                1,
                                Calendar.getInstance().timeInMillis,
                                DownloadState.IN_QUEUE,
                                Array<String>(plan.planEntries?.size ?: 0) { "" },
                                userId
                            )

                        val storageDir =
                            AloMovesApplication.instance.getExternalFilesDir(Environment.DIRECTORY_MOVIES)

                        plan.planEntries.forEachIndexed { index, planEntry ->
                            val fileInfo = getFileInfoForPlanEntry(
                                planEntry,
                                plan.planId,
                                userId,
                                storageDir
                            )
                            downloadsContract.insertNewFileInfo(fileInfo)
                            downloadData.videoUrls[index] = fileInfo.fileUrl ?: ""
                        }
                        // The entry is inserted only after all of its file info rows exist.
                        downloadsContract.insertDownloadEntry(downloadData)
                    }
                    // An already completed plan gets fresh IN_QUEUE file rows for every entry. Its
                    // existing record is then updated in place with a new timestamp, the IN_QUEUE
                    // value and the current list of mp4 URLs.
                    currentRecord.state == DownloadState.COMPLETED -> {

                        val simpleVideosData = Array<String>(plan.planEntries?.size ?: 0) { "" }

                        val storageDir =
                            AloMovesApplication.instance.getExternalFilesDir(Environment.DIRECTORY_MOVIES)

                        plan.planEntries.forEachIndexed { index, planEntry ->
                            val fileInfo = getFileInfoForPlanEntry(
                                planEntry,
                                plan.planId,
                                userId,
                                storageDir
                            )
                            downloadsContract.insertNewFileInfo(fileInfo)


                            simpleVideosData[index] = planEntry.videoItem?.mp4 ?: ""
                        }
                        downloadsContract.updateDownloadEntry(
                            userId, plan.planId, 1, Calendar.getInstance().timeInMillis,
                            DownloadState.IN_QUEUE.value, simpleVideosData
                        )
                    }

                }
                it.onSuccess(Any())

            } ?: it.onError(Throwable("user is null"))
        }.load()

    /**
     * Builds a queued file row whose local path is the entry ID and user ID joined by an
     * underscore inside storageFile; entry 42 for user 7 gives ".../42_7". Expected size falls
     * back to 0 when the video size is absent, and downloaded bytes start at 0.
     */
    private fun getFileInfoForPlanEntry(
        planEntry: PlanEntry,
        planId: Int,
        userId: Int,
        storageFile: File?
    ): DownloadFileInfo {
        val fileInfo = DownloadFileInfo()
        fileInfo.fileExpectedSizeBytes = planEntry.videoItem?.videoFileSize ?: 0
        fileInfo.fileTotalSizeBytes = 0
        fileInfo.fileLocalPath =
            File(storageFile, "${planEntry.entryId}_$userId").absolutePath
        fileInfo.fileUrl = planEntry.videoItem?.mp4
        fileInfo.fileName = planEntry.title
        fileInfo.fileState = DownloadState.IN_QUEUE
        fileInfo.userId = userId
        fileInfo.planId = planId
        fileInfo.videoId = planEntry.videoItem?.id ?: 0

        return fileInfo
    }


    /**
     * Deletes the type 1 record for the plan, or does nothing without a cached user, and succeeds
     * in both cases.
     */
    fun removePlanTask(planId: Int): Single<Any> =
        Single.create<Any> {
            userCache.userFromCache?.let { user ->
                val userId = user.userID

                downloadsContract.deleteDownload(
                    userId,
                    planId,
                    1,
                    null,
                    -1
                )
            }
            it.onSuccess(Any())
        }.load()


    /**
     * Returns an Error immediately when no user is cached; otherwise the status lookup runs on the
     * IO dispatcher through safeApiCall.
     */
    suspend fun getDownloadedVideo(
        videoUrl: String?,
        videoId: Int = 0
    ): ResultWrapper<DownloadFileInfo?> {
        val user = userCache.userFromCache ?: return ResultWrapper.Error(Throwable("User cannot be null"))
        return RetrofitCreator.safeApiCall(Dispatchers.IO) {
            downloadsContract.getWorkoutDownloadStatus(videoUrl, videoId, user.userID)
        }
    }
    /**
     * Queries with download type 2 for the given ID and the cached user, returning an Error
     * without a user.
     */
    suspend fun getDownloadDisplayDataById(
        planId: Int
    ): ResultWrapper<DownloadDisplayData?> {
        val user = userCache.userFromCache ?: return ResultWrapper.Error(Throwable("User cannot be null"))
        return RetrofitCreator.safeApiCall(Dispatchers.IO) {
            downloadsContract.getDownloadById(planId, user.userID, 2)
        }
    }

    companion object {
        /**
         * Equals 1024 × 1024, so dividing a byte count by it gives megabytes, e.g. 52428800 bytes
         * is 50.0.
         */
        const val BYTES_IN_MEGABYTE = 1048576.0

        /**
         * Creates one shared repository on first access. The JvmName annotation lets Java callers
         * reach it as instance(), alongside getInstance().
         */
        @JvmStatic
        @get:JvmName("instance")
        val instance: DatabaseRepo by lazy {
            DatabaseRepo()
        }

        @JvmStatic
        fun getInstance() = instance
    }
}
