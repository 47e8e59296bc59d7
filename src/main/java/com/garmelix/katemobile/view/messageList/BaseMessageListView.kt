/*
 * Binds one voicemail message row. The constructor looks up the child views once. setData fills
 * them from a MessageMetadata, and onClick sends taps on those views to the adapter interface.
 * While the row is selected, a coroutine polls a progress supplier and drives the progress bar.
 * The row keeps three pieces of shared state: the last bound message in mKvm, the polling job in
 * selectedJob, and a Default-dispatcher scope. setSelection and most onClick branches dereference
 * mKvm with !!, so a non-null setData must come first.
 */
package com.garmelix.katemobile.view.messageList

import android.content.res.Resources
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.getDimension
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.CropCircleTransformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

/**
 * The init block calls init(view) while the base constructor is still running, so subclass
 * properties are not yet initialised when the views are looked up and wired.
 */
abstract class BaseMessageListView(view: View, @JvmField protected var mInterface: KVM_AdapterInterface) :
    View.OnClickListener {

    //region views
    private var layoutRoot: ConstraintLayout? = null
    /**
     * Edit-mode selection control; onClick flips its activated state and setActivated sets it from
     * outside.
     */
    @JvmField
    protected var mCbEditSelect: View? = null
    private var mIbReply: View? = null
    private var mIbForward: View? = null
    private var mIbPlay: ImageView? = null
    private var mIbMore: View? = null
    private var mIbDelete: View? = null
    private var mIvContactImage: ImageView? = null
    /**
     * Its background drawable and visibility are chosen in setUpNewOrUrgentIndicator on every
     * bind.
     */
    private var mIvNewOrUrgent: View? = null
    @JvmField
    protected var mIvDetail: View? = null
    private var mTvContactText: TextView? = null
    @JvmField
    protected var mTvFrom: TextView? = null
    @JvmField
    protected var mTvInfo: TextView? = null
    private var mTvVmLength: TextView? = null
    private var mProgressBar: ProgressBar? = null
    //endregion

    private var mKvm: MessageMetadata? = null
    /**
     * Captured from the row view in init; used to read dimensions and strings during binding.
     */
    private var mResources: Resources? = null

    /**
     * Handle of the progress poller; setSelection starts a new one only when this is null or no
     * longer active, and cancels it on deselect.
     */
    private var selectedJob: Job? = null

    /**
     * The poller runs on Dispatchers.Default, so any view access from it must go through
     * updateProgress, which switches to Main.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    protected fun getLayoutRoot(): ConstraintLayout? {
        return layoutRoot
    }

    protected fun setLayoutRoot(layoutRoot: ConstraintLayout?) {
        this.layoutRoot = layoutRoot
    }

    protected fun getMIbReply(): View? {
        return mIbReply
    }

    protected fun setMIbReply(mIbReply: View?) {
        this.mIbReply = mIbReply
    }

    protected fun getMIbForward(): View? {
        return mIbForward
    }

    protected fun setMIbForward(mIbForward: View?) {
        this.mIbForward = mIbForward
    }

    protected fun getMIbDelete(): View? {
        return mIbDelete
    }

    protected fun setMIbDelete(mIbDelete: View?) {
        this.mIbDelete = mIbDelete
    }

    protected fun getMIbMore(): View? {
        return mIbMore
    }

    protected fun setMIbMore(mIbMore: View?) {
        this.mIbMore = mIbMore
    }

    protected fun getMIbPlay(): ImageView? {
        return mIbPlay
    }

    protected fun setMIbPlay(mIbPlay: ImageView?) {
        this.mIbPlay = mIbPlay
    }

    protected fun getMIvContactImage(): ImageView? {
        return mIvContactImage
    }

    protected fun setMIvContactImage(mIvContactImage: ImageView?) {
        this.mIvContactImage = mIvContactImage
    }

    protected fun getMIvNewOrUrgent(): View? {
        return mIvNewOrUrgent
    }

    protected fun setMIvNewOrUrgent(mIvNewOrUrgent: View?) {
        this.mIvNewOrUrgent = mIvNewOrUrgent
    }

    protected fun getMTvContactText(): TextView? {
        return mTvContactText
    }

    protected fun setMTvContactText(mTvContactText: TextView?) {
        this.mTvContactText = mTvContactText
    }

    protected fun getMTvVmLength(): TextView? {
        return mTvVmLength
    }

    protected fun setMTvVmLength(mTvVmLength: TextView?) {
        this.mTvVmLength = mTvVmLength
    }

    protected fun getMProgressBar(): ProgressBar? {
        return mProgressBar
    }

    protected fun setMProgressBar(mProgressBar: ProgressBar?) {
        this.mProgressBar = mProgressBar
    }

    fun getMKvm(): MessageMetadata? {
        return mKvm
    }

    fun setMKvm(mKvm: MessageMetadata?) {
        this.mKvm = mKvm
    }

    protected fun getMResources(): Resources? {
        return mResources
    }

    protected fun setMResources(mResources: Resources?) {
        this.mResources = mResources
    }

    /**
     * The job returned here is the one setSelection checks and cancels, so a job set from outside
     * replaces the row's own poller handle.
     */
    fun getSelectedJob(): Job? {
        return selectedJob
    }

    fun setSelectedJob(selectedJob: Job?) {
        this.selectedJob = selectedJob
    }

    /**
     * A cold flow that never completes: each collection waits 100 ms, emits getProgress(), and
     * repeats until the collector's job is cancelled. For example, a supplier that returns 40 for
     * 300 ms yields 40, 40, 40.
     */
    fun progressFlow(getProgress: () -> Int): Flow<Int> = flow {
        while (true) {
            delay(100)
            emit(getProgress.invoke())
        }
    }

    init {
        init(view)
    }

    /**
     * Every id looked up here must exist in the row layout, or else the casts or the !! calls when
     * the listeners are set fail during construction.
     */
    protected fun init(view: View) {
        layoutRoot = view.findViewById(R.id.layoutRoot)
        mCbEditSelect = view.findViewById(R.id.edit_select)
        mIbReply = view.findViewById(R.id.btn_listview_reply)
        mIbForward = view.findViewById(R.id.btn_listview_foward)
        mIbPlay = view.findViewById(R.id.btn_listview_play)
        mIbMore = view.findViewById(R.id.btn_listview_more)
        mIbDelete = view.findViewById(R.id.btn_listview_delete)
        mIvContactImage = view.findViewById<View>(R.id.contact_image) as ImageView
        mIvNewOrUrgent = view.findViewById(R.id.new_or_urgent)
        mIvDetail = view.findViewById(R.id.more)
        mTvContactText = view.findViewById<View>(R.id.contact_text) as TextView
        mTvFrom = view.findViewById<View>(R.id.textViewFrom) as TextView
        mTvInfo = view.findViewById<View>(R.id.textViewInfo) as TextView
        mTvVmLength = view.findViewById<View>(R.id.textViewLength) as TextView
        mProgressBar = view.findViewById<View>(R.id.progressBar1) as ProgressBar
        mResources = view.resources

        // The row itself is the click listener for all nine views; onClick tells them apart by
        // view id.
        mCbEditSelect!!.setOnClickListener(this)
        mIvContactImage!!.setOnClickListener(this)
        // Without a photo the contact text stands in for the image, so it takes the same tap.
        mTvContactText!!.setOnClickListener(this)
        mIvDetail!!.setOnClickListener(this)
        mIbReply!!.setOnClickListener(this)
        mIbForward!!.setOnClickListener(this)
        mIbMore!!.setOnClickListener(this)
        mIbPlay!!.setOnClickListener(this)
        mIbDelete!!.setOnClickListener(this)
    }

    /**
     * A null message is ignored and leaves the previous binding on screen. Because mKvm is
     * assigned only after onData, getMKvm() inside onData still returns the previously bound
     * message (null on first bind).
     */
    fun setData(kvm: MessageMetadata?) {
        kvm?.let { kvm ->
            setDataImpl(kvm)
            onData(kvm)
            mKvm = kvm
        }
    }

    /**
     * Replaces any click listener on layoutRoot, including one set by an earlier call.
     */
    fun setOnItemClick(function: () -> Unit) {
        layoutRoot!!.setOnClickListener { function.invoke() }
    }

    /**
     * Returning false leaves the long press unconsumed, so the framework may go on with its own
     * long-click handling after the callback runs.
     */
    fun setOnLongItemClick(function: () -> Unit) {
        layoutRoot!!.setOnLongClickListener {
            function.invoke()
            false
        }
    }

    /**
     * Subclass hook, called after the base views are filled and before mKvm is updated.
     */
    protected open fun onData(kvm: MessageMetadata) {}

    /**
     * Chooses one of three header layouts: a group (no contact but at least one recipient), a
     * single contact, or neither, in which case a hint text and the message source are shown.
     */
    private fun setDataImpl(kvm: MessageMetadata) {
        setUpFromText(kvm)
        setUpNewOrUrgentIndicator(kvm)

        if (kvm.contact == null && kvm.recipients.size > 0) { //group
            // Stays 0 when no recipient is flagged as a group, so the first recipient's photo or
            // text is used.
            var groupIndex = 0
            for (recipients in kvm.recipients) {
                if (recipients.group) {
                    // indexOf returns the first equal element; for recipients [A, G1, G2] where
                    // both G's are groups, the loop breaks at G1 and the index is 1.
                    groupIndex = kvm.recipients.indexOf(recipients)
                    break //only show group photo if exists
                }
            }

            // A recalled message shows the recalled icon instead of any recipient photo, and its
            // contact text is cleared.
            if (kvm.recalled) {
                mIvContactImage!!.setImageResource(R.drawable.svg_message_is_recalled)
                mIvContactImage!!.visibility = View.VISIBLE
                mTvContactText!!.visibility = View.INVISIBLE
                mTvContactText!!.text = ""
            } else {
                val photoUrl = kvm.recipients[groupIndex].photo_url

                // Null, empty and the literal string "false" all count as no photo, and the
                // contact text is shown instead.
                if (photoUrl != null && photoUrl.isNotEmpty() && photoUrl != "false") {
                    Picasso.with(KateMobile.getInstance()).load(photoUrl)
                        .transform(CropCircleTransformation())
                        .centerCrop()
                        .resize(
                            getDimension(R.dimen.dp43),
                            getDimension(R.dimen.dp43)
                        )
                        .into(mIvContactImage)
                    // The text is cleared as well as hidden, because the same row can be bound
                    // again with a different message.
                    mTvContactText!!.setText("")
                    mTvContactText!!.setVisibility(View.INVISIBLE)
                    mIvContactImage!!.setVisibility(View.VISIBLE)
                } else {
                    mIvContactImage!!.setVisibility(View.INVISIBLE)
                    mTvContactText!!.setVisibility(View.VISIBLE)
                    val group = kvm.recipients[groupIndex].contactText
                    mTvContactText!!.setText(group)
                }
            }
            // getDimension returns pixels; dividing by scaledDensity and truncating gives whole
            // sp, which the textSize setter expects. For example, 25 px at scaledDensity 2.0 gives
            // 12.5, truncated to 12 sp.
            val textSizeDp = mResources!!.getDimension(R.dimen.ContactTextSizeNormal)
            val textSizeSp = (textSizeDp / mResources!!.displayMetrics.scaledDensity).toInt()
            mTvContactText!!.textSize = textSizeSp.toFloat()
            val mapMessageMetadataToRecipientName: String =
                kvm.mapMessageMetadataToRecipientName()
            mTvFrom!!.setText(mapMessageMetadataToRecipientName)
        } else if (kvm.contact != null) {
            val contact = kvm.contact
            val url = contact!!.photo_url
            if (url != null && url.isNotEmpty())
            {
                Picasso.with(KateMobile.getInstance()).load(contact.photo_url)
                    .transform(CropCircleTransformation())
                    .centerCrop()
                    .resize(
                        getDimension(R.dimen.dp43),
                        getDimension(R.dimen.dp43)
                    )
                    .into(mIvContactImage)
                mTvContactText!!.setText("")
                mIvContactImage!!.setVisibility(View.VISIBLE)
                mTvContactText!!.setVisibility(View.INVISIBLE)
            } else {
                mIvContactImage!!.setVisibility(View.INVISIBLE)
                mTvContactText!!.setVisibility(View.VISIBLE)
                val contactname = contact.contactText
                mTvContactText!!.setText(contactname)
            }
            val textSizeDp = mResources!!.getDimension(R.dimen.ContactTextSizeNormal)
            val textSizeSp = (textSizeDp / mResources!!.displayMetrics.scaledDensity).toInt()
            mTvContactText!!.textSize = textSizeSp.toFloat()
            mTvFrom!!.text = contact.contactName
        } else {
            val noContactHint = mResources!!.getString(R.string.no_contact_hint)
            mTvContactText!!.text = noContactHint
            mTvContactText!!.visibility = View.VISIBLE
            val textSizeDpCtxtOff =
                mResources!!.getDimension(R.dimen.ContactTextSizeSmall)
            val textSizeSpCntxOff =
                (textSizeDpCtxtOff / mResources!!.displayMetrics.scaledDensity).toInt()

            mIvContactImage!!.visibility = View.INVISIBLE
            mTvContactText!!.textSize = textSizeSpCntxOff.toFloat()
            val contactname = kvm.source
            mTvFrom!!.text = contactname
        }

        setUpTextViewInfoAppearance(kvm)
        setTextViewInfoText(kvm)
        // formatListViewVMLength may return null, and setting a null text shows an empty length.
        val length: String? = Helper.formatListViewVMLength(kvm.length)
        mTvVmLength!!.text = length

        // The play button reflects whether the player is playing anything, not whether it is
        // playing this message.
        if (mInterface.mediaPlayerIsPlaying()) {
            mIbPlay!!.isActivated = true
        } else {
            mIbPlay!!.isActivated = false
        }
        // The bar is made visible on every bind; only clearProgress hides it again.
        mProgressBar!!.visibility = View.VISIBLE
    }

    /**
     * The sender is bold when the message is either urgent or new.
     */
    private fun setUpFromText(kvm: MessageMetadata) {
        // new or urgent: bold the sender
        if (kvm.showUrgent || kvm.showIsNew) {
            mTvFrom!!.setTypeface(null, Typeface.BOLD)
        } else {
            mTvFrom!!.setTypeface(null, Typeface.NORMAL)
        }
    }

    /**
     * Priority: confidential and not urgent shows the confidential shape, then urgent, then
     * unread; for example, confidential and urgent together show the urgent shape.
     */
    private fun setUpNewOrUrgentIndicator(kvm: MessageMetadata) {
        if (kvm.confidential && !kvm.showUrgent) {
            mIvNewOrUrgent!!.setBackgroundResource(R.drawable.r5_shape_confidential)
            mIvNewOrUrgent!!.visibility = View.VISIBLE
        } else {
            if (kvm.showUrgent) {
                mIvNewOrUrgent!!.setBackgroundResource(R.drawable.r5_shape_urgent)
                mIvNewOrUrgent!!.visibility = View.VISIBLE
            } else if (kvm.showIsNew) {
                mIvNewOrUrgent!!.setBackgroundResource(R.drawable.r5_shape_unread)
                mIvNewOrUrgent!!.visibility = View.VISIBLE
            } else {
                mIvNewOrUrgent!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Confidential rows get a leading icon, dark text and a visible delete button; other rows lose
     * the icon, get grey text, and the delete button is GONE so it takes no space.
     */
    private fun setUpTextViewInfoAppearance(kvm: MessageMetadata) {
        if (kvm.confidential) {
            mTvInfo!!.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.svg_confidential_message_list_item_icon, 0, 0, 0
            )
            val colorRes = ContextCompat.getColor(
                KateMobile.getInstance(),
                R.color.r5_black_cod_gray
            )
            mTvInfo!!.setTextColor(colorRes)
            mIbDelete!!.visibility = View.VISIBLE
        } else {
            // This clears the leading icon that the confidential branch may have set on an earlier
            // bind of this row.
            mTvInfo!!.setCompoundDrawables(null, null, null, null)
            val colorRes = ContextCompat.getColor(
                KateMobile.getInstance(),
                R.color.r5_gray_dove_gray
            )
            mTvInfo!!.setTextColor(colorRes)
            mIbDelete!!.visibility = View.GONE
        }
    }

    /**
     * Priority: confidential with an empty note shows an expiry countdown, any non-empty note
     * shows the note, and otherwise the message time is shown.
     */
    private fun setTextViewInfoText(kvm: MessageMetadata) {
        val confidentialNoCustomExpirationTime =
            kvm.confidential && kvm.note.isEmpty()

        if (confidentialNoCustomExpirationTime) {
            val messages =
                ExpirationMessages(
                    R.string.expires_less_than_minute,
                    R.plurals.day_expiration,
                    R.plurals.hour_expiration,
                    R.plurals.minute_expiration
                )

            val formatter =
                FormatExpirationDateForConfidentialMessages(KateMobile.getInstance(), messages)
            val info: CharSequence = formatter.format(kvm.expiration_timestamp)
            mTvInfo!!.text = info
        } else if (kvm.note.isNotEmpty()) {
            mTvInfo!!.text = kvm.note
        } else {
            val time: String = kvm.time
            mTvInfo!!.text = time
        }
    }

    /**
     * Selecting starts one poller; `isActive != true` also covers a null handle and a finished
     * job. Deselecting cancels it. Forward and more are visible only when the row is selected, the
     * message is not confidential and the list is not editing. For example, a selected
     * non-confidential row outside edit mode shows both buttons.
     */
    open fun setSelection(selected: Boolean, getProgress: () -> Int) {
        if (selected) {
            if (selectedJob?.isActive != true) {
                selectedJob = coroutineScope.launch {
                    progressFlow(getProgress).distinctUntilChanged().collect {
                        updateProgress(it)
                    }
                }
            }
        } else {
            selectedJob?.cancel()
        }

        val mKvm = mKvm
        val isContextMenuAllowed = mKvm!!.confidential
        if (isContextMenuAllowed || !selected || mInterface.isEditing()) {
            mIbForward!!.visibility = View.GONE
            mIbMore!!.visibility = View.GONE
        } else {
            mIbForward!!.visibility = View.VISIBLE
            mIbMore!!.visibility = View.VISIBLE
        }
    }

    /**
     * Default does nothing; subclasses override it.
     */
    open fun setChecked(checked: Boolean) {

    }

    /**
     * Sets the edit-select control's activated state directly, without notifying the interface as
     * a tap would.
     */
    fun setActivated(activated: Boolean) {
        mCbEditSelect!!.isActivated = activated
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_listview_delete -> mInterface.doDelete(mKvm)
            R.id.btn_listview_play -> {
                // If anything is playing, the tap pauses it. Otherwise the message plays when its
                // file exists locally, and is requested by uniqueId when it does not.
                if (mInterface.mediaPlayerIsPlaying())
                    mInterface.pauseAudio()
                else {
                    val path = mKvm!!.fileExists()
                    if (path) {
                        mInterface.playAudio(mKvm)
                    } else {
                        mInterface.getAudio(mKvm!!.uniqueId)
                    }
                }
            }

            R.id.btn_listview_more -> {
                // This expects the more button to sit exactly two parents below the row root; that
                // root is what openContextMenu receives.
                val root = v.parent.parent as View
                mInterface.openContextMenu(root, mKvm!!.uniqueId)
                mInterface.TrackClick("context_popup")
                v.parent.showContextMenuForChild(v)
            }

            R.id.btn_listview_foward -> {
                mInterface.doReplyForward(mKvm, mInterface.getForwardCode())
                mInterface.TrackClick("forward")
                mInterface.TrackClick("send_voicemail.forward.count")
            }

            R.id.btn_listview_reply -> {
                mInterface.doReplyForward(mKvm, mInterface.getReplyCode())
                mInterface.TrackClick("reply")
                mInterface.TrackClick("send_voicemail.reply.count")
            }

            R.id.edit_select -> {
                // The visual state is flipped before onItemClick, so the control already shows the
                // new state when the interface handles the tap.
                v.isActivated = !v.isActivated
                mInterface.onItemClick(mKvm)
            }

            R.id.contact_image, R.id.contact_text -> mInterface.processContactClick(mKvm)
            // init gives no view with R.id.photo this listener; it is reached only if some other
            // view with that id uses this row as its click listener. In edit mode the tap selects
            // the item instead of opening details.
            R.id.more, R.id.photo -> {
                if (mInterface.isEditing()) {
                    mInterface.onItemClick(mKvm)
                } else {
                    mInterface.gotoDetailView(v, mKvm)
                }
            }
        }
    }

    /**
     * Called from the Default-dispatcher poller, so the bar is touched only inside
     * withContext(Main). With max set to 100, values are read as percentages; each call also makes
     * the bar visible again.
     */
    internal suspend fun updateProgress(progressUpdate: Int) {
        withContext(Dispatchers.Main) {
            mProgressBar!!.visibility = View.VISIBLE
            mProgressBar!!.max = 100
            mProgressBar!!.progress = progressUpdate
        }
    }

    /**
     * Must run on the main thread. It does not cancel selectedJob, so an active poller shows the
     * bar again on its next distinct value.
     */
    fun clearProgress() {
        mProgressBar!!.progress = 0
        mProgressBar!!.visibility = View.INVISIBLE
    }
}
