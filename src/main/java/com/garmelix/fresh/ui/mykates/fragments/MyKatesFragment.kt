/*
 * Builds and runs the screen that lists a user's voicemail groupings. It watches the view model's
 * loading, error and data streams, and turns each `MyKatesData` into one flat list of mixed rows:
 * `String` section headers, `ViewMessageIds`, `TagMessageIds` and `CollapsedViews` placeholders
 * that hide long runs behind an "N Others" row. Tapping a row opens `TaggedVoiceMailsActivity` or
 * a reusable pop-up for collapsed rows, and records favorite usage on a background executor.
 * `processTaggedMessages` must run before `updateNewVMCounterR5` because it refills `kvm_new` and
 * the saved new-message count that the indicators and adapters read.
 */
package com.garmelix.fresh.ui.mykates.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.AsyncTask
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ch.qos.logback.classic.Logger

import com.garmelix.errornotifier.LockedAccountLogoutService
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.showError
import com.garmelix.fresh.ui.mykates.entity.Favorites
import com.garmelix.fresh.ui.mykates.entity.MyKatesData
import com.garmelix.fresh.ui.mykates.navigation.MyKatesNavEvents
import com.garmelix.fresh.ui.mykates.navigation.navigationFun
import com.garmelix.fresh.ui.mykates.viewmodels.MyKatesViewModel
import com.garmelix.fresh.ui.settings.list.activity.SettingsActivity
import com.garmelix.fresh.ui.voicemail.create.fragment.constants.CreateVoiceMailConstants
import com.garmelix.fresh.ui.voicemail.tagged.activity.TaggedVoiceMailsActivity
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.CollapsedViews
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TagMessageIds
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.MessageObjects.ViewMessageIds
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.My_Kates_Activity_Adapter
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.sqlite.updateFavorites
import com.garmelix.logback.KateLogger

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.slf4j.LoggerFactory

class MyKatesFragment : BasicFragment<MyKatesNavEvents>(R.layout.fragment_my_kates) {

    /**
     * Supplied through Koin and handed to the base class by `provideViewModel`, so both the base
     * class and this fragment observe the same instance.
     */
    private val viewModel: MyKatesViewModel by viewModel()

    override fun provideViewModel(): MyKatesViewModel = viewModel

    override fun provideNavigationFunction(): ((MyKatesNavEvents) -> Unit) {
        return navigationFun()
    }

    // Log Helper
    var log: Logger = LoggerFactory.getLogger(MyKatesFragment::class.java) as Logger

    /**
     * Unique ids of messages flagged new or urgent. It is cleared and rebuilt on each data load
     * and passed to every adapter this fragment creates.
     */
    private val kvm_new = HashSet<String>()

    /**
     * Created once in `initViews` and reused by every collapsed-row tap. Its title, list and
     * listeners are rebound on each open.
     */
    private var expandedViewsDialog: Dialog? = null

    var kate = KateMobile.getInstance()

    //View properties
    private lateinit var progressIndicator: ProgressIndicatorView
    private lateinit var refresh_layout: SwipeRefreshLayout
    private lateinit var options: ImageView
    private lateinit var my_kates: ImageView
    private lateinit var viewMyKatesIndicator: View
    private lateinit var viewVoiceMailsIndicator: View
    private lateinit var listView: ListView
    private lateinit var not_available: View

    override fun initViews(view: View) {
        progressIndicator = view.findViewById(R.id.progressIndicator)
        refresh_layout = view.findViewById(R.id.refresh_layout)
        options = view.findViewById(R.id.options)
        my_kates = view.findViewById(R.id.my_kates)
        viewMyKatesIndicator = view.findViewById(R.id.viewMyKatesIndicator)
        viewVoiceMailsIndicator = view.findViewById(R.id.viewVoiceMailsIndicator)
        listView = view.findViewById(R.id.listView)
        not_available = view.findViewById(R.id.not_available)

        viewModel.loadingEvent.observe(viewLifecycleOwner) {
            when (it) {
                is LoadingEvent.ShowLoading -> {
                    progressIndicator.visibility = View.VISIBLE
                }
                is LoadingEvent.ShowLoadingWithText -> {
                    progressIndicator.visibility = View.VISIBLE
                    progressIndicator.setMessage(it.message)
                }
                is LoadingEvent.HideLoading -> {
                    refresh_layout.isRefreshing = false
                    progressIndicator.visibility = View.GONE
                }
                else -> {}
            }
        }

        viewModel.viewEvent.observe(viewLifecycleOwner) {
            when (it) {
                is ViewEvent.Error -> {
                    // A null exception message is passed on as an empty string, so `handleError`
                    // always receives a non-null value.
                    handleError(it.exception.message ?: "")

                }
                else -> {}
            }
        }

        // Every new emission rebuilds the whole list and replaces the adapter.
        viewModel.katesData.observe(viewLifecycleOwner) { katesData ->
            processData(katesData)
        }

        options.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                val i = Intent(requireContext(), SettingsActivity::class.java)
                // With `FLAG_ACTIVITY_CLEAR_TOP`, if a settings screen is already in the task, the
                // activities above it are closed rather than a second copy being stacked.
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(i)

                Helper.trackClick("settings.count")
            }
        })

        // Must run after the views are bound and before any data arrives, because
        // `openExpandedViewsPopUp` dereferences the dialog with `!!`.
        setupexpandedViewsDialog()

        refresh_layout.setColorSchemeResources(
            R.color.webley_refresh_0,
            R.color.webley_refresh_1,
            R.color.webley_refresh_3,
            R.color.webley_refresh_4
        )
        refresh_layout.setOnRefreshListener {
            viewModel.fetchData()
        }

        Helper().setupBottomButton(view, R.id.voice_mails, true)
        Helper().setupBottomButton(view, R.id.contacts, true)
        Helper().setupBottomButton(view, R.id.new_vm, true)
        Helper().setupBottomButton(view, R.id.my_kates, false)
        // Shows this screen's own bottom button in the activated state.
        my_kates.isActivated = true
    }

    /**
     * Update New VM Icon
     *
     * @param messageMetadataList List<MessageMetadata>
     */
    private fun updateNewVMCounterR5(messageMetadataList: List<MessageMetadata>) {
        // This setting is written by `processTaggedMessages` from the size of the first "All
        // Unread" view. It defaults to "0" when the setting is missing, which hides the indicator.
        val newTaggedMsgCount = Helper.getSetting(requireContext(), "new_tagged_messages_count", "0")

		if (TextUtils.equals(newTaggedMsgCount, "0")) {
			viewMyKatesIndicator.visibility = View.GONE
		}
		else {
			viewMyKatesIndicator.visibility = View.VISIBLE
		}

        // The voicemail indicator is shown only while a new or urgent message exists.
        viewVoiceMailsIndicator.visibility = View.GONE
        // Any single new or urgent message is enough to show the voicemail indicator. The matched
        // element itself is not used.
        messageMetadataList.firstOrNull { it.showUrgent || it.showIsNew }?.let { messageMetadata ->
            viewVoiceMailsIndicator.visibility = View.VISIBLE
        }
    }

    /**
     * Process loaded data
     *
     * @param data MyKatesData
     */
	fun processData(data: MyKatesData){

        // Destructured in order: tagged messages, favorites, then message metadata.
        val (taggedMessages, favorites, messageMetadataList) = data
		val processedTaggedMessages = processTaggedMessages(taggedMessages, favorites)

		val adapter = My_Kates_Activity_Adapter(requireContext(), processedTaggedMessages, kvm_new, taggedMessages)
        listView.adapter = adapter
        listView.setOnItemClickListener {
                parent,
                view,
                position,
                id ->

            val viewortagmessageids = listView.adapter.getItem(position)!!

		if (viewortagmessageids is ViewMessageIds){
			gotoListView(viewortagmessageids, taggedMessages)
		    updateFromSenderUsage(viewortagmessageids,"contact")			
		}
		else if (viewortagmessageids is TagMessageIds){			
		    gotoListView(viewortagmessageids, taggedMessages)
		    updateFromSenderUsage(viewortagmessageids, "personal_tag")
		}
		else if (viewortagmessageids is CollapsedViews){
			// A collapsed row opens the pop-up listing its hidden entries instead of navigating.
			openExpandedViewsPopUp(viewortagmessageids, taggedMessages)		
		}

        }

        // Reads the count that `processTaggedMessages` has just saved.
        updateNewVMCounterR5(messageMetadataList)

        // Clears any error state left by `handleError`. `onResume` can hide the list again for API
        // version "1".
        not_available.visibility = View.GONE
        refresh_layout.visibility = View.VISIBLE

        // A partial result is still shown, with an added error message saying some tags failed.
        if (taggedMessages.partial) {
            showError(getString(R.string.some_tags_failed))
		}
	}

	private fun openExpandedViewsPopUp(collapsedViews: CollapsedViews, taggedMessages: TaggedMessages){
		// Relies on `setupexpandedViewsDialog` having run in `initViews`.
		var dialog = expandedViewsDialog!!
		dialog.show()

		// Match the dialog window to the status bar color
		Helper.setStatusBarColor(dialog.window)

        val tv = dialog.findViewById<View>(R.id.textView1) as TextView
		
		tv.text = collapsedViews.title
		
		val adapter = My_Kates_Activity_Adapter(requireContext(),
			collapsedViews.viewMessageIdses, kvm_new, taggedMessages)

		val listView = dialog.findViewById<View>(R.id.listView1) as ListView
        listView.adapter = adapter
        // Tapping inside the pop-up behaves like tapping the same view or tag in the main list,
        // but collapsed rows have no branch here.
        listView.setOnItemClickListener { parent, view, position, id ->
            val viewortagmessageids = adapter.getItem(position)
			if (viewortagmessageids is ViewMessageIds){
				gotoListView(viewortagmessageids, taggedMessages)
    		    updateFromSenderUsage(viewortagmessageids,"contact")
			}
			else if (viewortagmessageids is TagMessageIds){
				gotoListView(viewortagmessageids, taggedMessages)
				updateFromSenderUsage(viewortagmessageids, "personal_tag")
			}
		}

        // This listener is attached even though `setupexpandedViewsDialog` hides the done button;
        // the visible dismiss control is the cancel button relabelled as back.
        val done = dialog.findViewById<View>(R.id.done)
        done.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                expandedViewsDialog!!.cancel()
            }
        })
	}

	private fun setupexpandedViewsDialog(){

		// Only the static parts are set up here: an empty title, a list without dividers, a hidden
		// done button, and a cancel button that closes the dialog.
		expandedViewsDialog = Dialog(requireContext(), R.style.CommuniKateThemeNoActionBarDialog)

       expandedViewsDialog!!.setContentView(
            View.inflate(requireContext(), R.layout.layout_select_contact_pri_sec_r5, null),
        )

        val tv = expandedViewsDialog!!.findViewById<View>(R.id.textView1) as TextView
		tv.text = ""

		val listView = expandedViewsDialog!!.findViewById<View>(R.id.listView1) as ListView
        listView.divider = null
        listView.dividerHeight = 0

        expandedViewsDialog!!.findViewById<View>(R.id.done).visibility = View.GONE
        val cancel = expandedViewsDialog!!.findViewById<TextView>(R.id.cancel)
		cancel.text = getString(R.string.back)

        cancel.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                expandedViewsDialog!!.cancel()
            }
        })
	}

    /*
	 * Simulates Contact From Sender Behavior below
	*/
	private fun processTaggedMessages(tagged_messages: TaggedMessages?, favorites: Favorites?): List<Any> {
		// Returns an empty list when there are no messages, when both views and tags are null, or
		// when both lists exist but are empty.
		if (tagged_messages == null) return ArrayList()

		//Check if no smart neither personal tags
		if (tagged_messages.messages == null
				|| (tagged_messages.views == null && tagged_messages.tags == null)
				|| (tagged_messages.views != null && tagged_messages.tags != null && tagged_messages.views.isEmpty() && tagged_messages.tags.isEmpty())) return ArrayList()//Nothing to display for user

		//Sort Smart Views w/ Favorites
		val contactFavorites = ArrayList<Any>()
		// Copied into a new list so that reordering and collapsing never touch
		// `tagged_messages.views`.
		tagged_messages.views?.let { contactFavorites.addAll(it) }
		//Place favorite contacts at the top (Max 2) & Move Others
		val favoriteContacts = favorites?.contacts
		if (!favoriteContacts.isNullOrEmpty()) {
			sortByFavorites(contactFavorites, favoriteContacts)
		}
		
        // Rebuilt from the full message list on each call, so ids from earlier loads do not
        // linger.
        kvm_new.clear()
		//Adding NewVM Count + ICON Below
		for (messageMetadata in tagged_messages.messages) {
			if (messageMetadata.showIsNew || messageMetadata.showUrgent) {
				kvm_new.add(messageMetadata.uniqueId)
			}
		}

		//Find Smart views to display i.e., ALL UNREAD + SENT ITEMS + SPAM(If Sender Contact)
		var foundAllUnread = false
		var firstAllUnreadDisplay: Any? = null
		var foundSentItems = false
		var foundSpam = false
		var lastSpamDisplay: Any? = null
		var fallouts: Any? = null
		// Scans views in order and stops at the first view whose categories are both sender and
		// contact. Anything after it is never examined for the markers below.
		for (contactFav in contactFavorites) {
			if (contactFav is ViewMessageIds) {
				if (!foundAllUnread) {
					// Only the first "All Unread" view sets the start of the Smart Views section
					// and saves its message count.
					if (contactFav.name.contains("All Unread")){
						firstAllUnreadDisplay = contactFav
						foundAllUnread = true
						Helper.saveSetting(requireContext(), "new_tagged_messages_count", contactFav.messages.size.toString())
					}
				}
				if (!foundSentItems) {
					if (contactFav.name.contains("Sent Items")){
						// A "Sent Items" view also assigns `firstAllUnreadDisplay`, so if it comes
						// after "All Unread" the collapse starts from the Sent Items position.
						firstAllUnreadDisplay = contactFav
						foundSentItems = true
					}
				}
				if (!foundSpam) {
					if (contactFav.name.contains("Unknown Caller")){
						// `lastSpamDisplay` becomes the view right after "Unknown Caller", or
						// "Unknown Caller" itself when it is the last entry. The Unknown Caller
						// view is kept in `fallouts`.
						lastSpamDisplay = if (contactFavorites.indexOf(contactFav) + 1 < contactFavorites.size) contactFavorites[contactFavorites.indexOf(contactFav) + 1] else contactFav		
						fallouts = contactFav						
						foundSpam = true
					}
				}
				//Find System Tags from Sender
                val tmpCategories = contactFav.categories
				if (tmpCategories != null) {
					if (tmpCategories.sender && tmpCategories.contact){
						// Without an Unknown Caller view, the first sender-contact view marks
						// where the From Sender section starts.
						if (fallouts==null) {//Then 1st Sender View
							lastSpamDisplay = contactFav
						}
						break
					}
				}
			}
		}

		//Collapse Smart Views?
		if (firstAllUnreadDisplay!=null) {
			val startIndex = contactFavorites.indexOf(firstAllUnreadDisplay)
			var endIndex: Int
			// The Smart Views run ends at Unknown Caller if there is one, else at the From Sender
			// start, else at the last entry.
			if (fallouts!=null) {
				endIndex = contactFavorites.indexOf(fallouts)
			} else if (lastSpamDisplay!=null) {
				endIndex = contactFavorites.indexOf(lastSpamDisplay)
			} else {
				endIndex = contactFavorites.size - 1
			}
			// Keeps the entries at `startIndex` and `startIndex + 1` and the entry at `endIndex`,
			// and folds everything between them into one row. Example: start 0, end 6 removes
			// indices 5 down to 2, which is four views, and inserts "4 Others" at index 2, just
			// before the former index-6 entry.
			if (endIndex - startIndex > 3) {//Hide Only if More than 3 Views
				//        Collapsed Smart Views
				val CollapsedViewMessageIds1 = ArrayList<Any?>()
				for (i in endIndex - 1 downTo startIndex + 1 + 1) {
					CollapsedViewMessageIds1.add(0, contactFavorites[i])
					contactFavorites.removeAt(i)
				}
				for (CollapsedViewMessageIds in CollapsedViewMessageIds1) {
					println("Collapsed Smart Views: " + (CollapsedViewMessageIds as ViewMessageIds).name)
				}
				val collapsedViews = CollapsedViews(CollapsedViewMessageIds1.size.toString() + " Others", "Smart Views", CollapsedViewMessageIds1)
				contactFavorites.add(startIndex + 2, collapsedViews)
			}
		}
		// Adding this header shifts every index by one, so all later positions are looked up again
		// with `indexOf`.
		contactFavorites.add(0, "Smart Views")


		//From Sender
		var	contactStartIndex = -1
		var	contactEndIndex = -1
		if (lastSpamDisplay!=null) {
			contactStartIndex = contactFavorites.indexOf(lastSpamDisplay)
			contactEndIndex = contactFavorites.size//list size before collapsing
			// Same rule as the Smart Views collapse, but the run goes to the end of the list.
			// Example: size 10, start 4 removes indices 9 down to 6 and inserts "4 Others" at
			// index 6.
			if (contactEndIndex - contactStartIndex > 3) {//Hide Only if More than 3 Views
				//          Collapsed From Sender Views
				val CollapsedViewMessageIds1 = ArrayList<Any?>()
				for (i in contactEndIndex - 1 downTo contactStartIndex + 1 + 1) {
					CollapsedViewMessageIds1.add(0, contactFavorites[i])
					contactFavorites.removeAt(i)
				}
				for (CollapsedViewMessageIds in CollapsedViewMessageIds1) {
					println("Collapsed From Sender Views: " + (CollapsedViewMessageIds as ViewMessageIds).name)
				}
				val collapsedViews = CollapsedViews(CollapsedViewMessageIds1.size.toString() + " Others", "From Sender", CollapsedViewMessageIds1)
				contactFavorites.add(contactStartIndex + 2, collapsedViews)
			}
			// The From Sender header goes before Unknown Caller when it exists, so Unknown Caller
			// heads that section. Otherwise it goes before the first sender view.
			if (fallouts == null) {
				contactFavorites.add(contactStartIndex, "From Sender")
			}
			else {
				contactStartIndex = contactFavorites.indexOf(fallouts)
				contactFavorites.add(contactStartIndex, "From Sender")
			}
		}
		
		//Personal / Smart Tags
		var firstSysTagMark = -1
		// Favorite reordering is applied to a copy of the tags. System tags are skipped here and
		// appended later under "Smart Tags".
		if (tagged_messages.tags != null && tagged_messages.tags.size > 0) {
			val fav_tags = ArrayList<Any>()
			fav_tags.addAll(tagged_messages.tags)
			//Place favorite tags at the top (Max 2) & Move Others
			val favoriteTags = favorites?.tags
			if (!favoriteTags.isNullOrEmpty()) {
				sortByFavorites(fav_tags, favoriteTags)
			}

			// Index 0 always holds the "Smart Views" header, so a positive value means a From
			// Sender header was placed and personal tags must sit in front of it.
			if (contactStartIndex > 0) {
				var lastCustomTagMark = -1
				var firstTagStartMark = -1
				//Add Personal Tags before From Sender
				for (`object` in fav_tags) {
					val usermsgdets = `object` as TagMessageIds
					if (!usermsgdets.system_tag) {
						if (firstTagStartMark < 0) {
							// The header takes the From Sender header's slot, pushing that header
							// one place down. `contactStartIndex` is advanced to follow it.
							contactFavorites.add(contactStartIndex, "Personal Tags")
							firstTagStartMark = contactStartIndex
							lastCustomTagMark = contactStartIndex
							contactStartIndex = contactStartIndex + 1
						}
						lastCustomTagMark = lastCustomTagMark + 1
						contactFavorites.add(lastCustomTagMark, usermsgdets)//Add Personal Tags After Personal Header
					}
				}

				//Collapse Personal Tags?
				if (lastCustomTagMark - firstTagStartMark > 3) {
					val CollapsedTagMessageIds1 = ArrayList<Any?>()
					for (i in lastCustomTagMark downTo firstTagStartMark + 3 + 1) {
						CollapsedTagMessageIds1.add(0, contactFavorites[i])
						contactFavorites.removeAt(i)
					}
					for (CollapsedTagMessageIds in CollapsedTagMessageIds1) {
						println("Collapsed Smart Tags: " + (CollapsedTagMessageIds as TagMessageIds).name)
					}
					val collapsedViews = CollapsedViews(CollapsedTagMessageIds1.size.toString() + " Others", "Personal Tags", CollapsedTagMessageIds1)
					contactFavorites.add(firstTagStartMark + 3 + 1, collapsedViews)
				}
			}
			else {
				// With no From Sender section, personal tags are appended to the end of the list
				// under their own header.
				var firstTagStartMark = -1
				for (`object` in fav_tags) {
					val usermsgdets = `object` as TagMessageIds
					if (!usermsgdets.system_tag) {
						if (firstTagStartMark < 0) {
							contactFavorites.add("Personal Tags")
							firstTagStartMark = contactFavorites.size - 1
						}
						contactFavorites.add(usermsgdets)
					}
				}

				//Collapse Personal Tags?
				if (firstTagStartMark >= 0 && contactFavorites.size - 1 - firstTagStartMark > 3) {
					val CollapsedTagMessageIds1 = ArrayList<Any?>()
					for (i in contactFavorites.size - 1 downTo firstTagStartMark + 3 + 1) {
						CollapsedTagMessageIds1.add(0, contactFavorites[i])
						contactFavorites.removeAt(i)
					}
					for (CollapsedTagMessageIds in CollapsedTagMessageIds1) {
						println("Collapsed Smart Tags: " + (CollapsedTagMessageIds as TagMessageIds).name)
					}
					val collapsedViews = CollapsedViews(CollapsedTagMessageIds1.size.toString() + " Others", "Personal Tags", CollapsedTagMessageIds1)
					contactFavorites.add(collapsedViews)
				}

			}

			//Add Smart Tags after header
			for (`object` in fav_tags) {

                val usermsgdets = `object` as TagMessageIds
                if (usermsgdets.system_tag){
					if (firstSysTagMark<0) {
						contactFavorites.add("Smart Tags")
						firstSysTagMark = contactFavorites.size-1
					}

					contactFavorites.add(usermsgdets)
				}

			}
		}

		return contactFavorites
	}

	/**
     * Sort By Favorites
     *
     * @param smartViews ArrayList<Any>
     * @param favorites List<String>
     */
	private fun sortByFavorites(smartViews: ArrayList<Any>?, favorites: List<String>?) {
        // Leaves the list untouched when either input is null or empty.
        if (smartViews.isNullOrEmpty() || favorites.isNullOrEmpty()) return

        val tmpList = ArrayList<Any>()
		// Only the first one or two favorite names count.
		var maxFavs: List<String> = if (favorites.size >= 2) favorites.subList(0, 2) else favorites.subList(0, 1)

		//Place favorite contacts at the top (MaxFavs) & Move Others
		for (`object` in smartViews ){//Favorite Views
			if ( `object` is TagMessageIds){
				val tagMessageIds = `object`
				if (!tagMessageIds.system_tag){
					if (maxFavs.contains(tagMessageIds.name)) {
						if (tmpList.isEmpty()) {
							tmpList.add(tagMessageIds)
						}
						else if (tmpList.size < maxFavs.size) {
							// With two favorites, the first collected item stays in front if it is
							// favorite #1; otherwise the new item is put before it. Example:
							// favorites [D, B] and list [A, B, C, D] collect B, then place D in
							// front, giving [D, B].
							if (maxFavs.indexOf((tmpList[0] as TagMessageIds).name) == 0) {
								tmpList.add(tagMessageIds)
							}
							else {
								tmpList.add(0, tagMessageIds)
							}
						}
						else {
							break
						}
					}
				}
				else {
					continue//Skip Smart Tags
				}
			}
			else if (`object` is ViewMessageIds){
				val viewortagMessageIds = `object`
				val tmpCategories = viewortagMessageIds.categories
				if (tmpCategories!=null){
					if (tmpCategories.sender){
						if (tmpCategories.contact){
							if (maxFavs.contains(viewortagMessageIds.name)) {
								if (tmpList.isEmpty()) {
									tmpList.add(viewortagMessageIds)
								}
								else if (tmpList.size < maxFavs.size) {
									if (maxFavs.indexOf((tmpList[0] as ViewMessageIds).name) == 0) {
										tmpList.add(viewortagMessageIds)
									}
									else {
										tmpList.add(0, viewortagMessageIds)
									}
								}
								else {
									break
								}
							}
						}
					}
				}
			}
		}

		var stopIndex = 0
		// `stopIndex` is the earliest position of any collected favorite. When nothing matched it
		// stays 0 and the original order is kept.
		if (tmpList.size != 0) {
			stopIndex = 99999
			for (j in tmpList.indices) {
				if (smartViews.indexOf(tmpList[j])<stopIndex) {
					stopIndex = smartViews.indexOf(tmpList[j])
				}//First Occurence
			}
		}


		//Now Fetch Un-Favorites in Original order
		val tmpList_final = ArrayList<Any>()
		// Favorites move up only to the slot of the first one, not to the very top. Continuing the
		// example: A, then D, B, then C gives [A, D, B, C].
		for (j in 0..stopIndex - 1) {//Non-Favorites
			tmpList_final.add(smartViews[j])
		}
		tmpList_final.addAll(tmpList)
		for (j in stopIndex..smartViews.size - 1) {//Non-Favorites
			if (!tmpList.contains(smartViews[j])) {
				tmpList_final.add(smartViews[j])
			}
		}

		// The caller's list is rewritten in place, which is how the result is returned.
		smartViews.clear()
		smartViews.addAll(tmpList_final)
	}

    /**
     * Go to listview to show message ids
     *
     * @param viewortagmessageids Any
     * @param tagged_messages TaggedMessages?
     */
	private fun gotoListView(viewortagmessageids: Any?, tagged_messages: TaggedMessages?) {
		// Without tagged messages no screen is opened.
		if (tagged_messages == null) return

		val i = Intent(requireContext(), TaggedVoiceMailsActivity::class.java)
		i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
		var name = ""
		// The title comes from the matching entry in the source lists of `tagged_messages`, not
		// from the clicked row object.
		if (viewortagmessageids is ViewMessageIds && tagged_messages.views != null) {
			name = tagged_messages.views[tagged_messages.views.indexOf(viewortagmessageids)].name
		}
		else if (viewortagmessageids is TagMessageIds && tagged_messages.tags.indexOf(viewortagmessageids) >= 0) {
            name = tagged_messages.tags[tagged_messages.tags.indexOf(viewortagmessageids)].name

			// Only personal (non-system) tags are counted and have their name added to
			// `kate.tagsViewed`.
			if (!tagged_messages.tags[tagged_messages.tags.indexOf(viewortagmessageids)].system_tag){
				/* Track Name for Viewed Personal Tags*/
				Helper.trackClick("mykates.PersonalTag.list.count");
				kate.tagsViewed.add(name);
			}
		}

		i.putExtra("title", name)
		startActivity(i)
	}

    override fun onResume() {
        super.onResume()
		// Runs after any earlier `processData` call, so for API version "1" the not-available view
		// is shown on every resume even when data was loaded.
		if (kate.api_version == "1") {
			not_available.visibility = View.VISIBLE
			refresh_layout.visibility = View.INVISIBLE
		}
	}

    /**
     * Update associated Contact Favorites Count
     *
     * @param viewortagMessageIds Any
     * @param type String
     */
	fun updateFromSenderUsage(viewortagMessageIds: Any, type: String){
		// The "contact" type casts without checking, so callers must pass a `ViewMessageIds` with
		// it. Only sender-contact views update favorites.
		if (type == "contact") {
            val tmpCategories = (viewortagMessageIds as ViewMessageIds).categories
			if (tmpCategories != null) {
				if (tmpCategories.sender && tmpCategories.contact) {
					updateFavorites().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this,
						viewortagMessageIds, type)
				}
			}
		}

		// System tags never count toward favorites.
		if (type == "personal_tag"
                && viewortagMessageIds is TagMessageIds &&
                !viewortagMessageIds.system_tag
			){
			// The fragment itself is passed to the task together with the item and its type.
			updateFavorites().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this,
				viewortagMessageIds, type)
		}
	}

    /**
     * Handle error
     *
     * @param errorMessage String
     */
    fun handleError(errorMessage: String) {
        // A "no tagged messages" error gets only a short toast.
        if (errorMessage == resources.getString(R.string.bkgnd_tsk_err_no_tagd_msg_fnd)) {
			Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
		}
        else if (errorMessage.contains("locked")
				|| errorMessage.contains("expired or otherwise become invalid")) {
			// Handle Locked Account Gracefully
			requireContext().startService(
					Intent(requireContext(), LockedAccountLogoutService::class.java)
							.putExtra("error_notice", errorMessage))
		}
		else {

            KateLogger.debug(log, CreateVoiceMailConstants.LCAT, errorMessage)

            // Show System Alert
            val errorDialog = AlertDialog.Builder(requireContext())
            // An error body containing HTML is rendered in a `WebView` inside the dialog. That
            // dialog's dismiss button has no handler, so it does not call `finishCommand`.
            if (errorMessage.contains("DOCTYPE html")){
                errorDialog.setTitle("Error")
                    .setCancelable(false)
                    .setNegativeButton("Dismiss", null)
                val wview = WebView(requireContext())
                wview.loadDataWithBaseURL(null, errorMessage, "text/html", "UTF-8", null)
                errorDialog.setView(wview)
            }
            else{
                errorDialog.setTitle("Error")
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setNegativeButton("Dismiss") { dialog, which ->
                        viewModel.finishCommand()
                    }
            }

            val dialog = errorDialog.create()
            dialog.show()
        }

		// Every error path, including the toast and logout cases, shows the not-available view and
		// empties the current adapter.
		not_available.visibility = View.VISIBLE

        val adapter = listView.adapter as? My_Kates_Activity_Adapter
        adapter?.clear() // this clears the data since the error occurred.

        (listView.adapter as? My_Kates_Activity_Adapter)?.notifyDataSetChanged()
    }
}
