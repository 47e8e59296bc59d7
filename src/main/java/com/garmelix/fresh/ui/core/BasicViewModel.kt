package com.garmelix.fresh.ui.core

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.garmelix.fresh.domain.core.UseCaseExceptionHandler
import com.garmelix.katemobile.KateMobile

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers

import kotlin.coroutines.CoroutineContext

/**
 * Resolves strings through KateMobile.getInstance(), so callers need no Context.
 */
fun getString(@StringRes stringResId: Int): String =
    KateMobile.getInstance().getString(stringResId)

fun getString(@StringRes stringResId: Int, vararg formatArgs: String): String =
    KateMobile.getInstance().getString(stringResId, *formatArgs)

@JvmName("getStringOfResource")
fun @receiver:StringRes Int.getString(): String = getString(this)

/**
 * Base of the screens' view models. Subclasses post loading, navigation and view events to the
 * protected sources; screens observe the read-only side. A failed use case or coroutine reaches
 * exceptionHandler, which hides the loading indicator and posts the error as a view event: an
 * Exception with the failure's message, its cause the failure (screens read the cause).
 */
abstract class BasicViewModel : ViewModel() {

    protected val mLoadingEvent: SingleLiveEvent<LoadingEvent> = SingleLiveEvent()
    protected val mNavigationEvents: SingleLiveEvent<NavigationEvents> = SingleLiveEvent()
    protected val mViewEvent: SingleLiveEvent<ViewEvent> = SingleLiveEvent()

    val loadingEvent: LiveData<LoadingEvent> get() = mLoadingEvent
    val navigationEvents: LiveData<NavigationEvents> get() = mNavigationEvents
    val viewEvent: LiveData<ViewEvent> get() = mViewEvent

    val exceptionHandler: (CoroutineContext, Throwable) -> Unit = { _, throwable ->
        mLoadingEvent.postValue(LoadingEvent.HideLoading)
        mViewEvent.postValue(ViewEvent.Error(Exception(throwable.localizedMessage, throwable)))
    }

    val useCaseExceptionHandler: CoroutineExceptionHandler = UseCaseExceptionHandler(exceptionHandler)

    /**
     * Work launched with this context runs off the main thread, and its failures go to
     * useCaseExceptionHandler.
     */
    val defaultCoroutineContext: CoroutineContext = Dispatchers.IO + useCaseExceptionHandler
}
