/*
 * Thin repository over SIHManger. Each Rx method forwards to sihManger and passes the resulting
 * Single through load. Gear-up data instead uses the second instance, homeApiService, through
 * RetrofitCreator.safeApiCall on Dispatchers.IO and returns a ResultWrapper. Class searches
 * combine fixed min and max values with a sort order chosen by the caller.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.home.billboard.BillboardResponse
import com.dorderix.cody.model.dataStructure.home.gearup.GearUpResponse
import com.dorderix.cody.model.dataStructure.home.sih.MindfulnessResponse
import com.dorderix.cody.model.dataStructure.home.sih.SIHCategory
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseWrapper
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.networking.ResultWrapper
import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.requests.ClassRequestParameters
import com.dorderix.cody.model.responses.ClassFinderResponse
import com.dorderix.cody.model.responses.CoachResponse
import com.dorderix.cody.model.responses.PlaylistsResponse
import com.dorderix.cody.model.util.load

import io.reactivex.Single

import kotlinx.coroutines.Dispatchers

import retrofit2.Response

class SIHRepo(private val sihManger: SIHManger, private val homeApiService: SIHManger) {
    /**
     * Sent as one space-separated query value with every showCategoryCreated call.
     */
    private val thumbnails = "normal small tiny large"

    fun loadBillboard():Single<BillboardResponse>{
        return load(sihManger.loadBillboard())
    }

    fun loadDailyMeditations():Single<Response<ClassFinderResponse>>{
        return load(sihManger.loadDailyMeditations())
    }
    /**
     * Always asks for min 1 and max 5 with the given order. ClassRequestParameters.toMap turns
     * these into the query map, and styles is passed through unchanged.
     */
    fun loadClasses(sortParameter: String, styles: Array<String>?):Single<Response<ClassFinderResponse>>{
        return load(sihManger.loadClasses(
            params = ClassRequestParameters(
                min = "1",
                max = "5",
                order = sortParameter).toMap(),
                styles
        ))
    }
    fun loadCategoriesCreated():Single<List<SIHCategory>>{
        return load(sihManger.loadCategoriesCreated())
    }
    fun showCategoryCreated(categoryId: String):Single<SIHResponseWrapper>{
        return load(sihManger.showCategoryCreated(categoryId,thumbnails))
    }
    fun loadNewSeries():Single<SIHResponseWrapper>{
        return load(sihManger.loadNewSeries())
    }
    fun loadSeriesData(slug: String):Single<Plan>{
        return load(sihManger.loadSeriesData(slug))
    }
    fun loadPlaylists():Single<PlaylistsResponse>{
        return load(sihManger.loadPlaylists())
    }
    fun loadMindfulnessData():Single<MindfulnessResponse>{
        return load(sihManger.loadMindfulnessData())
    }
    fun loadCoachData(slug: String):Single<CoachResponse>{
        return load(sihManger.loadCoachData(slug))
    }

    /**
     * Unlike the Rx methods, this one suspends. safeApiCall runs the request on Dispatchers.IO and
     * wraps the outcome in a ResultWrapper.
     */
    suspend fun getGearUpData(): ResultWrapper<GearUpResponse> {
        return RetrofitCreator.safeApiCall(Dispatchers.IO) { homeApiService.getGearUpData()}
    }



    /**
     * Mindfulness category keys and meditation minute bounds, kept as strings like the min and max
     * passed in loadClasses.
     */
    companion object{
        const val MINDFULNESS_MEDITATION = "mindfulness_meditation"
        const val MINDFULNESS_PERSONAL_GROWTH = "mindfulness_personal-growth"
        const val MINDFULNESS_BREATH_WORK = "mindfulness_breathwork"
        const val MINDFULNESS_SOUND = "mindfulness_sound"
        const val MAX_MEDITATION_MINUTES = "10"
        const val MIN_MEDITATION_MINUTES = "0"
    }
}
