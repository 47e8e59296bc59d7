/*
 * Shows the details of one voicemail message: its contact and source, an optional photo, a
 * free-text note, personal tags, and the confidential, urgent and expiry indicators. onCreate
 * reads the message id and note from the arguments that newInstance puts there and registers a
 * back-press callback. onViewCreated binds the views, subscribes to the fragment and activity view
 * models, sets up the tag field and asks the view model for recipients and fragment data. The data
 * arrives later through populateViews, which fills every view and loads favourite tags through an
 * AsyncTask that answers through processFinish. After that, tag tokens the user adds or removes go
 * out as view model commands, and the results come back through onAddTagToMessages,
 * onAddTagToMessagesError and onRemoveTagFromMessage, which keep tagslist and suggestions in step
 * with the token field.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import ch.qos.logback.classic.Logger
import com.garmelix.fresh.domain.usecases.auth.addDetailsForPossibleException
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.domain.entities.Tag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.usecases.tags.AddTagToMessage
import com.garmelix.fresh.domain.usecases.tags.RemoveTagFromMessage
import com.garmelix.fresh.ui.contacts.create.activity.CreateContactActivity
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.showInfo
import com.garmelix.fresh.ui.recipients.activity.RecipientsActivity
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.getDimension
import com.garmelix.fresh.ui.voicemail.details.activity.VoiceMailDetailsActivity
import com.garmelix.fresh.ui.voicemail.details.activity.onNoItem
import com.garmelix.fresh.ui.voicemail.details.viewmodels.VoiceMailDetailsActivityViewModel
import com.garmelix.fresh.ui.voicemail.details.viewmodels.VoiceMailDetailsFragmentViewModel
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import com.garmelix.katemobile.BackgroundData
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TagMessageIds
import com.garmelix.katemobile.R
import com.garmelix.katemobile.activities.ActivityHelper
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.getAddContactExtra
import com.garmelix.katemobile.getContactText
import com.garmelix.katemobile.getCurrent
import com.garmelix.katemobile.getFlag
import com.garmelix.katemobile.getRelevantRecipient
import com.garmelix.katemobile.getSource
import com.garmelix.katemobile.hasContactImageListener
import com.garmelix.katemobile.hasPhoto
import com.garmelix.katemobile.isContactImageGrey
import com.garmelix.katemobile.sqlite.GetSQLiteResponse
import com.garmelix.katemobile.tags.TagsTokenCompleteTextView
import com.garmelix.logback.KateLogger
import com.garmelix.utils.KateFilteredAdapter
import com.squareup.picasso.Picasso
import com.tokenautocomplete.TokenCompleteTextView
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.slf4j.LoggerFactory
import java.util.Locale

/**
 * Implements GetSQLiteResponse so the favourites database tasks report back through processFinish,
 * and TokenListener so tokens added to or removed from editTags turn into tag commands.
 */
class VoiceMailDetailsFragment : Fragment(R.layout.fragment_large_vm_r5), GetSQLiteResponse,
    TokenCompleteTextView.TokenListener<String> {
    private lateinit var progressIndicator: ProgressIndicatorView
    /**
     * Built lazily on the first disallowed character typed into the tag field, then reused for
     * every later warning.
     */
    private var specialCharWarning: AlertDialog? = null
    private lateinit var vmPhotoLargeView: ImageView
    private lateinit var confidentialIndicator: TextView
    private lateinit var confidentialExpirationTimer: TextView
    private lateinit var voiceMailDetailUrgentIndicator: TextView
    private lateinit var voiceMailDetailReplyAll: androidx.constraintlayout.widget.ConstraintLayout
    private lateinit var voiceMailDetailReplyAllButton: ImageView
    private lateinit var voiceMailDetailReplyAllNames: TextView
    private lateinit var voiceMailDetailForwardAllButton: ImageView
    private lateinit var editTags: TagsTokenCompleteTextView
    private lateinit var editNote: EditText
    private lateinit var contact_image: ImageView
    private lateinit var new_or_urgent: ImageView
    private lateinit var received_date: TextView
    private lateinit var iv_add_tags_notes: ImageView
    private lateinit var icntags: ImageView

    /**
     * Set only in populateViewsFinish when the last folder is "saved" or "deleted". Otherwise it
     * keeps its earlier value, which starts as false.
     */
    @JvmField
    var movableToInbox: Boolean = false
    private val LCAT = "VoiceMailDetailsFragment"
    /**
     * Its tagsAdded and tagsRemoved maps count tag changes per vm_id; onTokenAdded and
     * onTokenRemoved increment them.
     */
    var kate = KateMobile.getInstance()
    var log: Logger =
        LoggerFactory.getLogger(VoiceMailDetailsFragment::class.java) as Logger
    /**
     * Read from the arguments in onCreate. Several later calls dereference it with !!, so the
     * fragment must be created with a "vm_id" argument, as newInstance does.
     */
    var vm_id: String? = null
    /**
     * Baseline note text. The note watcher compares against it to tell the activity whether there
     * are unsaved edits.
     */
    var old_note: String? = ""
    private var note: String? = ""

    /**
     * True only while the activity's current page is this fragment's message, as decided in
     * onPageChanged.
     */
    var visible: Boolean = false

    private var is_new: Boolean = false

    private var is_urgent: Boolean = false

    /**
     * Recomputed in each onResume from the "view_or_tag" extra. When true, onMessageTags makes the
     * tag field unfocusable.
     */
    private var from_sent: Boolean = false

    /**
     * Guards editNote() so repeated requests don't re-run its focus and keyboard steps. It is
     * cleared when the note loses focus or tag editing starts.
     */
    private var mNoteInEdit: Boolean = false

    /**
     * Tags known to be stored on the message. A new token is sent for adding only when it is not
     * in this list, and a removed token is sent for removal only when it is.
     */
    private var tagslist: ArrayList<String> = arrayListOf()

    /**
     * The adapter is built over this list object in onViewCreated. Later updates clear and refill
     * it in place and then notify the adapter, rather than replacing it.
     */
    private var suggestions: MutableList<String> = arrayListOf()
    /**
     * Collects tag names seen with their curated flag false. onTokenAdded uses it only to choose
     * which tracking event to record.
     */
    private val curatedsuggestions: HashSet<String> = HashSet()

    /**
     * Set when the user commits pending text from the warning dialog. The next onTokenAdded resets
     * it and detaches the token listener, but still processes the token it was called with.
     */
    private var removeTokenListener: Boolean = false
    /**
     * Scoped to this fragment. The activity view model below is shared by all detail pages of the
     * host activity.
     */
    private val viewModel: VoiceMailDetailsFragmentViewModel by viewModel()

    private val activityViewModel:
            VoiceMailDetailsActivityViewModel by sharedViewModel()

    /**
     * Null when the fragment is detached or hosted by another activity type, so callers use ?. on
     * it.
     */
    private val voiceMailDetailsActivity: VoiceMailDetailsActivity?
        get() = activity as? VoiceMailDetailsActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        confidentialExpirationTimer = view.findViewById(R.id.confidentialExpirationTimer)
        confidentialIndicator = view.findViewById(R.id.confidentialIndicator)
        contact_image = view.findViewById(R.id.contact_image)
        editNote = view.findViewById(R.id.editNote)
        editTags = view.findViewById(R.id.editTags)
        icntags = view.findViewById(R.id.icntags)
        iv_add_tags_notes = view.findViewById(R.id.iv_add_tags_notes)
        new_or_urgent = view.findViewById(R.id.new_or_urgent)
        progressIndicator = view.findViewById(R.id.progressIndicator)
        received_date = view.findViewById(R.id.received_date)
        vmPhotoLargeView = view.findViewById(R.id.vmPhotoLargeView)
        voiceMailDetailForwardAllButton =
            view.findViewById(R.id.voiceMailDetailForwardAllButton)
        voiceMailDetailReplyAll = view.findViewById(R.id.voiceMailDetailReplyAll)
        voiceMailDetailReplyAllButton = view.findViewById(R.id.voiceMailDetailReplyAllButton)
        voiceMailDetailReplyAllNames =
            view.findViewById(R.id.voiceMailDetailReplyAllNames)
        voiceMailDetailUrgentIndicator =
            view.findViewById(R.id.voiceMailDetailUrgentIndicator)

        // Every observer is tied to viewLifecycleOwner, so callbacks stop when the view is
        // destroyed and never touch released views.
        viewModel.loadingEvent.observe(viewLifecycleOwner,
            Observer(progressIndicator::handleLoadingEvent))

        // Only error and info events are handled; any other ViewEvent is ignored here.
        viewModel.viewEvent.observe(viewLifecycleOwner) { viewEvent ->
            when (viewEvent) {
                is ViewEvent.Error -> onError(viewEvent)
                is ViewEvent.Info -> showInfo(viewEvent.message)
                else -> Unit
            }
        }

        viewModel.onAddTagToMessage.observe(viewLifecycleOwner,
            Observer { onAddTagToMessages(it) })

        viewModel.onAddTagToMessagesError.observe(viewLifecycleOwner,
            Observer { onAddTagToMessagesError(it) })

        viewModel.onRemoveTagFromMessage.observe(viewLifecycleOwner,
            Observer { onRemoveTagFromMessage(it) })

        viewModel.onSuggestTags.observe(viewLifecycleOwner,
            Observer { onSuggestTags(it) })

        viewModel.onAllRecipients.observe(viewLifecycleOwner,
            Observer { onAllRecipients(it) })

        viewModel.getOnShowMenu().observe(viewLifecycleOwner,
            Observer { showMenu(it) })

        viewModel.getOnFragmentData().observe(viewLifecycleOwner,
            Observer { populateViews(it) })

        viewModel.onMessageIsConfidential.observe(viewLifecycleOwner,
            Observer { onMessageIsConfidential(it) })

        viewModel.onMessageIsConfidentialAndNoTitle.observe(viewLifecycleOwner,
            Observer { onMessageIsConfidentialAndNoTitle(it) })

        viewModel.onMessageIsConfidentialAndUrgent.observe(viewLifecycleOwner,
            Observer { onMessageIsConfidentialAndUrgent(it) })

        viewModel.onDataExpiresLegacy.observe(viewLifecycleOwner,
            Observer { onDataExpiresLegacy(it) })

        activityViewModel.onPageChanged.observe(viewLifecycleOwner,
            Observer { onPageChanged(it) })

        // A fresh list is created before the adapter so that the adapter and onSuggestTags share
        // the same instance.
        suggestions = arrayListOf()
        editTags.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.None)
        // The tag field starts out unfocusable. editTags() and onMessageTags switch focus back on.
        editTags.setFocusable(false)
        editTags.setFocusableInTouchMode(false)

        editTags.setAdapter(object : KateFilteredAdapter<String>(
            requireContext(), android.R.layout.simple_list_item_1, suggestions
        ) {
            // If the field holds text other than ",, " sequences, a mask starting with '#' is
            // matched against the whole suggestion, and any other mask against the suggestion
            // without its first character. For example, with suggestion "#work", both "wo" and
            // "#wo" keep it. With an empty field, every suggestion not already used is kept.
            override fun keepObject(obj: String, mask: String): Boolean {
                val smask = mask.lowercase(Locale.getDefault())

                if (editTags.text.toString().replace(",, ", "").length > 0) {
                    if (smask[0] == '#') {
                        return if (alreadyUsed(obj) || !obj.lowercase(Locale.getDefault())
                                .startsWith(smask.lowercase(Locale.getDefault()))
                        ) {
                            false
                        } else {
                            true
                        }
                    } else {
                        return if (alreadyUsed(obj) || !obj.substring(1).lowercase(Locale.getDefault())
                                .startsWith(smask.lowercase(Locale.getDefault()))
                        ) {
                            // Ignore the first character when matching
                            false
                        } else {
                            true
                        }
                    }
                } else {
                    return if (alreadyUsed(obj)) {
                        false
                    } else {
                        true
                    }
                }
            }

            // Compares against the current tokens, so a tag already on the message is never
            // offered again.
            private fun alreadyUsed(str: String): Boolean {
                return editTags.objects.contains(str)
            }
        })

        editTags.setDropDownBackgroundResource(R.color.webley_dialog)
        // Threshold 0 lets the drop-down open before anything is typed, which onSuggestTags relies
        // on to show all suggestions.
        editTags.allowDuplicates(false)
        editTags.performBestGuess(false)
        editTags.setThreshold(0)

        // Gaining focus attaches the token listener and requests every suggestion with an empty
        // prefix. Losing focus while uncommitted text remains keeps that text, through
        // dontClearUncommittedText, and asks the user what to do. Otherwise it detaches the
        // listener, so later token changes send no commands, and hides the keyboard.
        editTags.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    editTags.setTokenListener(this@VoiceMailDetailsFragment)
                    viewModel.getSuggestTagsCommand("")
                    Helper.trackClick("tags.edit")
                } else {
                    if (editTags.lengthOfTextWithoutTokens > 0
                        && editTags.isNotCollapsed
                    ) {
                        editTags.dontClearUncommittedText = true
                        val uncommittedText =
                            editTags.uncommittedText
                        showTagIsNotCommittedWarning(uncommittedText)
                    } else {
                        editTags.setTokenListener(null)
                        val imm = inputMethodManager
                        imm.hideSoftInputFromWindow(this@VoiceMailDetailsFragment.view?.rootView?.windowToken, 0)
                    }
                }
                (v as TextView).setHint(if (hasFocus) R.string.empty_string else R.string.edit_tags_hint)
            }

        editTags.setOnClickListener { editTags() }

        // Appending four spaces to a focused, empty field makes editTagsTextWatcher see a
        // four-space insertion and delete it again, so the field ends up empty after a real text
        // change. Returning false leaves normal touch handling in place.
        editTags.setOnTouchListener(View.OnTouchListener { v, event ->
            // Show all tags if on focus
            if (v.hasFocus() && editTags.text.toString().replace(",, ", "").length == 0) {
                editTags.append("    ")
            }
            // Don't consume the touch event, some default actions will still being performed.
            false // Do not consume event
        })

        // The listener is attached here as well as on focus, so tokens added before the first
        // focus change still reach onTokenAdded.
        editTags.setTokenListener(this)

        // Regaining focus re-applies the last stored selection after a delay, because the window
        // resizing for the keyboard can move the cursor.
        editNote.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                mNoteInEdit = false
            } else {
                restoreSelectionStateAfterAdjustResizeJumping()
            }
        }

        editNote.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Posted so the selection is read after the EditText has handled this touch and
                // moved its cursor.
                editNote.post {
                    viewModel.lastEditNoteSelection = Pair(
                        editNote.selectionStart,
                        editNote.getSelectionEnd()
                    )
                }
                if (editNote.hasFocus()) {
                    val imm = inputMethodManager
                    if (imm.isActive(editNote)) {
                        restoreSelectionStateAfterAdjustResizeJumping()
                    }
                }
            }
            // Returning false lets the EditText handle the touch as usual.
            false
        }

        editTags.addTextChangedListener(editTagsTextWatcher)

        // Recipients are not requested when the parent extra names the tagged-voicemails screen,
        // so reply-all stays in its layout state there.
        if ("TaggedVoiceMailsActivity" != requireActivity().intent.getStringExtra("parent")) {
            viewModel.getAllRecipientsCommand(this.vm_id!!)
        }

        // The answer arrives through getOnFragmentData and is handled by populateViews.
        viewModel.getFragmentDataCommand(arguments)
    }

    /**
     * The dialog can't be cancelled. The negative button, labelled commit, turns the pending text
     * into a token and sets removeTokenListener so the listener is detached after that token is
     * handled. The positive button, labelled discard, detaches the listener first, so removing the
     * text sends no tag command.
     */
    fun showTagIsNotCommittedWarning(uncommittedTag: String) {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(requireActivity())
        builder.setMessage(R.string.are_you_sure_you_want_to_discard_tag)
            .setCancelable(false)
            .setNegativeButton(
                getString(R.string.commit),
                DialogInterface.OnClickListener { dialog, id ->
                    editTags.removeUncommittedText()
                    editTags.addObject(uncommittedTag)
                    removeTokenListener = true
                })
            .setPositiveButton(
                getString(R.string.discard),
                DialogInterface.OnClickListener { dialog, id ->
                    editTags.setTokenListener(null)
                    editTags.removeUncommittedText()
                })
        builder.create().show()
    }

    /**
     * The popup is anchored to the add icon. Its note item says "Edit" or "Add" depending on
     * whether a non-empty note exists, and the save-image item appears only when the message has a
     * photo URL.
     */
    private fun showMenu(messageMetadata: MessageMetadata) {
        val popup = PopupMenu(requireContext(), iv_add_tags_notes)
        val menu = popup.menu
        menu.add(
            0,
            ADD_NOTE,
            0,
            if (messageMetadata.note != null && messageMetadata.note!!.isNotEmpty()) "Edit a note" else "Add a note"
        )
        menu.add(0, ADD_TAGS, 0, "Add tags")
        if (messageMetadata.photo_url != null) {
            menu.add(0, SAVE_IMAGE, 0, "Save image")
        }
        popup.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener() {
            var result = true
            // Be Careful: item.getItemId() return the same value than we made (1 and 2)

            when (it.itemId) {
                ADD_NOTE -> editNote()
                ADD_TAGS -> editTags()
                // On API 28 (P) and lower, the write-storage permission is requested first and the
                // save happens in onRequestPermissionsResult. On newer versions the save is
                // requested directly.
                SAVE_IMAGE ->
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            REQUEST_PERMISSION
                        )
                    } else {
                        viewModel.saveMessageImageToSharedCommand(vm_id!!)
                    }
                else -> result = false
            }
            // True tells the popup the click was handled; unknown item ids give false.
            result
        })

        popup.show()
    }

    private fun onMessageIsConfidentialAndUrgent(urgent: Boolean) {
        voiceMailDetailUrgentIndicator.isVisible = true
    }

    /**
     * The 500 ms delay lets the keyboard-driven resize finish before focus and selection are
     * re-applied. setSelection throws when the stored range exceeds the current text length, for
     * example after the text was shortened, and that exception is swallowed here.
     */
    private fun restoreSelectionStateAfterAdjustResizeJumping() {
        val timeInMillis = 500L
        editNote.postDelayed({
            editNote.requestFocus()
            try {
                editNote.setSelection(
                    viewModel.lastEditNoteSelection.first.toInt(),
                    viewModel.lastEditNoteSelection.second.toInt()
                )
            } catch (e: Exception) {
                // You never know what the code can throw...
            }
        }, timeInMillis)
    }

    /**
     * The expiry text is written into the received-date view.
     */
    private fun onDataExpiresLegacy(expiresDate: String) {
        received_date.setText(expiresDate)
    }

    /**
     * getSave() is true while the note has edits that differ from old_note. In that case the
     * incoming note is not written over the edits. With no host activity this counts as no unsaved
     * edits.
     */
    private fun onPageChanged(messageMetadata: MessageMetadata) {
        visible = messageMetadata.uniqueId == this.vm_id
        if (visible &&
            !(voiceMailDetailsActivity?.getSave() ?: false)
        ) {
            // Don't overwrite a note that has unsaved edits
            editNote.setText(messageMetadata.note)
        }
    }

    /**
     * Reply-all is shown only for more than one recipient, with display names joined by ", ". With
     * zero or one recipient the view keeps its layout visibility.
     */
    private fun onAllRecipients(recipientsForMessageItems: List<RecipientsForMessageItem>) {
        if (recipientsForMessageItems.size > 1) {
            voiceMailDetailReplyAll.visibility = View.VISIBLE
            voiceMailDetailReplyAllNames.text = recipientsForMessageItems.joinToString {
                "${it.displayName}"
            }
        }
    }

    /**
     * A confidential message hides forward, the add menu and the flag icon, shows the confidential
     * label and tints the reply-all icon.
     */
    private fun onMessageIsConfidential(result: Boolean) {
        voiceMailDetailForwardAllButton.visibility = View.INVISIBLE
        iv_add_tags_notes.visibility = View.INVISIBLE
        new_or_urgent.visibility = View.INVISIBLE
        iv_add_tags_notes.visibility = View.GONE
        confidentialIndicator.isVisible = true
        voiceMailDetailReplyAllButton
            .imageTintList = ColorStateList
            .valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.confidential_454545
                )
            )

    }

    private fun onMessageIsConfidentialAndNoTitle(expirationDate: String) {
        confidentialExpirationTimer.isVisible = true
        confidentialExpirationTimer.text = expirationDate
    }

    /**
     * A LegacyRestError cause is handed to processFinish(BackgroundData), the same path as other
     * background results. Any other error is shown in a dialog using its localized message or the
     * "unknown" string.
     */
    private fun onError(error: ViewEvent.Error) {
        if (error.exception.cause is LegacyRestError) {
            processFinish((error.exception.cause as LegacyRestError).backgroundData)
        } else {
            val errorMessage = error.exception.localizedMessage ?: getString(R.string.unknown)
            showErrorDialog(errorMessage)
        }
    }

    private fun showErrorDialog(errorMessage: String) {
        with(AlertDialog.Builder(context)) {
            setTitle(R.string.error)
            setMessage(errorMessage)
            setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            })
            create()
        }.show()
    }

    /**
     * The button text size is set in the show listener because getButton returns null until the
     * dialog has been shown.
     */
    private fun createSpecCharWarning() {
        val builder = AlertDialog.Builder(activity)
        val warning = TextView(activity).apply {
            setText(R.string.tags_special_char_warning)
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            val pad = Helper.pxFromDP(15)
            setPadding(pad, pad, pad, pad)
        }
        builder.setView(warning).setCancelable(false)
            .setNegativeButton("Ok", null)

        specialCharWarning = builder.create()
        specialCharWarning!!.setOnShowListener {
            specialCharWarning!!.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }
    }

    /**
     * beforeTextChanged records where the change starts and how many characters are inserted
     * (after). afterTextChanged decides from those values whether to undo the change.
     */
    private val editTagsTextWatcher = object : TextWatcher {
        var start = 0
        var before: Int = 0
        var after: Int = 0
        var orig: CharSequence? = null
        var replaced: CharSequence? = null

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            this.start = start
            this.before = count
            this.after = after
            orig = s
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            // Two cases are handled here:
            // 1. A typed character that is not allowed is removed and a warning is shown
            // 2. An inserted four-space padding is removed again
            replaced = s.toString()
            // A single-character insertion is checked through the last character of the whole
            // text. If it fails, that last character is deleted and the warning is shown.
            if (after == 1) {
                if (!isLastCharAllowed(s.toString())) {
                    s.delete(s.length - 1, s.length)

                    if (specialCharWarning == null) {
                        createSpecCharWarning()
                    }
                    specialCharWarning!!.show()
                }
            } else if (after == 4) {
                if (s.subSequence(start, start + after).toString() == "    ") {
                    s.delete(start, start + after)
                }
            }
        }
    }

    private fun isLastCharAllowed(s: String): Boolean {
        return isCharAllowed(s.get(s.length - 1))
    }

    /**
     * Only letters, digits, ',', ';' and '#' pass. Typing a space or '-' in the tag field is
     * removed and triggers the warning.
     */
    private fun isCharAllowed(c: Char): Boolean {
        return (Character.isLetterOrDigit(c) || ',' == c || ';' == c || '#' == c)
    }

    fun getVMID(): String? {
        return vm_id
    }

    /**
     * Returns null before the view exists or after it is destroyed.
     */
    fun getContactText(): String? {
        val view = view ?: return null
        val contactText = view.findViewById<TextView>(R.id.contact_text)
        return contactText.text.toString()
    }

    /**
     * URGENT marks the message both urgent and new and shows the icon activated. UNPLAYED shows it
     * not activated. PLAYED hides it and clears is_new. Any other flag hides the icon and clears
     * is_urgent, leaving is_new unchanged.
     */
    fun showFlagIndicator(state: VoiceMailFlag) {
        val view = view ?: return
        val new_or_urgent = view.findViewById<ImageView>(R.id.new_or_urgent)
        if (state == VoiceMailFlag.URGENT) {
            this.is_urgent = true
            this.is_new = true
            new_or_urgent.isActivated = true
            new_or_urgent.isVisible = true
        } else {
            this.is_urgent = false
            new_or_urgent.visibility = View.INVISIBLE
            if (state == VoiceMailFlag.UNPLAYED) {
                this.is_new = true
                new_or_urgent.isActivated = false
                new_or_urgent.isVisible = true
            } else if (state == VoiceMailFlag.PLAYED) {
                this.is_new = false
                new_or_urgent.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Focus is enabled at once, and the field is focused 100 ms later with the keyboard forced
     * open. Gaining focus triggers the focus listener, which loads suggestions.
     */
    private fun editTags() {
        mNoteInEdit = false
        editTags.isVisible = true
        editTags.isFocusable = true
        editTags.isFocusableInTouchMode = true
        val timeInMillis = 100L
        editTags.postDelayed({
            editNote.clearFocus()
            editTags.isVisible = true
            icntags.isVisible = true
            editTags.requestFocus()
            val imm = inputMethodManager
            imm.showSoftInput(editTags, InputMethodManager.SHOW_FORCED)
        }, timeInMillis)
    }

    /**
     * Tag focus is turned off so the tag field can't take focus from the note. The keyboard opens
     * after 300 ms and the cursor moves to the end of any text after 500 ms.
     */
    private fun editNote() {
        if (!mNoteInEdit) {
            mNoteInEdit = true

            // Disable edit tag
            editTags.isFocusable = false
            editTags.isFocusableInTouchMode = false
            editNote.isVisible = true
            editNote.requestFocusFromTouch()

            // Focus on edittext and open keyboard
            val timeMIlMs = 300L
            editNote.postDelayed(Runnable {
                val imm = inputMethodManager
                imm.showSoftInput(editNote, InputMethodManager.SHOW_FORCED)
            }, timeMIlMs)
            // Put the cursor at the end of the text
            val timeMsl = 500L
            editNote.postDelayed(Runnable {
                if (editNote.length() > 0) {
                    editNote.setSelection(editNote.length())
                }
            }, timeMsl)
        }
    }

    private val inputMethodManager: InputMethodManager
        get() = requireActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun isNew(): Boolean {
        return is_new
    }

    fun isUrgent(): Boolean {
        return is_urgent
    }

    /**
     * Returns "" when there is no view, otherwise the text currently in the note field.
     */
    fun getNote(): String {
        val view = view ?: return ""
        val editNote = view.findViewById<EditText>(R.id.editNote)
        return editNote.text.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both the id and the note fall back to "".
        vm_id = if (arguments != null) requireArguments().getString("vm_id") else ""
        KateLogger.debug(log, LCAT, "oncreate set vmid as : $vm_id")
        note = if (arguments != null) requireArguments().getString("note") else ""
        old_note = note

        // The callback is bound to this fragment's lifecycle. While uncommitted tag text remains,
        // back only shows the warning and is consumed. Otherwise the callback disables itself
        // before calling the activity's onBackPressed, so the dispatcher passes the press on
        // instead of re-entering here. isEnabled is not set back to true anywhere in this class.
        cancelConfirmDialogOnBackPressed = requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (editTags.lengthOfTextWithoutTokens > 0 && editTags.isNotCollapsed) {
                val uncommittedText = editTags.uncommittedText
                showTagIsNotCommittedWarning(uncommittedText)
            } else {
                isEnabled = false
                // Hide keyboard
                val imm = inputMethodManager
                imm.hideSoftInputFromWindow(this@VoiceMailDetailsFragment.activity?.currentFocus?.windowToken, 0)
                requireActivity().onBackPressed()
            }
        }
    }

    private lateinit var cancelConfirmDialogOnBackPressed: OnBackPressedCallback
    /**
     * Metadata is null when the message can't be found. The activity is then told through
     * onNoItem, and if no detail activity is attached nothing happens.
     */
    private fun populateViews(data: Pair<MessageMetadata?, List<TagMessageIds>>) {
        val messageMetadata: MessageMetadata? = data.first
        val tagMessageIdsList: List<TagMessageIds> = data.second
        if (messageMetadata == null) {
            val activity = voiceMailDetailsActivity ?: return
            activity.onNoItem()
            return
        } else {
            onMessageTags(tagMessageIdsList)
        }
        populateViewsFinish(messageMetadata)
    }

    private fun populateViewsFinish(messageMetadata: MessageMetadata) {
        // The tag field and its icon are revealed only for non-confidential messages.
        if (!editTags.isVisible && !messageMetadata.confidential) {
            editTags.isVisible = true
            icntags.isVisible = true
        }
        // The view model decides which confidential events to fire. Those events reach
        // onMessageIsConfidential and the related handlers registered in onViewCreated.
        viewModel.setUpElementsIfConfidentialMessageCommand(messageMetadata)

        voiceMailDetailReplyAllButton.setOnClickListener {
            activityViewModel.replyAllCommand(messageMetadata)
        }
        voiceMailDetailForwardAllButton.setOnClickListener {
            activityViewModel.forwardAllCommand(messageMetadata)
        }

        // Retrieve list of custom tags
        getFavorites("custom_tag")

        val largeVoiceMailActivity = activity as VoiceMailDetailsActivity?
        // Get correct contact
        addDetailsForPossibleException("populateViewsFinish largeVoiceMailActivity.contacts is not null: ${largeVoiceMailActivity!!.contacts != null}")
        val current = messageMetadata.getCurrent(largeVoiceMailActivity.contacts!!)
        // The view may already be gone when the data arrives; in that case the rest is skipped.
        val view = view ?: return

        // Set up all the views
        val title = view.findViewById<TextView>(R.id.phone_number)
        val contact_text = view.findViewById<TextView>(R.id.contact_text)
        val contact_image = view.findViewById<ImageView>(R.id.contact_image)
        val vmPhotoLargeView = view.findViewById<ImageView>(R.id.vmPhotoLargeView)

        // A null or empty photo URL hides the image. Otherwise loading waits for a post, so the
        // view has been measured, and for the resumed state. resize(width, 0) lets Picasso scale
        // the height to keep the aspect ratio.
        vmPhotoLargeView?.let { imageView ->
            val photoUrl = messageMetadata.photo_url
            if (photoUrl == null || photoUrl.length <= 0) {
                // No image for this message, hide the view
                imageView.isGone = true
            } else {
                imageView.isVisible = true
                imageView.post {
                    lifecycleScope.launchWhenResumed {
                        // Load the message image scaled to the width of the view
                        val photoSize = getPhotoSize(imageView)
                        Picasso.with(activity).load(messageMetadata.photo_url)
                            .resize(photoSize, 0)
                            .into(imageView)
                    }
                }
            }
        }

        // With no note on a confidential message, the photo is constrained to sit below the
        // expiration timer instead.
        val noteText = messageMetadata.note
        if (noteText == null || messageMetadata.note == "") {
            if (messageMetadata.confidential) {
                val constraintLayout = this.vmPhotoLargeView.layoutParams as ConstraintLayout.LayoutParams
                constraintLayout.topToBottom = confidentialExpirationTimer.id
                this.vmPhotoLargeView.setLayoutParams(constraintLayout)
            }
        } else {
            editNote.setVisibility(View.VISIBLE)
        }

        // Set up the note
        KateLogger.debug(log, LCAT, "onpopulate finish set vmid as : $vm_id")
        KateLogger.debug(log, LCAT, "           katevm has vmid as : " + messageMetadata.uniqueId)
        // The baseline and the text are set before the watcher is added, so loading the note
        // doesn't mark it as unsaved.
        old_note = messageMetadata.note
        editNote.setText(old_note)
        note = getNote()
        editNote.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Web URLs are re-linked on every edit. The activity's save flag is true exactly when
            // the text differs from old_note.
            override fun afterTextChanged(s: Editable) {
                Linkify.addLinks(s, Linkify.WEB_URLS)
                if (s.toString() == old_note) {
                    voiceMailDetailsActivity?.setSave(false)
                } else {
                    voiceMailDetailsActivity?.setSave(true)
                }
            }
        })
        editNote.setMovementMethod(LinkMovementMethod.getInstance())
        iv_add_tags_notes.setOnClickListener {
            viewModel.showMenuCommand(vm_id!!)
        }

        // Set up the title and contact name
        val contactText = messageMetadata.getContactText(current)
        contact_text.setText(contactText)
        val ResourceGetter: Resources = resources
        // getDimension returns pixels and setTextSize(float) takes sp, so dividing by
        // scaledDensity converts. For example, 24 px at scaledDensity 2.0 gives 12 sp.
        if (contactText == getResources().getString(R.string.no_contact_hint)) {
            contact_text.setTextSize(ResourceGetter.getDimension(R.dimen.ContactTextSizeSmallDetailView) / ResourceGetter.getDisplayMetrics().scaledDensity)
        } else {
            contact_text.setTextSize(ResourceGetter.getDimension(R.dimen.ContactTextSizeNormalDetailView) / ResourceGetter.getDisplayMetrics().scaledDensity)
        }


        // The add-contact screen is started from the activity with request code 12, so its result
        // goes to the activity rather than this fragment.
        if (messageMetadata.hasContactImageListener(current)) {
            // Permits to create a contact manually if the current user does not exist
            contact_image.setOnClickListener(object : KateOnClickListener() {
                override fun onClick(v: View) {
                    super.onClick(v)
                    Helper.trackClick("voicemail_details.add_contact.count")
                    Helper.trackClick("contacts.add_new.count")
                    val intent_create_contact = Intent(this@VoiceMailDetailsFragment.context, CreateContactActivity::class.java)
                    messageMetadata.getAddContactExtra(intent_create_contact)
                    intent_create_contact.putExtra("task", "from_large_vm")
                    intent_create_contact.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    requireActivity().startActivityForResult(intent_create_contact, 12)
                }
            })
        }

        title.text = messageMetadata.getSource(current)
        title.setOnClickListener(View.OnClickListener {
            showFullListOfRecipients(messageMetadata)
        })

        // If the vm has been recalled, display the icon indicating a recalled message
        if (messageMetadata.recalled) {
            contact_image.setImageResource(R.drawable.svg_message_is_recalled)
            contact_text.text = ""
        } else {
            // If contact is not set, try to show a recipient photo
            if (messageMetadata.contact == null) {
                tryDisplayRecipientPhoto(messageMetadata)
            } else if (!messageMetadata.contact.photo_url.isNullOrEmpty()) {
                // Set up the contact photo if not empty
                Picasso.with(activity).load(messageMetadata.contact.photo_url)
                        .transform(CropCircleTransformation())
                        .centerCrop()
                        .resize(getDimension(R.dimen.dp43), getDimension(R.dimen.dp43))
                        .into(contact_image)
                contact_text.text = ""
            } else {
                if (messageMetadata.isContactImageGrey(current)) {
                    contact_image.setImageResource(R.color.webley_transparent)
                }
            }
        }

        // expiration_timestamp is multiplied by 1000 to compare in milliseconds against the clock.
        // Three days is 259,200,000 ms, so an expiry 4 days away gives true and one 2 days away
        // gives false.
        val lastFolder: String = Helper.getSetting(context, resources.getString(R.string.kate_last_folder), "")
        if (lastFolder == "saved" || lastFolder == "deleted") {
            movableToInbox = (((messageMetadata.expiration_timestamp * 1000) - System.currentTimeMillis()) >= 3 * 24 * 60 * 60 * 1000)
        }

        // Flag state is shown only for non-confidential messages; confidential ones keep the icon
        // hidden.
        if (!messageMetadata.confidential) {
            showFlagIndicator(messageMetadata.getFlag())
        }

        // The "view_or_tag" extra, or "" when absent, goes with the metadata. The resulting text
        // comes back through onDataExpiresLegacy or the confidential handlers.
        viewModel.getDataExpiresCommand(messageMetadata, activity?.intent?.getStringExtra("view_or_tag") ?: "")
    }

    private fun getPhotoSize(vmPhoto: ImageView): Int {
        val width = vmPhoto.width
        // Before layout the width is 0, so a fixed dp380 size is used instead.
        return if (width <= 0) getDimension(R.dimen.dp380) else width
    }

    private fun tryDisplayRecipientPhoto(messageMetadata: MessageMetadata) {
        val relevantRecipient = messageMetadata.getRelevantRecipient()
        // Nothing changes unless a relevant recipient exists and has a photo.
        if (relevantRecipient != null && relevantRecipient.hasPhoto()) {
            Picasso.with(activity).load(relevantRecipient.photo_url)
                .transform(CropCircleTransformation())
                .centerCrop()
                .resize(getDimension(R.dimen.dp43), getDimension(R.dimen.dp43))
                .into(contact_image)

            view?.findViewById<TextView>(R.id.contact_text)?.text = ""
        }
    }

    private fun showFullListOfRecipients(messageMetadata: MessageMetadata) {
        // Without a recipients list, the title click does nothing.
        messageMetadata.recipients?.let {
            val intent = Intent(requireContext(), RecipientsActivity::class.java).apply {
                putParcelableArrayListExtra("RECIPIENTS_ARGUMENT_KEY", ArrayList(it))
            }
            startActivity(intent)
        }
    }

    /**
     * Called on the main path before populateViewsFinish. System tags are skipped. The field stays
     * editable only outside the sent view and while it holds at most TAG_LIMIT tokens; otherwise
     * it is made unfocusable and its hint is cleared.
     */
    private fun onMessageTags(list: List<TagMessageIds>) {
        KateLogger.debug(log, LCAT, "Frag (" + vm_id + ") got message tags")
        editTags.clear()

        val collection = arrayListOf<String>()
        for(i in list) {
            // System tags such as ImportantToMe are not personal tags, so they stay out of the field.
            if (i.system_tag) continue
            editTags.addObject(i.name)
            if (i.curated == false) {
                curatedsuggestions.add(i.name)
            }
            collection.add(i.name)
        }
        tagslist = ArrayList(collection)
        KateLogger.debug(log, LCAT, "Frag (" + vm_id + ") Cleared tagslist")
        KateLogger.debug(log, LCAT, "Frag (" + vm_id + ") Cleared editTags")
        if (!from_sent && editTags.objects.size <= TAG_LIMIT) {
            editTags.isFocusable = true
        } else {
            editTags.isFocusable = false
            editTags.setHint("")
        }
    }

    /**
     * Runs only after the add succeeded, so the tag is stored as a favourite, counted as present
     * and no longer offered as a suggestion.
     */
    private fun onAddTagToMessages(params: AddTagToMessage.Params) {
        val (_, tag, type) = params
        updateFavorites(tag, type)
        KateLogger.debug(log, LCAT, "Tag $tag Added")
        tagslist.add(tag)
        suggestions.remove(tag)
    }

    /**
     * The failed token is taken out of the field. Because a failed tag never enters tagslist, the
     * resulting onTokenRemoved sends no remove command.
     */
    fun onAddTagToMessagesError(tag: String) {
        if (editTags.objects.contains(tag)) {
            editTags.removeObject(tag)
        }
    }

    /**
     * A removed tag becomes a suggestion again, added at most once.
     */
    fun onRemoveTagFromMessage(params: RemoveTagFromMessage.Params) {
        val (_, tag) = params

        KateLogger.debug(log, LCAT, "Tag $tag Removed")
        tagslist.remove(tag)
        if (!suggestions.contains(tag)) {
            suggestions.add(tag)
        }
    }

    /**
     * The suggestions are rebuilt without tags already in the field, favourites are put first, and
     * the adapter is refreshed. An empty field gets the four-space insertion that the watcher
     * removes again; otherwise the drop-down is opened.
     */
    private fun onSuggestTags(list: List<Tag>) {
        suggestions.clear()
        for(tag in list) {
            val (tagName, curated) = tag
            val alreadySet = editTags.objects.contains(tagName)
            if (!alreadySet && !curated) {
                curatedsuggestions.add(tagName)
            }
            if (!alreadySet) {
                suggestions.add(tagName)
            }
        }
        sortSuggestions()
        (editTags.adapter as KateFilteredAdapter<*>).notifyDataSetChanged()
        if (editTags.text.toString().replace(",, ", "").length == 0) {
            editTags.append("    ")
        } else {
            editTags.showDropDown()
        }
    }

    /**
     * Holds the favourite custom tags once processFinish has loaded them; sortSuggestions reads
     * it.
     */
    var favorites: Favorites? = Favorites()

    // Retrieve FAVORITE values set in database
    fun getFavorites(type: String?) {
        // The flag is cleared first, so sortSuggestions ignores stale favourites until the new
        // result arrives in processFinish.
        favorites!!.clearFlags()
        com.garmelix.katemobile.sqlite.getFavorites().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this, type)
    }

    // Save FAVORITE in database
    private fun updateFavorites(tag: String, type: String) {
        // The tag type "user" is stored under "custom_tag", the same type getFavorites reads.
        com.garmelix.katemobile.sqlite.updateFavorites().executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR, this, tag,
            if (type == "user") "custom_tag" else type
        )
    }

    // Retrieve favorite custom tag from database
    override fun processFinish(result: MutableList<String>?) {
        // The first element names the result type, and only "custom_tag" is handled. Example:
        // ["custom_tag", "work", "home"] replaces customtags with [work, home] and sets the loaded
        // flag. A null or empty result changes nothing.
        if (result != null && !result.isEmpty()) { // If the result it not null or empty
            if (favorites == null) {
                favorites = Favorites()
            }
            if (favorites!!.customtags == null) {
                favorites!!.customtags = ArrayList()
            }

            if ("custom_tag" == result[0]) {  // If we got custom tag from database (first index of result)
                result.removeAt(0)
                favorites!!.customtags!!.clear()
                favorites!!.customtags!!.addAll(result) // Add values to the list
                favorites!!.gotFavoriteCustomTags = true // set flag as true
            }
        }
    }

    /**
     * A failed audio task also shows a short toast. The shared error handler runs only while the
     * activity exists and is not finishing. A failed tag load leaves the tag field uneditable.
     */
    fun processFinish(result: BackgroundData) {
        if (result.hasError()) {
            if (result.getTask() == HttpTasks.GetAudio.alias) {
                Toast.makeText(activity, getString(R.string.message_is_broken), Toast.LENGTH_SHORT).show()
            }
            if (activity!= null && !requireActivity().isFinishing) {
                ActivityHelper.handleAsyncTaskError(activity, LCAT, log, result)
            }
            if (result.task == "getMessageTags") {
                // Tags could not be loaded, so tag editing is disabled
                editTags.isFocusable = false
                editTags.hint = ""
            }
        }
    }

    /**
     * Favourites present in the suggestions move to the front in favourite order, and the rest
     * follow in their old order. Example: suggestions [a, b, c] with favourites [c, x, a] become
     * [c, a, b]. Without loaded favourites, or with no overlap, the list is unchanged.
     */
    private fun sortSuggestions() {
        val sortedSuggestion: MutableList<String> = arrayListOf()
        if (favorites == null) { // There is no favorite
            return
        }
        if (!favorites!!.gotFavorites()) { // if database does not have any favorites saved in the database
            return
        }
        for (tag in favorites!!.customtags!!) {
            if (suggestions.contains(tag)) { // Exploring the favorite tag list, we try to extract all tags that are present in suggestions
                sortedSuggestion.add(tag)
                suggestions.remove(tag)
            }
        }
        if (sortedSuggestion.isEmpty()) { // If tag suggested does not have any favorite, we do not do anything
            return
        }
        if (suggestions.size > 0) { // If suggestions still have some value
            sortedSuggestion.addAll(suggestions)
            suggestions.clear()
        }
        suggestions.addAll(sortedSuggestion)
    }

    override fun onPause() {
        super.onPause()
        KateLogger.debug(log, LCAT, "Fragment ($vm_id) pausing...")
    }

    override fun onStop() {
        KateLogger.debug(log, "$LCAT" + "_onSomething", "Stop")
        super.onStop()
    }

    override fun onResume() {
        // After a contact was created elsewhere, a title matching "contact_info" ignoring case
        // loses its add-contact click and touch handlers and shows the new contact text.
        if (requireActivity().intent.hasExtra("need_refresh")) {
            val view = view
            if (view != null) {
                val title = view.findViewById<TextView>(R.id.phone_number)
                if (title.text.toString()
                        .equals(
                            requireActivity().intent.getStringExtra("contact_info"),
                            ignoreCase = true
                        )
                ) {
                    view.findViewById<View>(R.id.contact_image).setOnClickListener(null)
                    requireView().findViewById<View>(R.id.contact_image)
                        .setOnTouchListener(null)
                    val contact_text = view.findViewById<TextView>(R.id.contact_text)
                    contact_text.text = requireActivity().intent.getStringExtra("contact_text")
                }
            }
        }
        // Any "view_or_tag" value containing "sent", in any case, marks the message as coming from
        // the sent view.
        from_sent = requireActivity().intent.getStringExtra("view_or_tag")
            ?.lowercase(Locale.getDefault())?.contains("sent") ?: false
        editNote.clearFocus()
        editTags.clearFocus()
        super.onResume()
    }

    /**
     * Also makes the tag field unfocusable, so only editTags() or onMessageTags can enable it
     * again.
     */
    fun clearFocus() {
        editNote.clearFocus()
        editTags.clearFocus()
        editTags.isFocusable = false
        editTags.isFocusableInTouchMode = false
    }

    override fun onTokenAdded(token: String) {
        if (removeTokenListener) {
            removeTokenListener = false
            editTags.setTokenListener(null)
        }
        if (!tagslist.contains(token)) {
            // The field is checked with the new token counted. With TAG_LIMIT 10, an eleventh
            // token is removed again while the listener is detached, so its removal sends no
            // command.
            if (editTags.objects!!.size > TAG_LIMIT) {
                editTags.setTokenListener(null)
                editTags.removeObject(token)
                editTags.setTokenListener(this)
                Toast.makeText(activity, "You cannot put more than $TAG_LIMIT tags on a message", Toast.LENGTH_SHORT).show()
                Helper.trackClick("tags.limit_reached")
            } else {
                KateLogger.debug(log, LCAT, "Frag ($vm_id) Calling add tag")

                // The three tracking events tell apart a curated suggestion, another suggestion
                // and newly typed text.
                if (curatedsuggestions.contains(token)) { // Token from curated strategy
                    Helper.trackClick("tags.add_curated")
                } else if (suggestions.contains(token)) {
                    Helper.trackClick("tags.add_suggested")
                } else {
                    Helper.trackClick("tags.add_new")
                }

                viewModel.addTagToMessageCommand(this.vm_id!!, token)

                // The count for this message starts at 1 and rises by one for each added tag.
                val tagsAdded = kate.tagsAdded
                tagsAdded[vm_id] = if (kate.tagsAdded.containsKey(vm_id)) {
                    kate.tagsAdded[vm_id]!! + 1
                } else {
                    1
                }
            }
        }
    }

    override fun onTokenRemoved(token: String) {
        // Only tags known to be stored produce a remove command and increment the per-message
        // removal count.
        if (tagslist.contains(token)) {
            KateLogger.debug(log, LCAT, "Frag ($vm_id) Calling remove tag")

            viewModel.removeTagFromMessageCommand(vm_id!!, token)
            val tagsRemoved = kate.tagsRemoved
            tagsRemoved[vm_id] =
                if (kate.tagsRemoved.containsKey(vm_id)) kate.tagsRemoved[vm_id]!! + 1 else 1
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_PERMISSION -> {
                // The save runs only when exactly one permission was asked for and granted;
                // anything else shows a toast.
                if (permissions.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    viewModel.saveMessageImageToSharedCommand(vm_id!!)
                } else {
                    Toast.makeText(activity, "You can't save image", Toast.LENGTH_LONG).show()
                }
                return
            }
        }
    }

    /**
     * Caches favourite custom tags. gotFavoriteCustomTags becomes true only after processFinish
     * fills customtags and is cleared again by getFavorites.
     */
    class Favorites {
        var customtags: MutableList<String>? = null
        var gotFavoriteCustomTags: Boolean = false

        fun gotFavorites(): Boolean {
            return gotFavoriteCustomTags
        }

        fun clearFlags() {
            this.gotFavoriteCustomTags = false
        }
    }

    companion object {
        /**
         * Tokens beyond this count are removed in onTokenAdded, and reaching more than it in
         * onMessageTags locks the field.
         */
        private const val TAG_LIMIT = 10 // Maximum number of tags on a message
        /**
         * Request code matched in onRequestPermissionsResult for the storage permission.
         */
        const val REQUEST_PERMISSION = 0

        /**
         * Ids for the popup menu items, checked in its click listener.
         */
        const val ADD_NOTE = 1
        const val ADD_TAGS = 2
        const val SAVE_IMAGE = 3
        const val CHANGE_AUDIO_SPEED = 4

        /**
         * Puts the id and note into the arguments that onCreate reads back.
         */
        fun newInstance(value: MessageMetadata): VoiceMailDetailsFragment {
            return VoiceMailDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("vm_id", value.uniqueId)
                    putString("note", value.note)
                }
            }
        }
    }

}
