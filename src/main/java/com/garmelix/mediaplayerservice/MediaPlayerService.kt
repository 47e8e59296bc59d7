package com.garmelix.mediaplayerservice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.media.session.MediaButtonReceiver

import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.usecases.audio.GetAudioFile
import com.garmelix.fresh.domain.usecases.message.flag.PostMessageFlag
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.SingleLiveEvent
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.KateMobileMediaPlayer
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.OnMediaPlayerCallBack
import com.garmelix.katemobile.R
import com.garmelix.mediaplayerservice.events.MediaChangeTrackEvent
import com.garmelix.mediaplayerservice.events.MediaPlayPauseEvent
import com.garmelix.mediaplayerservice.notification.createMediaPlayerNotification
import com.garmelix.mediaplayerservice.notification.setMediaNotificationToLoading
import com.garmelix.mediaplayerservice.notification.updateActionButtons
import com.garmelix.mediaplayerservice.notification.updateAllData
import com.garmelix.mediaplayerservice.usecases.RequestAudioFocus

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Date

/**
 * Plays voice messages for the whole app. Playback runs through the shared KateMobileMediaPlayer
 * and its state lives in the companion, so screens can play, pause and observe without the service
 * running. The service itself, started as a foreground service once playback starts while the app
 * is in front (KateMobile observes startAsForegroundEvent), owns the media session, the media
 * notification and the autoplay of the next message.
 */
class MediaPlayerService : Service() {

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var notificationBuilder: NotificationCompat.Builder

    private val exceptionHandler = CoroutineExceptionHandler(ServiceExceptionHandler)
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + exceptionHandler)

    // Use cases are looked up from Koin on every call.
    private val injectGetAudioFile = InjectGetAudioFile(this, null, null)
    private val injectPostMessageFlag = InjectPostMessageFlag(this, null, null)
    private val getMessagesNextPage = NextPageUseCaseProvider(this)
    private val getMessagesByFolderCache = FolderCacheUseCaseProvider(this)
    private val getMessagesForTagCache = TagCacheUseCaseProvider(this)
    private val getTaggedMessages = TaggedMessagesUseCaseProvider(this)

    val getAudioFile: GetAudioFile?
        get() = injectGetAudioFile()

    private val playPauseObserver = ObserverAdapter(::onMediaPlayPause)

    override fun onCreate() {
        super.onCreate()
        sInstance = this
        createNotificationChannel()
        mediaSession = MediaSessionCompat(this, LCAT).apply {
            setCallback(MediaSessionCallback())
            isActive = true
        }
        notificationBuilder = createMediaPlayerNotification()
        startForeground(R.id.mediaPlayerNotificationId, notificationBuilder.build())
        currentMessage?.let { updateNotification(it) }
        updatePlaybackState()
        onMediaPlayPauseButton.observeForever(playPauseObserver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Media buttons and the notification's actions arrive here through MediaButtonReceiver.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        onMediaPlayPauseButton.removeObserver(playPauseObserver)
        countDownTimerCancel()
        serviceScope.cancel()
        mediaSession.isActive = false
        mediaSession.release()
        stopForeground(true)
        NotificationManagerCompat.from(this).cancel(R.id.mediaPlayerNotificationId)
        if (sInstance === this) {
            sInstance = null
        }
        super.onDestroy()
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                MEDIA_PLAYER_NOTIFICATION_CHANNEL_ID,
                getString(R.string.media_player),
                NotificationManager.IMPORTANCE_LOW
            )
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }

    internal fun updateNotification(message: MessageMetadata) {
        notificationBuilder.updateAllData(message, mediaSession.sessionToken)
    }

    private fun updatePlaybackState() {
        val state = if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                            PlaybackStateCompat.ACTION_SEEK_TO
                )
                .setState(state, currentPosition.toLong(), audioSpeed)
                .build()
        )
    }

    /**
     * Shows the song on the media session (Bluetooth displays, lock screen) and refreshes the
     * notification's play/pause button.
     */
    internal fun setDisplay(song: Song, isPlaying: Boolean) {
        mediaSession.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.album)
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, song.track.toLong())
                .putLong(MediaMetadataCompat.METADATA_KEY_YEAR, song.year.toLong())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.durationMsL)
                .build()
        )
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setState(
                    if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_STOPPED,
                    PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
                    1f
                )
                .build()
        )
    }

    internal fun onPlayerStateChanged() {
        updatePlaybackState()
        notificationBuilder.updateActionButtons()
    }

    /**
     * The messages autoplay and the media buttons move through: the tagged view's messages while a
     * tagged list is open, otherwise the cached messages of the current folder.
     */
    suspend fun getPlayList(): List<MessageMetadata> = withContext(Dispatchers.IO) {
        if (taggedTitle.isBlank()) {
            getMessagesByFolderCache().run(None)
        } else {
            getMessagesForTagCache().run(taggedTitle)
        }
    }

    /**
     * In a tagged list the next message is the next one still in the tagged view (its ids come from
     * the tagged messages just read), or its first one when the played message has left the view
     * (a played message leaves an unread view); in a folder it is the next urgent or unread one.
     */
    fun getNextAutoPlayMessage(playList: List<MessageMetadata>, taggedMessages: TaggedMessages): MessageMetadata? {
        if (taggedTitle.isBlank()) {
            return getNextUrgentOrUnread(playList)
        }
        val taggedIds = taggedMessages.views?.firstOrNull { it.name == taggedTitle }?.messages
            ?: taggedMessages.tags?.firstOrNull { it.name == taggedTitle }?.messages
            ?: return null
        val inView = playList.filter { it.uniqueId in taggedIds || it.uniqueId == currentMessage?.uniqueId }
        return if (inView.any { it.uniqueId == currentMessage?.uniqueId }) getNext(inView) else inView.firstOrNull()
    }

    /**
     * Opens the countdown dialog on the screens, then plays the message when AutoPlayTimer
     * finishes.
     */
    fun startAutoPlay(message: MessageMetadata, playList: List<MessageMetadata>) {
        val position = playList.indexOfFirst { it.uniqueId == message.uniqueId }
        mAutoPlayStatusLiveData.value = Intent("ON_AUTO_PLAY_STARTED").apply {
            putExtra("ON_AUTO_PLAY_STARTED", message)
        }
        countDownTimer?.cancel()
        countDownTimer = AutoPlayTimer(position, this, message).also { it.start() }
    }

    /**
     * Fetches the message's audio, then plays it if the player was playing before the track change
     * (or autoplay asked for it); otherwise the message only becomes the current one.
     */
    fun getAudioFileAndPlay(message: MessageMetadata) {
        val getAudioFile = getAudioFile ?: return
        notificationBuilder.setMediaNotificationToLoading(mediaSession.sessionToken)
        loadingEvent.value = LoadingEvent.ShowLoading
        getAudioFile(GetAudioFile.Params(message.uniqueId, message.filename, message.length), exceptionHandler) {
            loadingEvent.value = LoadingEvent.HideLoading
            if (isLatestPlayerStateStartedBeforeChangeTrackButton) {
                playAudio(message, message.toSong(), 0, audioSpeed)
                flagAsPlayed(message)
            } else {
                stopAudio()
                currentMessage = message
                updateNotification(message)
            }
        }
    }

    private fun flagAsPlayed(message: MessageMetadata) {
        // Only new or urgent messages are flagged, as the lists do when a message is tapped.
        if (!message.showIsNew && !message.showUrgent) {
            return
        }
        val newMessageCountModifier = if (message.showIsNew) -1 else 0
        injectPostMessageFlag()?.invoke(
            PostMessageFlag.Params(message.uniqueId, VoiceMailFlag.PLAYED, taggedTitle.isNotBlank()),
            exceptionHandler,
            FlagAsPlayedAction(newMessageCountModifier, message)
        )
    }

    /**
     * Called when a message played to its end: starts the countdown to the next one when autoplay
     * applies, and loads the next page when the folder's last loaded message has finished.
     */
    internal fun onPlaybackCompleted() {
        serviceScope.launch {
            val playList = getPlayList()
            if (taggedTitle.isBlank()) {
                NextAutoPlayCallback(this@MediaPlayerService, playList).invoke(TaggedMessages())
                if (isAutoplayEnabled && playList.lastOrNull()?.uniqueId == currentMessage?.uniqueId) {
                    getMessagesNextPage().invoke(None, MarkNextPageLoaded)
                }
            } else {
                getTaggedMessages().invoke(None, exceptionHandler, NextAutoPlayCallback(this@MediaPlayerService, playList))
            }
        }
    }

    /**
     * Acts on the play/pause events that the media buttons post.
     */
    private fun onMediaPlayPause(event: Any?) {
        when (event) {
            is MediaPlayPauseEvent.Play -> if (!playing) {
                if (player.state == KateMobileMediaPlayer.MP_STATES.MPS_PAUSED &&
                    currentMessage?.uniqueId == event.currentMessage.uniqueId
                ) {
                    resumeAudio(audioSpeed)
                } else {
                    isLatestPlayerStateStartedBeforeChangeTrackButton = true
                    getAudioFileAndPlay(event.currentMessage)
                }
            }
            is MediaPlayPauseEvent.Pause -> if (playing) {
                pauseAudio()
            }
        }
    }

    companion object {
        private const val LCAT = "MediaPlayerService"
        const val MEDIA_PLAYER_NOTIFICATION_CHANNEL_ID =
            "com.garmelix.mediaplayerservice.MEDIA_PLAYER_NOTIFICATION_CHANNEL_ID"

        @JvmStatic
        var sInstance: MediaPlayerService? = null
            private set

        @JvmStatic
        var currentMessage: MessageMetadata? = null

        @JvmStatic
        var playing: Boolean = false
            private set

        /** Position of the playing message in milliseconds, from the player's progress ticks. */
        @JvmStatic
        var currentPosition: Int = 0
            private set

        /** Duration of the playing message in milliseconds. */
        @JvmStatic
        var duration: Long = 0
            private set

        /** Playback speed; set here it applies from the next play. */
        @JvmStatic
        var audioSpeed: Float = 1f

        @JvmStatic
        var isAutoplayEnabled: Boolean = true
            private set

        /** Whether a message fetched by getAudioFileAndPlay starts playing once it is there. */
        @JvmStatic
        var isLatestPlayerStateStartedBeforeChangeTrackButton: Boolean = false

        /** The messages of the folder shown in the list, as last loaded and sorted. */
        @JvmStatic
        var voiceMailsForAutoplay: List<MessageMetadata> = emptyList()
            private set
        private var voiceMailsForAutoplayFolder: VoiceMailFolder? = null

        /** Title of the tagged list that is open, or "" for the folder list. */
        private var taggedTitle: String = ""

        private var countDownTimer: AutoPlayTimer? = null

        internal val requestAudioFocus: RequestAudioFocus by lazy { RequestAudioFocus() }

        private val mainHandler = Handler(Looper.getMainLooper())

        private val player: KateMobileMediaPlayer
            get() = KateMobileMediaPlayer.get(KateMobile.getInstance())

        // region LiveData the screens observe
        private val mOnMediaPlayStatus = SingleLiveEvent<Bundle>()
        val onMediaPlayStatus: LiveData<Bundle> get() = mOnMediaPlayStatus

        val mAutoPlayStatusLiveData: MutableLiveData<Intent> = SingleLiveEvent()
        val autoPlayStatusLiveData: LiveData<Intent> get() = mAutoPlayStatusLiveData

        val mOnFlagAsPlayed: MutableLiveData<MessageMetadata> = SingleLiveEvent()
        val onFlagAsPlayed: LiveData<MessageMetadata> get() = mOnFlagAsPlayed

        val mOnGetMessagesNextPage: MutableLiveData<Boolean> = SingleLiveEvent()
        val onGetMessagesNextPage: LiveData<Boolean> get() = mOnGetMessagesNextPage

        val onMediaPlayPauseButton: MutableLiveData<MediaPlayPauseEvent> = SingleLiveEvent()

        private val mOnMediaChangeTrackButton = SingleLiveEvent<MediaChangeTrackEvent>()
        val onMediaChangeTrackButton: LiveData<MediaChangeTrackEvent> get() = mOnMediaChangeTrackButton

        val loadingEvent: MutableLiveData<LoadingEvent> = SingleLiveEvent()
        val onLoadingEvent: LiveData<LoadingEvent> get() = loadingEvent

        val viewEvent: MutableLiveData<ViewEvent> = SingleLiveEvent()
        val onViewEvent: LiveData<ViewEvent> get() = viewEvent

        val onMediaPlayAudioFocusLost: LiveData<Boolean> get() = requestAudioFocus.onAudioFocusLoss

        private val mStartAsForegroundEvent = MutableLiveData<Boolean>()

        /** True when playback starts: KateMobile then starts this service if the app is in front. */
        @JvmStatic
        val startAsForegroundEvent: LiveData<Boolean> get() = mStartAsForegroundEvent
        // endregion

        private val playerCallBack = object : OnMediaPlayerCallBack {
            override fun onMediaPlayerStart(mediaPlayerDuration: Int) {
                playing = true
                duration = mediaPlayerDuration.toLong()
                player.setPlaybackSpeed(audioSpeed)
                postMediaStatus("on_media_start") { putInt("duration", mediaPlayerDuration) }
                mStartAsForegroundEvent.value = true
                currentMessage?.let { message ->
                    sInstance?.let {
                        it.updateNotification(message)
                        it.setDisplay(message.toSong(), true)
                    }
                }
                sInstance?.onPlayerStateChanged()
            }

            override fun onMediaPlayerOnCompletion() {
                // The player can report the end twice (its progress check and the completion
                // listener); only the first one counts.
                if (!playing) {
                    return
                }
                playing = false
                currentPosition = duration.toInt()
                postMediaStatus("on_media_completion")
                sInstance?.let {
                    it.onPlayerStateChanged()
                    it.onPlaybackCompleted()
                } ?: requestAudioFocus.release()
            }

            override fun onMediaPlayerProgressUpdate(mediaPlayerCurrentPosition: Int, mediaPlayerDuration: Int) {
                currentPosition = mediaPlayerCurrentPosition
                duration = mediaPlayerDuration.toLong()
                postMediaStatus("on_media_progress") {
                    putInt("progress", mediaPlayerCurrentPosition)
                    putInt("other", mediaPlayerDuration)
                }
            }

            override fun onMediaPlayerPause() {
                playing = false
                postMediaStatus("on_media_pause")
                sInstance?.onPlayerStateChanged()
            }
        }

        private fun postMediaStatus(status: String, extras: Bundle.() -> Unit = {}) {
            mOnMediaPlayStatus.value = Bundle().apply {
                putString("ON_MEDIA", status)
                extras()
            }
        }

        // region Playback
        /**
         * Plays the message's downloaded audio from position (ms) at the given speed.
         */
        @JvmStatic
        fun playAudio(messageMetadata: MessageMetadata, song: Song, position: Int, speed: Float) {
            countDownTimerCancel()
            if (!requestAudioFocus.request()) {
                return
            }
            currentMessage = messageMetadata
            audioSpeed = speed
            currentPosition = position
            duration = song.durationMsL
            val mediaPlayer = player
            mediaPlayer.setListener(playerCallBack)
            mediaPlayer.setFile(song.path, song.durationMsL, position)
        }

        /**
         * Plays the message from the start when it is a new track (or the last one completed or
         * was stopped); otherwise resumes it where it was paused. When it ends, autoplay may go on
         * to the next message.
         */
        @JvmStatic
        fun playAudioWithAutoPlaySupport(messageMetadata: MessageMetadata, isNewTrack: Boolean) {
            val speed = KateMobile.getInstance().prefs.getFloat("audio_speed", audioSpeed)
            val state = player.state
            if (isNewTrack || currentMessage?.uniqueId != messageMetadata.uniqueId ||
                (state != KateMobileMediaPlayer.MP_STATES.MPS_PAUSED && state != KateMobileMediaPlayer.MP_STATES.MPS_STARTED)
            ) {
                playAudio(messageMetadata, messageMetadata.toSong(), 0, speed)
            } else {
                resumeAudio(speed)
            }
        }

        @JvmStatic
        fun pauseAudio() {
            player.pause()
        }

        /**
         * Continues a paused message at the given speed; while playing, only the speed changes.
         */
        @JvmStatic
        fun resumeAudio(speed: Float) {
            audioSpeed = speed
            val mediaPlayer = player
            mediaPlayer.setListener(playerCallBack)
            when (mediaPlayer.state) {
                KateMobileMediaPlayer.MP_STATES.MPS_STARTED -> mediaPlayer.setPlaybackSpeed(speed)
                KateMobileMediaPlayer.MP_STATES.MPS_PAUSED -> if (requestAudioFocus.request()) {
                    mediaPlayer.setPlaybackSpeed(speed)
                    mediaPlayer.play()
                }
                else -> {}
            }
        }

        @JvmStatic
        fun stopAudio() {
            countDownTimerCancel()
            val mediaPlayer = player
            mediaPlayer.pause()
            mediaPlayer.bringToIdleState()
            playing = false
            currentPosition = 0
            requestAudioFocus.release()
            sInstance?.onPlayerStateChanged()
        }

        @JvmStatic
        fun seekTo(position: Int) {
            player.seekTo(position)
        }
        // endregion

        // region Media buttons
        /**
         * Handles a media key off the main thread; see handleMediaButtonSuspend.
         */
        @JvmStatic
        fun handleMediaButton(keyCode: Int) {
            val service = sInstance ?: return
            service.serviceScope.launch {
                handleMediaButtonSuspend(keyCode)
            }
        }

        /**
         * Posts a pause while playing and a play otherwise; the service acts on the event.
         */
        @JvmStatic
        fun onMediaButtonPlayPause(position: Int) {
            val message = currentMessage ?: return
            onMediaPlayPauseButton.value = if (playing) {
                MediaPlayPauseEvent.Pause(position, message)
            } else {
                MediaPlayPauseEvent.Play(position, message)
            }
        }

        @JvmStatic
        fun isMediaChangeTrackButton(keyCode: Int): Boolean =
            keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS

        @JvmStatic
        fun getNextPosition(keyCode: Int, current: Int): Int = when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_NEXT -> current + 1
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> current - 1
            else -> current
        }

        /**
         * Tells the screens that the track changed, then fetches the new message and plays it if
         * the player was playing.
         */
        @JvmStatic
        fun onMediaChangeTrackButton(position: Int, msg: MessageMetadata) {
            countDownTimerCancel()
            isLatestPlayerStateStartedBeforeChangeTrackButton = playing
            mOnMediaChangeTrackButton.value = MediaChangeTrackEvent(position, msg)
            sInstance?.getAudioFileAndPlay(msg)
        }
        // endregion

        // region Autoplay
        /**
         * The message after the current one, or null at the end or when the current one is not in
         * the list.
         */
        @JvmStatic
        fun getNext(list: List<MessageMetadata>): MessageMetadata? {
            val index = list.indexOfFirst { it.uniqueId == currentMessage?.uniqueId }
            return if (index < 0) null else list.getOrNull(index + 1)
        }

        /**
         * The first new or urgent message after the current one (from the top when nothing is
         * current).
         */
        @JvmStatic
        fun getNextUrgentOrUnread(list: List<MessageMetadata>): MessageMetadata? {
            val index = list.indexOfFirst { it.uniqueId == currentMessage?.uniqueId }
            return list.drop(index + 1).firstOrNull { it.showIsNew || it.showUrgent }
        }

        /**
         * The "Auto Play Inbox" setting; in the folder list it applies to the new and inbox
         * folders.
         */
        @JvmStatic
        fun shouldStartAutoPlay(): Boolean {
            val context = KateMobile.getInstance()
            val autoPlay = Helper.getSetting(
                context,
                "Auto Play Inbox",
                context.resources.getBoolean(R.bool.auto_play_inbox_default)
            )
            return autoPlay && (taggedTitle.isNotBlank() ||
                    voiceMailsForAutoplayFolder == null ||
                    voiceMailsForAutoplayFolder == VoiceMailFolder.NEW ||
                    voiceMailsForAutoplayFolder == VoiceMailFolder.INBOX)
        }

        @JvmStatic
        fun enableAutoPlay() {
            isAutoplayEnabled = true
        }

        @JvmStatic
        fun disableAutoPlay() {
            isAutoplayEnabled = false
        }

        @JvmStatic
        fun countDownTimerCancel() {
            countDownTimer?.cancel()
            countDownTimer = null
        }

        /**
         * Fetches the audio of the message autoplay will play next, so it is there when the
         * countdown ends.
         */
        @JvmStatic
        fun prepareForAutoplayNextVoiceMails() {
            val service = sInstance ?: return
            service.serviceScope.launch {
                com.garmelix.mediaplayerservice.prepareForAutoplayNextVoiceMails()
            }
        }

        @JvmStatic
        fun prepareForAutoplayNextUrgentOrUnreadVoiceMails() {
            val service = sInstance ?: return
            service.serviceScope.launch {
                com.garmelix.mediaplayerservice.prepareForAutoplayNextUrgentOrUnreadVoiceMails()
            }
        }
        // endregion

        // region Notification and playlist
        @JvmStatic
        fun setTaggedTitle(title: String) {
            taggedTitle = title
        }

        /**
         * Makes the message the current one and shows it in the notification, unless another
         * message is playing.
         */
        @JvmStatic
        fun tryChangeMediaNotificationMessage(message: MessageMetadata?) {
            if (message == null || (playing && currentMessage?.uniqueId != message.uniqueId)) {
                return
            }
            currentMessage = message
            sInstance?.updateNotification(message)
        }

        /**
         * Tells the list that a message's flags changed elsewhere (the details screen).
         */
        @JvmStatic
        fun onVoiceMessageMarkWasUpdated() {
            postMediaStatus("VOICE_MESSAGE_MARK_WAS_UPDATED")
        }

        /**
         * After the list was loaded again, the current message becomes the fresh copy with the same
         * id; a message no longer listed is forgotten unless it is playing.
         */
        @JvmStatic
        fun resetCurrentMessage(messages: List<MessageMetadata>) {
            val id = currentMessage?.uniqueId ?: return
            currentMessage = messages.firstOrNull { it.uniqueId == id } ?: if (playing) currentMessage else null
        }

        @JvmStatic
        fun setVoiceMailsForAutoplay(messages: List<MessageMetadata>, folder: VoiceMailFolder) {
            voiceMailsForAutoplay = ArrayList(messages)
            voiceMailsForAutoplayFolder = folder
        }

        @JvmStatic
        fun getPositionByItemId(id: String?): Int = voiceMailsForAutoplay.indexOfFirst { it.uniqueId == id }
        // endregion

        // region Lifecycle
        /**
         * Stops playback and the service, if it runs. Callable from any thread.
         */
        @JvmStatic
        fun stopSelfIfRunning() {
            val service = sInstance ?: return
            mainHandler.post {
                stopAudio()
                service.stopSelf()
            }
        }

        /**
         * Stops playback and forgets the current message (before recording a new one).
         */
        @JvmStatic
        fun clearSong() {
            stopAudio()
            currentMessage = null
            stopSelfIfRunning()
        }

        /**
         * Shows audio played outside this player (a recording played back) on the media session.
         */
        @JvmStatic
        fun updateDisplay(song: Song, isPlaying: Boolean) {
            val service = sInstance ?: return
            mainHandler.post { service.setDisplay(song, isPlaying) }
        }

        @JvmStatic
        fun startServiceWhenForeground() {
            val context = KateMobile.getInstance()
            ContextCompat.startForegroundService(context, Intent(context, MediaPlayerService::class.java))
        }
        // endregion
    }
}

fun MessageMetadata.toSong(): Song {
    // timestamp is in seconds and Date takes milliseconds: 60 becomes 60000.
    val date = Date(timestamp * 1000)
    val title = getTitle(date, note)
    // length is in seconds; as an Int, the millisecond value overflows past about 24.8 days.
    return Song(filePath, title, getArtist(this), "Communikate",
        0,
        (length * 1000L).toInt(),
        date.year + 1900,
        1000L * length)
}

fun getTitle(date: Date, note: String?): String {
    return if (note.isNullOrBlank()) "Received: " + Helper.BLUETOOTH_DATE_FORMAT.format(date) else note
}

/**
 * The source account name wins over the contact name.
 */
private fun getArtist(message: MessageMetadata): String = if (message.source_kate_account != null) {
    message.source_kate_account.contactName
} else if (message.contact != null) {
    message.contact.contactName
} else {
    "No name"
}

fun isMediaPlayerCompleted(): Boolean {
    val mp = KateMobileMediaPlayer.get(KateMobile.getInstance())
    return mp.state == KateMobileMediaPlayer.MP_STATES.MPS_PLAYBACK_COMPLETED
}

fun mediaPlayerIsPlaying(): Boolean {
    return KateMobileMediaPlayer.get(KateMobile.getInstance()).state == KateMobileMediaPlayer.MP_STATES.MPS_STARTED
}
