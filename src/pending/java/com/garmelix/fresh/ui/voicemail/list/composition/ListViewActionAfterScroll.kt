/*
 * A ListView subclass that brings a voice message row into view before playing it and keeps that
 * row's progress bar and play button in step with the media player. performScrollOrActionIfEnd
 * either clicks at once or scrolls and leaves a pending click, which onScrollCompleted fires once
 * scrolling stops. Both routes end in selectItemAsCurrentlyPlaying, which moves the adapter's
 * selected index and rebinds the rows. mProgressbar and mCurrentPlayButton point into the selected
 * row's child view and are re-fetched or dropped as rows scroll in and out. The adapter must be a
 * KateMessageListAdapter, and onScroll and onScrollCompleted must be fed by the caller's scroll
 * listener.
 */
package com.garmelix.fresh.ui.voicemail.list.composition

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.KateMobileMediaPlayer
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.KateMessageListAdapter
import com.garmelix.mediaplayerservice.MediaPlayerService

/**
 * The user wants to listen to a voice message. This list view will scroll to the right Position.
 * If there is already a message playing and the user listens to another one, this List View needs
 * to keep track of which progress bar and controls need to be updated.
 * Needs to keep track of the progress bar for the audio player.
 */
class ListViewActionAfterScroll : ListView {
    /**
     * Progress bar of the selected row while it is bound; null otherwise, so every update checks
     * it first.
     */
    private var mProgressbar: ProgressBar? = null
    var mCurrentPlayButton: ImageView? = null
    /**
     * Click waiting for a scroll to finish; cleared once it runs so it fires only once.
     */
    private var performPlayVoiceMessageClick: PerformPlayVoiceMessageClick? = null
    /**
     * Last percentage reported, reapplied when a progress bar is bound again so it does not
     * restart at zero.
     */
    private var lastProgressBarProgress: Int = 0
    /**
     * Values from the last onScroll call, read by onScrollCompleted.
     */
    private var currentFirstVisibleItem: Int = 0
    private var currentVisibleItemCount: Int = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * With firstVisiblePosition 10 and 5 children, position 12 is visible and plays now, while
     * position 30 scrolls to the top and waits for onScrollCompleted.
     */
    fun performScrollOrActionIfEnd(position: Int) {
        performPlayVoiceMessageClick = PerformPlayVoiceMessageClick(position, { i -> selectItemAsCurrentlyPlaying(i) })
        when {
            isLastPageOfVoiceMessagesAndNoMoreScrolling() || activeVoiceMessagePositionIsVisible(position) -> {
                performPlayVoiceMessageClick!!.click()
                performPlayVoiceMessageClick = null
            }
            else -> smoothScrollToPositionFromTop(position, 0)
        }
    }

    /**
     * True when the visible children reach the adapter's end, e.g. first 20 plus 5 children
     * against a count of 25; no scroll is started then.
     */
    private fun isLastPageOfVoiceMessagesAndNoMoreScrolling(): Boolean {
        return firstVisiblePosition + childCount >= adapter.count
    }

    /**
     * Inclusive range, so the last visible row is first plus childCount minus one.
     */
    private fun activeVoiceMessagePositionIsVisible(position: Int): Boolean {
        return position in firstVisiblePosition..(firstVisiblePosition + childCount - 1)
    }

    /**
     * Rebinds the old and new rows by handing their existing child views back to adapter.getView,
     * so both redraw with the new selected state.
     */
    fun selectItemAsCurrentlyPlaying(position: Int) {
        val adapter = adapter
        val kateMessageListAdapter = adapter as KateMessageListAdapter
        val oldIndex = kateMessageListAdapter.selected
        kateMessageListAdapter.selected = position
        val start = firstVisiblePosition
        val end = lastVisiblePosition
        //update previously selected item
        val v = Helper.getViewByPosition(position, this)
        // The old row is rebound only if on screen; its child index is its offset from
        // firstVisiblePosition.
        if (oldIndex in start..end) {
            val oldView = getChildAt(oldIndex - start)
            adapter.getView(oldIndex, oldView, this)
        }

        //update requested item
        if (position in start..end) {
            adapter.getView(position, v, this)
        }
        // Cleanup runs first so the old row's bar is reset and hidden before the reference moves
        // to the new row.
        cleanUpProgressBar()
        setupVoiceMessageControls()
    }

    fun onScroll(firstVisibleItem: Int, visibleItemCount: Int) {
        currentFirstVisibleItem = firstVisibleItem
        currentVisibleItemCount = visibleItemCount
    }

    /**
     * State 0 is the idle scroll state; the selected row gets its controls if inside the visible
     * range, otherwise the bar is released, and then any pending click runs.
     */
    fun onScrollCompleted(scrollState: Int) {
        val adapter = adapter
        val kateMessageListAdapter = adapter as KateMessageListAdapter
        if (currentVisibleItemCount > 0 && scrollState == 0) {
            when {
                kateMessageListAdapter.selected >= currentFirstVisibleItem
                        && kateMessageListAdapter.selected < currentFirstVisibleItem + currentVisibleItemCount -> {
                    setupVoiceMessageControls()
                }
                else -> cleanUpProgressBar()
            }
            if (performPlayVoiceMessageClick != null) {
                performPlayVoiceMessageClick!!.click()
                performPlayVoiceMessageClick = null
            }
        }
    }

    fun setupVoiceMessageControls() {
        val adapter = adapter
        val kateMessageListAdapter = adapter as KateMessageListAdapter
        // Subtracting headers maps adapter indexes to child indexes: first visible 3 with one
        // header gives 2, so selected 4 is child 2.
        val firstPosition = firstVisiblePosition - headerViewsCount
        val v = getChildAt(kateMessageListAdapter.selected - firstPosition)
        // Null when the selected row is not a current child; earlier references are then kept.
        if (v != null) {
            mProgressbar = v.findViewById<View>(R.id.progressBar1) as ProgressBar
            mProgressbar!!.visibility = View.VISIBLE
            // Max of 100 matches the percentage computed in onMediaPlayerProgressUpdate.
            mProgressbar!!.max = 100
            mProgressbar!!.progress = lastProgressBarProgress
            mCurrentPlayButton = v.findViewById<View>(R.id.btn_listview_play) as ImageView?
        }
    }

    /**
     * Clean up the references to progress bar and related controls
     */
    fun cleanUpProgressBar() {
        // Resets and hides the bar before dropping it so the row shows no leftover progress.
        if (mProgressbar != null) {
            mProgressbar!!.progress = 0
            mProgressbar!!.visibility = View.INVISIBLE
            mProgressbar = null
        }
    }

    /**
     * Restores the selected voice message and its controls once the main thread is idle.
     */
    fun restoreSelectedVoiceMessageState(currentId: String?) {
        // Posting defers the work until the UI queue reaches it.
        post { afterMainThreadIsIdle(currentId) }
    }

    private fun afterMainThreadIsIdle(currentId: String?) {
        val adapter = adapter as KateMessageListAdapter
        // The selection is looked up from the player service by item id, then every row is redrawn
        // before the controls are re-fetched.
        adapter.selected = MediaPlayerService.getPositionByItemId(currentId)
        adapter.notifyDataSetChanged()
        cleanUpProgressBar()
        setupVoiceMessageControls()
    }

    /**
     * The passing time while playing it.
     */
    fun onMediaPlayerProgressUpdate(currentTimeInMilli: Int, totalTimeInMilli: Int) {
        try {
            // Integer percentage, e.g. 45000 * 100 / 90000 = 50; a zero total throws, is reported,
            // and leaves the stored value unchanged.
            val progress = currentTimeInMilli * 100 / totalTimeInMilli
            if (mProgressbar != null) {
                mProgressbar!!.progress = progress
            }
            // Stored even with no bar bound, for later rebinding.
            lastProgressBarProgress = progress
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }

    }

    /**
     * Media player has completed playing the voice message.
     */
    fun onMediaPlayerOnCompletion() {
        // Uses the stored play button, or else finds it beside the progress bar in the same
        // parent.
        if (mCurrentPlayButton != null) {
            mCurrentPlayButton?.isActivated = false
        } else if (mProgressbar != null) {
            val parent = mProgressbar!!.parent as ViewGroup
            val playButton = parent.findViewById<View>(R.id.btn_listview_play)
            playButton.isActivated = false
        }

        if (mProgressbar != null) {
            // Completion fills the bar to its max.
            mProgressbar!!.progress = mProgressbar!!.max
        }
    }

    /**
     * Sets the play button activated using the same button-or-sibling lookup as completion.
     */
    fun onMediaPlayerStart(duration: Int) {
        if (mCurrentPlayButton != null) {
            mCurrentPlayButton?.isActivated = true
        } else if (mProgressbar != null) {
            val parent = mProgressbar!!.parent as ViewGroup
            val playButton = parent.findViewById<View>(R.id.btn_listview_play)
            playButton.isActivated = true
        }
    }

    fun onMediaPlayerPause() {
        if (mCurrentPlayButton != null) {
            mCurrentPlayButton?.isActivated = false
        } else if (mProgressbar != null) {
            val parent = mProgressbar!!.parent as ViewGroup
            val playButton = parent.findViewById<View>(R.id.btn_listview_play)
            playButton.isActivated = false
        }
    }

    /**
     * Resets the Play/Pause visual controls, and progress bar of voice message play.
     */
    fun onResume() {
        //set the play/pause button correct state
        if (mCurrentPlayButton != null) {
            mCurrentPlayButton?.isActivated = true
        } else if (mProgressbar != null) {
            val parent = mProgressbar!!.parent as ViewGroup
            val playButton = parent.findViewById<View>(R.id.btn_listview_play)
            playButton?.isActivated = true
        }

        // Restores the last stored progress onto the bound bar.
        if (mProgressbar != null) {
            mProgressbar!!.progress = lastProgressBarProgress
        }
    }

    /**
     * If a voice message is playing and its position is not visible, scroll to the current
     * position of the player.
     */
    fun scrollToCurrentPlayingPositionIfNotVisible() {
        val kateMessageListAdapter = adapter as KateMessageListAdapter
        // Jumps only while playing and only when the selected row is off screen; setSelection is
        // posted to the UI queue.
        if (mediaPlayerIsPlaying() && !activeVoiceMessagePositionIsVisible(kateMessageListAdapter.selected)) {
            post { setSelection(kateMessageListAdapter.selected) }
        }
    }
}

/**
 * True only when the shared player is in MPS_STARTED state.
 */
fun mediaPlayerIsPlaying(): Boolean {
    return KateMobileMediaPlayer.get(KateMobile.getInstance()).state == KateMobileMediaPlayer.MP_STATES.MPS_STARTED
}
