/*
 * Moves RxJava streams onto the io and ui schedulers of the SchedulerProvider fetched from Koin.
 * subscribeOnly sets only where the work runs, observeOnly only where results are delivered, and
 * load sets both. The @JvmName functions give Java callers distinct names for the same operations.
 * The provider is looked up on every call, so Koin must be started before any of these run.
 */
package com.dorderix.cody.model.util

import com.dorderix.cody.di.SchedulerProvider

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.koin.java.KoinJavaComponent

/**
 * Add this disposable to the composite disposable
 *
 * @return `true` if the disposable was successfully added, `false` otherwise.
 */
fun Disposable.add(bag: CompositeDisposable) = bag.add(this)

@JvmName("addTo")
fun add(disposable: Disposable, bag: CompositeDisposable) = disposable.add(bag)

fun <T> Maybe<T>.subscribeOnly() =
        this.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).io())

fun <T> Single<T>.subscribeOnly() =
        this.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).io())

fun <T> Observable<T>.subscribeOnly() =
        this.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).io())

/**
 * Upstream work runs on io and results arrive on ui. Only the first subscribeOn in a chain takes
 * effect, so a later subscribeOn cannot move this work.
 */
fun <T> Single<T>.load() =
        this.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).io())
                .observeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).ui())

fun <T> Observable<T>.load() =
        this.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).io())
                .observeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).ui())

fun <T> Observable<T>.observeOnly() =
        this.observeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).ui())

@JvmName("observeOnlyOf")
fun <T> observeOnly(observable: Observable<T>) = observable.observeOnly()

fun <T> Maybe<T>.load() =
        this.subscribeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).io())
                .observeOn(KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java).ui())

/**
 * The same as the extensions above, called with the stream as the argument.
 */
@JvmName("loadSingle")
fun <T> load(single: Single<T>) = single.load()

@JvmName("loadMaybe")
fun <T> load(maybe: Maybe<T>) = maybe.load()

@JvmName("loadObservable")
fun <T> load(observable: Observable<T>) = observable.load()

@JvmName("subscribeOnlySingle")
fun <T> subscribeOnly(single: Single<T>) = single.subscribeOnly()

/**
 * Works like Single.load, but the caller can pass in its own provider. The default is looked up
 * from Koin at call time.
 */
fun <T> Single<T>.with(schedulerProvider: SchedulerProvider =
                               KoinJavaComponent.get<SchedulerProvider>(SchedulerProvider::class.java)) =
        subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
