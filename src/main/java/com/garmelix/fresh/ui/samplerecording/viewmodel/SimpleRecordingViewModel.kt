/*
 * Fetches and uploads greeting and name-recording files through four injected use cases. Each
 * command posts a show-loading event and then invokes its use case with the shared
 * useCaseExceptionHandler. On success, it posts a hide-loading event, then posts the resulting
 * File to that command's own LiveData. The results are exposed read-only, and the commands are
 * independent of one another.
 */
package com.garmelix.fresh.ui.samplerecording.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.greeting.GetGreeting
import com.garmelix.fresh.domain.usecases.greeting.PostGreeting
import com.garmelix.fresh.domain.usecases.namerecording.GetNameRecording
import com.garmelix.fresh.domain.usecases.namerecording.PostNameRecording
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.katemobile.R

import java.io.File

class SimpleRecordingViewModel(
    private val getGreeting: GetGreeting,
    private val getNameRecording: GetNameRecording,
    private val postGreeting: PostGreeting,
    private val postNameRecording: PostNameRecording
    ) : BasicViewModel() {

    /**
     * These mutable holders are written only by the command callbacks below, and the public
     * getters expose them as read-only LiveData.
     */
    private val mOnGetGreeting = MutableLiveData<File>()
    private val mOnGetNameRecording = MutableLiveData<File>()
    private val mOnPostGreeting = MutableLiveData<File>()
    private val mOnPostNameRecording = MutableLiveData<File>()

    val onGetGreeting: LiveData<File>
        get() = mOnGetGreeting
    val onGetNameRecording: LiveData<File>
        get() = mOnGetNameRecording
    val onPostGreeting: LiveData<File>
        get() = mOnPostGreeting
    val onPostNameRecording: LiveData<File>
        get() = mOnPostNameRecording


    /**
     * The caller supplies the progress text here, unlike the post commands. UseCase.None is passed
     * because this use case takes no input.
     */
    fun getGreetingCommand(progressMessage: String) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText(progressMessage))
        getGreeting(
            UseCase.None,
            useCaseExceptionHandler
        ) { result: File ->
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            // postValue can be called off the main thread. If two results are posted before the
            // main thread dispatches, observers receive only the last one.
            mOnGetGreeting.postValue(result)
        }
    }

    /**
     * Follows the same flow as getGreetingCommand but publishes to onGetNameRecording.
     */
    fun getNameRecordingCommand(progressMessage: String) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText(progressMessage))
        getNameRecording(
            UseCase.None,
            useCaseExceptionHandler
        ) { result: File ->
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mOnGetNameRecording.postValue(result)
        }
    }

    /**
     * The file becomes the use-case input, and the progress text comes from the
     * loading_please_wait string resource.
     */
    fun postGreetingCommand(file: File) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.loading_please_wait))
        postGreeting(
            file,
            useCaseExceptionHandler
        ) { result: File ->
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mOnPostGreeting.postValue(result)
        }

    }

    /**
     * Mirrors postGreetingCommand, except that the result goes to onPostNameRecording.
     */
    fun postNameRecordingCommand(file: File) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.loading_please_wait))
        postNameRecording(
            file,
            useCaseExceptionHandler
        ) { result: File ->
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mOnPostNameRecording.postValue(result)
        }

    }
}
