/*
 * A token-entry field for message recipients on top of TokenCompleteTextView. setAdapter wires
 * everything: it stores the adapter, takes its filter, adds a text watcher and sets the editor
 * action. On each text change the watcher finds the start of the comma-separated token at the
 * cursor and keeps the text typed since then. It uses that text to switch the adapter between its
 * all-contacts and most-frequent modes, and to clear the filter mask on deletions. The dropdown
 * closes only through super.dismissDropDown, because the override is empty, and free text that
 * matches no suggestion becomes a Contact via defaultObject.
 */
package com.garmelix.katemobile.contacts

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.MultiAutoCompleteTextView
import android.widget.TextView

import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.ContactTokenCompleteTextViewAdapter
import com.garmelix.fresh.ui.voicemail.create.fragment.view.ContactTokenCompleteTextViewFilter
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.MessageSourceContact
import com.garmelix.katemobile.R
import com.tokenautocomplete.TokenCompleteTextView

class CustomTokenCompleteTextView : TokenCompleteTextView<ContactRelatedData> {
    /**
     * Stays null until setAdapter runs initFilter.
     */
    private var filter: ContactTokenCompleteTextViewFilter? = null
    var contactTokenCompleteTextViewAdapter: ContactTokenCompleteTextViewAdapter? = null
        private set
    /**
     * Token start and token text from the previous text change; resetFilterMaskIfTextWasRemoved
     * compares against them before they are overwritten.
     */
    private var lastTokenStart = 0
    private var lastTextWithoutTokens: CharSequence = ""
    private val commaTokenizer = MultiAutoCompleteTextView.CommaTokenizer()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The adapter must be stored before initFilter, which reads the filter from
     * contactTokenCompleteTextViewAdapter.
     */
    fun setAdapter(adapter: ContactTokenCompleteTextViewAdapter) {
        super.setAdapter(adapter)
        this.contactTokenCompleteTextViewAdapter = adapter
        initFilter()
        initDoOnTextChangeObserver()
        setOnEditorActionListener(this::onEditorActionListener)
    }

    /**
     * Returning false lets the default editor action handling still run; the dropdown is closed
     * through super because the override does nothing.
     */
    private fun onEditorActionListener(v: TextView, actionId: Int, event: KeyEvent): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            clearFocus()
            super.dismissDropDown()
        }
        return false
    }


    private fun initFilter() {
        // A non-null filter of another type makes this cast throw ClassCastException.
        filter = contactTokenCompleteTextViewAdapter?.filter as ContactTokenCompleteTextViewFilter?
    }

    private fun initDoOnTextChangeObserver() {

        addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // CommaTokenizer walks back from the cursor to just after the last comma and skips
                // spaces: for "Anna, jo" with the cursor at 8 it returns 6.
                val lastTokenStart = commaTokenizer.findTokenStart(s, selectionEnd)
                // Must run before saveLastPositionAndTextWithoutTokens, since it compares the new
                // token start with the saved one and reads the previous token text.
                resetFilterMaskIfTextWasRemoved(before, count, lastTokenStart)
                saveLastPositionAndTextWithoutTokens(s, lastTokenStart)

                // Only the first matching branch runs, and both checks read the token text saved
                // just above.
                when {
                    hasToSwitchToAllContacts(before) -> setForDisplayingAllContacts()
                    hasToSwitchToMostFrequentContacts(before, count) -> setForDisplayingMostFrequentContacts()
                }
            }
        })

    }

    /**
     * True on a pure insertion (before is 0) into a non-blank token while all-contacts mode is not
     * set; a null adapter counts as not set. Typing "j" into an empty token switches modes.
     */
    private fun hasToSwitchToAllContacts(before: Int): Boolean =
            !lastTextWithoutTokens.isBlank()
                    && before < 1
                    && contactTokenCompleteTextViewAdapter?.isSwitchedToAllContactsSet() != true


    /**
     * True only when a deletion leaves both the current token and the whole field blank.
     */
    private fun hasToSwitchToMostFrequentContacts(before: Int, count: Int): Boolean =
            lastTextWithoutTokens.isBlank()
                    && areCharactersRemoved(before, count)
                    && text.isNullOrBlank()


    private fun areCharactersRemoved(before: Int, count: Int) = before > count

    /**
     * Clears the mask and filters again only for a deletion inside the same token whose previous
     * text was non-blank. For example, "jo" to "j" gives before 1, count 0 and the same start 6,
     * so filtering reruns.
     */
    private fun resetFilterMaskIfTextWasRemoved(before: Int, count: Int, lastTokenStart: Int) {
        if (
                areCharactersRemoved(before, count).not()
                || this.lastTokenStart != lastTokenStart
                || lastTextWithoutTokens.isBlank()
        ) {
            return
        }

        resetFilterMask()
        filter()
    }

    private fun setForDisplayingAllContacts() {
        contactTokenCompleteTextViewAdapter?.setForDisplayingAllContacts()
        // Filters again right away so the list shows all-contacts results for the current text.
        filter()
    }

    /**
     * Unlike the all-contacts switch, no filter call follows here.
     */
    private fun setForDisplayingMostFrequentContacts() {
        resetFilterMask()
        contactTokenCompleteTextViewAdapter?.setForDisplayingMostFrequentContacts()
    }

    private fun saveLastPositionAndTextWithoutTokens(s: CharSequence?, lastTokenStart: Int) {
        val currentPosition = selectionEnd
        this.lastTokenStart = lastTokenStart
        // Keeps the text from the token start to the cursor, "jo" in the example above; a null
        // sequence gives "".
        lastTextWithoutTokens = s?.subSequence(lastTokenStart, currentPosition) ?: ""
    }

    private fun resetFilterMask() {
        filter?.mask = ""
    }

    override fun defaultObject(completionText: String): ContactRelatedData =
            when {
                Helper.isValidPhoneNumber(completionText) -> Contact(completionText, completionText, 0)
                Helper.isValidEmail(completionText) -> Contact(completionText.substring(0, completionText.indexOf('@')), completionText, 1)
                else -> Contact(completionText, completionText, 3)
            }

    override fun getViewForObject(data: ContactRelatedData): View {
        val l: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is not attached to parent; the token view is only returned.
        val view = l.inflate(
                R.layout.newvm_contact_token_r5,
                parent as ViewGroup,
                false
        ) as TextView

        // A type not listed here keeps the text from the inflated layout.
        when (data) {
            is ContactResponse -> view.text = data.contactName
            is ContactGroupResponse -> view.text = data.name
            is Contact -> view.text = data.name
            is MessageSourceContact -> view.text = data.contactName
            is RecipientsForMessageItem -> {
                // The label is the first two components, joined by a space.
                val (firstName, lastName) = data
                view.text = String.format("%s %s", firstName, lastName)
            }
        }
        return view
    }

    override fun onFilterComplete(count: Int) {
        // No popup is shown or closed while the view is not attached to a window.
        if (!isAttachedToWindow) return
        if (count > 0) showDropDown() else if (count < 1) super.dismissDropDown()
    }

    fun filter() {
        // Runs the adapter filter over the whole text with key code 0; results come back through
        // onFilterComplete.
        performFiltering(text, 0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        super.dismissDropDown()
    }

    // The dropdown is closed only through explicit calls to super.dismissDropDown()
    override fun dismissDropDown() {
    }

    /**
     * While the popup shows, Back is consumed here before the input method gets it. The down press
     * starts tracking, and only a tracked, uncanceled release closes the popup; any other key
     * falls through to the default.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing) {
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                val state:KeyEvent.DispatcherState? = keyDispatcherState
                state?.startTracking(event, this)
                return true
            } else if (event.action == KeyEvent.ACTION_UP) {
                val state:KeyEvent.DispatcherState? = keyDispatcherState
                state?.handleUpEvent(event)
                if (event.isTracking && !event.isCanceled) {
                    super.dismissDropDown()
                    return true
                }
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Always true, so filtering runs even for empty text and the dropdown can show suggestions
     * before anything is typed.
     */
    override fun enoughToFilter(): Boolean {
        return true
    }
}
