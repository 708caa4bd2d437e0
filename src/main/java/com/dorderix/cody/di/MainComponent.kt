package com.dorderix.cody.di

import com.dorderix.cody.model.cachRepo.ClassesFinderCachedRepo
import com.dorderix.cody.model.cachRepo.CoachesCachedRepo
import com.dorderix.cody.model.cachRepo.FeedCacheRepo
import com.dorderix.cody.model.cachRepo.NotificationCachedRepo
import com.dorderix.cody.model.cachRepo.PlanCache
import com.dorderix.cody.model.cachRepo.PlanEntryCacheManger
import com.dorderix.cody.model.cachRepo.PlayListCache
import com.dorderix.cody.model.cachRepo.SIHCacheManger
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.database.DatabaseRepo
import io.reactivex.subjects.BehaviorSubject
import org.koin.dsl.module

/**
 * Cache Repos
 */
val cacheRepo = module {
    // Each single is built lazily on first request, then shared by every consumer for the life of
    // the Koin container.
    single { ClassesFinderCachedRepo() }
    single { CoachesCachedRepo() }
    single { FeedCacheRepo() }
    single { NotificationCachedRepo() }
    single { PlanEntryCacheManger() }
    single { PlanCache() }
    single { PlayListCache() }
    single { UserCache() }
    // Koin matches by class, not type argument, so any BehaviorSubject request gets this one
    // subject.
    single { BehaviorSubject.create<Any>() }
    single { SIHCacheManger() }
    single { DatabaseRepo() }
}
