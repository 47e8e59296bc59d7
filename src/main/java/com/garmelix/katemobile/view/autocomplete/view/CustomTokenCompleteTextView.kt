/*
 * Turns typed recipients into contact chips and drives the contact adapter's suggestion drop-down
 * from what is typed. setAdapter must be called first: it stores the adapter, takes its filter,
 * and attaches the text watcher and the Done handler. On each text change the watcher finds the
 * text of the current comma-separated token, clears the filter mask when characters are deleted
 * inside the same token, and switches the adapter between all-contacts and most-frequent modes.
 * The default dismiss does nothing, so the popup closes only through the filter result, the Done
 * action, the Back key, detach or dismissDropDownForUse. Token changes reach registered observers
 * through a wrapping listener.
 */
package com.garmelix.katemobile.view.autocomplete.view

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
import com.garmelix.katemobile.contacts.Contact
import com.garmelix.katemobile.view.autocomplete.observer.TokenListenerWrapper
import com.tokenautocomplete.TokenCompleteTextView

class CustomTokenCompleteTextView: TokenCompleteTextView<ContactRelatedData>{

    /**
     * Stays null until setAdapter is called. Until then every adapter call below is skipped.
     */
    var contactTokenCompleteTextViewAdapter: ContactTokenCompleteTextViewAdapter? = null
        private set
    private val commaTokenizer = MultiAutoCompleteTextView.CommaTokenizer()
    /**
     * Text from the current token start to the cursor, saved at the last text change so the next
     * change can compare against it.
     */
    private var lastTextWithoutTokens: CharSequence = ""
    private var lastTokenStart: Int = 0
    private var filter: ContactTokenCompleteTextViewFilter? = null
    /**
     * One-shot switch: while it is set, the next filter result neither shows nor hides the popup,
     * and the flag is then cleared.
     */
    private var disableOnFilterResult = false
    /**
     * The same list is handed to every TokenListenerWrapper, so observers added after
     * setTokenListener still fire.
     */
    private val onTokenChangedObservers: ArrayList<() -> Unit> = ArrayList()

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}

    /**
     * Each call attaches another text watcher.
     */
    fun setAdapter(adapter: ContactTokenCompleteTextViewAdapter) {
        super.setAdapter(adapter)
        contactTokenCompleteTextViewAdapter = adapter
        initFilter()
        initDoOnTextChangeObserver()
        setOnEditorActionListener(::onEditorActionListener)
    }

    /**
     * Null removes the listener and drops all observers. A non-null listener is wrapped, and
     * replacing it keeps the observers.
     */
    override fun setTokenListener(l: TokenCompleteTextView.TokenListener<ContactRelatedData>?) {
        if(l == null) {
            onTokenChangedObservers.clear()
            super.setTokenListener(l)
        } else {
            super.setTokenListener(TokenListenerWrapper(l, onTokenChangedObservers))
        }
    }

    fun addOnTokenChangedObserver(observer: () -> Unit) {
        onTokenChangedObservers.add(observer)
    }

    /**
     * Removes every observer, including those that react to removals.
     */
    fun clearOnTokenAddedObservers() {
        onTokenChangedObservers.clear()
    }

    /**
     * Returns false so the default editor-action handling still runs. The super call is needed
     * because this class's own dismissDropDown does nothing.
     */
    private fun onEditorActionListener(v: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            clearFocus()
            super.dismissDropDown()
        }

        return false
    }

    private fun initFilter() {
        // The adapter's filter must be a ContactTokenCompleteTextViewFilter or the cast throws.
        // With no adapter the filter stays null.
        filter = contactTokenCompleteTextViewAdapter?.filter as ContactTokenCompleteTextViewFilter?
    }

    private fun initDoOnTextChangeObserver() {
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Finds the token start from the cursor, not from the edit position. For "Ann, Bo"
                // with the cursor at 7, the tokenizer skips the comma and space and returns 5, so
                // the saved text is "Bo".
                val tokenStart = commaTokenizer.findTokenStart(s, selectionEnd)
                // This must run before the save below, because it compares against the previous
                // call's token start.
                resetFilterMaskIfTextWasRemoved(before, count, tokenStart)
                saveLastPositionAndTextWithoutTokens(s, tokenStart)

                if (hasToSwitchToAllContacts(before)) {
                    setForDisplayingAllContacts()
                } else if (hasToSwitchToMostFrequentContacts(before, count)) {
                    setForDisplayingMostFrequentContacts()
                }
            }


            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * True when the current token has non-blank text, nothing was replaced, and the adapter is not
     * already in all-contacts mode. A null adapter also passes this check.
     */
    private fun hasToSwitchToAllContacts(before: Int): Boolean {
        return !lastTextWithoutTokens.isBlank() && before < 1
                && contactTokenCompleteTextViewAdapter?.isSwitchedToAllContactsSet() != true
    }

    /**
     * True when the current token is blank, characters were deleted, and the whole field is blank.
     * For example, deleting the only letter of "A" gives before 1, count 0 and empty text.
     */
    private fun hasToSwitchToMostFrequentContacts(before: Int, count: Int): Boolean {
        return lastTextWithoutTokens.isBlank()
                && areCharactersRemoved(before, count)
                && text.isNullOrBlank()
    }

    /**
     * For "Bob" edited to "Bo", before is 1 and count is 0 with the same token start and non-blank
     * text, so the mask is cleared and the list is filtered again.
     */
    private fun resetFilterMaskIfTextWasRemoved(before: Int, count: Int, tokenStart: Int) {
        if (areCharactersRemoved(before, count) && lastTokenStart == tokenStart && !lastTextWithoutTokens.isBlank()) {
            resetFilterMask()
            filter()
        }
    }

    private fun setForDisplayingAllContacts() {
        contactTokenCompleteTextViewAdapter?.setForDisplayingAllContacts()
        filter()
    }

    private fun setForDisplayingMostFrequentContacts() {
        resetFilterMask()
        contactTokenCompleteTextViewAdapter?.setForDisplayingMostFrequentContacts()
    }

    private fun saveLastPositionAndTextWithoutTokens(s: CharSequence?, tokenStart: Int) {
        val selectionEnd = selectionEnd
        lastTokenStart = tokenStart
        lastTextWithoutTokens = s?.subSequence(tokenStart, selectionEnd) ?: ""
    }

    private fun areCharactersRemoved(before: Int, count: Int): Boolean {
        return before > count
    }

    /**
     * Does nothing before setAdapter, because the filter is still null.
     */
    private fun resetFilterMask() {
        filter?.let {
            it.mask = ""
        }
    }

    /**
     * Allows filtering at any text length, including empty text.
     */
    override fun enoughToFilter() = true

    /**
     * Keeps the popup open wherever the base widget would close it. Closing inside this class goes
     * through super.dismissDropDown.
     */
    override fun dismissDropDown() {
        // disable default behaviour
    }

    /**
     * Lets outside code close the popup despite the override above.
     */
    fun dismissDropDownForUse() {
        super.dismissDropDown()
    }

    /**
     * Shows the popup for one or more results and closes it for none. This applies only while the
     * view is attached and not suppressed; otherwise the suppress flag is cleared.
     */
    override fun onFilterComplete(count: Int) {
        if (this.isAttachedToWindow && !disableOnFilterResult) {
            if (count > 0) {
                showDropDown()
            } else if (count < 1) {
                super.dismissDropDown()
            }
        } else {
            disableOnFilterResult = false
        }
    }

    /**
     * Trigger the ContactTokenCompleteTextViewAdapter filter
     */
    fun filter() {
        // Filters on the whole field text, with 0 as the key code.
        performFiltering(this.text, 0)
    }

    /**
     * Builds a Contact for text that matched no suggestion. A valid phone number uses the trimmed
     * text as both name and value. A valid e-mail takes its name from the part before '@'. Any
     * other text is kept untrimmed.
     */
    override fun defaultObject(completionText: String): ContactRelatedData {
        val trimmedString = completionText.trim()
        val trimmedCharSequence = trimmedString as CharSequence
        // recipient type: 0 = phone, 1 = e-mail, 3 = plain name
        if(Helper.isValidPhoneNumber(trimmedCharSequence)) {
            return Contact(trimmedString, trimmedString, 0)
        }  else if(Helper.isValidEmail(trimmedCharSequence)) {
            return Contact(trimmedString.substring(0, trimmedCharSequence.indexOf('@')), trimmedString, 1)
        } else {
            return Contact(completionText, completionText, 3)
        }
    }

    override fun getViewForObject(contact: ContactRelatedData): View {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The parent must be a ViewGroup or the cast throws. The view is not attached here. A type
        // not listed below keeps the layout's default text.
        val view = layoutInflater.inflate(R.layout.newvm_contact_token_r5, parent as ViewGroup, false) as TextView

        when(contact) {
            is ContactResponse -> {
                view.text = contact.contactName
            }
            is ContactGroupResponse -> {
                view.text = contact.name
            }
            is Contact -> {
                view.text = contact.name
            }
            is MessageSourceContact -> {
                view.text = contact.contactName
            }
            is RecipientsForMessageItem -> {
                // The first two components of the item are joined with a space.
                val (first, second) = contact
                view.text = String.format("%s %s", first, second)
            }
        }

        return view
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Uses super because this class's own dismiss does nothing.
        super.dismissDropDown()
    }
    /**
     * When Back is pressed while the popup shows, the down event is tracked and consumed. A
     * tracked, uncanceled up event then closes only the popup instead of passing Back on. Without
     * this, the disabled dismiss would leave the popup open.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing) {
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                val state = keyDispatcherState
                state?.startTracking(event, this)
                return true
            } else if (event.action == KeyEvent.ACTION_UP) {
                val state = keyDispatcherState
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
     * Suppresses the next filter result.
     */
    fun disableOnFilterResult() {
        disableOnFilterResult = true
    }
}
