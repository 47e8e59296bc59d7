/*
 * A ListView adapter for voicemail entries. Its rows are a snapshot copied from
 * MediaPlayerService.voiceMailsForAutoplay each time notifyDataSetChanged is called, so it shows
 * nothing until the first call. Each position gets a row type: picture when photo_url is
 * non-empty, standard otherwise, and a loading view for out-of-range positions. Rows are bound
 * with data, position and highlight, and with checked state from the ListView while editing.
 */
package com.garmelix.katemobile.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.katemobile.MessageObjects.MessageList
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.garmelix.katemobile.view.messageList.BaseMessageListView
import com.garmelix.katemobile.view.messageList.LoadingMessageListView
import com.garmelix.katemobile.view.messageList.PicMessageListView
import com.garmelix.katemobile.view.messageList.STDMessageListView
import com.garmelix.mediaplayerservice.MediaPlayerService

class KateMessageListAdapter(
    kvmInterface: KVM_AdapterInterface
) : BaseAdapter() {
    /**
     * TYPE_COUNT is returned by getViewTypeCount, so ListView keeps a separate recycle pool for
     * each of the four types.
     */
    companion object {
        private const val TYPE_STD = 0
        private const val TYPE_PIC = 1
        private const val TYPE_LOADING = 2
        private const val TYPE_ERROR = 3
        private const val TYPE_COUNT = 4
    }

    private val LCAT = javaClass.simpleName

    private val mInterface: KVM_AdapterInterface
    private val mListView: ListView

    private var messageMetadatas: List<MessageList> = arrayListOf()

    init {
        // Stops the media player service, if it is running, each time an adapter is created.
        MediaPlayerService.stopSelfIfRunning()
        mInterface = kvmInterface
        mListView = kvmInterface.listView
    }

    override fun notifyDataSetChanged() {
        // The copy keeps later changes to the service list out of the adapter until the next
        // notify.
        messageMetadatas = ArrayList(MediaPlayerService.voiceMailsForAutoplay)
        super.notifyDataSetChanged()
    }

    override fun getCount(): Int = messageMetadatas.size

    /**
     * Linear scan by uniqueId that returns the first match; a null id or no match gives null.
     */
    fun getItemById(id: String?): MessageList? {
        if (id == null) return null
        messageMetadatas.forEach {
            if (it.uniqueId == id) return it
        }
        return null
    }

    override fun getItem(position: Int): MessageList = messageMetadatas[position]

    /**
     * Compares with equals and returns the first matching index, or -1 for null or no match.
     */
    fun getPositionOfItem(kvm: MessageList?): Int {
        if (kvm != null) {
            messageMetadatas.forEachIndexed { index, messageList ->
                if (kvm == messageList) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * The id is just the position, so ids change when rows shift.
     */
    override fun getItemId(i: Int): Long = i.toLong()
    override fun getViewTypeCount(): Int = TYPE_COUNT

    /**
     * The position shown as highlighted; -1 matches no row.
     */
    var selected = -1

    val data: List<MessageList>
        get() = messageMetadatas;

    override fun getItemViewType(position: Int): Int {
        if (position >= 0
            && position < messageMetadatas.size
        ) {
            var metadata: MessageList? = null
            try {
                metadata = messageMetadatas[position]
            } catch (e: ClassCastException) {
                FirebaseCrashlytics.getInstance()
                    .log(LCAT + "strange issue on object " + messageMetadatas[position].toString())
            }

            return when {
                metadata == null -> TYPE_LOADING
                !metadata.photo_url.isNullOrEmpty() -> TYPE_PIC
                else -> TYPE_STD
            }
        } else {
            // Out-of-range positions get the loading view in getView.
            return TYPE_ERROR
        }
    }

    override fun getView(position: Int, convertViewLatest: View?, parent: ViewGroup): View {
        var convertView = convertViewLatest
        // A new view is created only when none is given to recycle; a recycled view is reused as
        // it is.
        if (null == convertView) {
            convertView = when (this.getItemViewType(position)) {
                TYPE_STD -> STDMessageListView(parent.context, mInterface)
                TYPE_PIC -> PicMessageListView(parent.context, mInterface)
                TYPE_ERROR, TYPE_LOADING -> LoadingMessageListView(parent.context, mInterface)
                else -> null
            }
        }
        if (convertView is BaseMessageListView) {
            convertView.setData(messageMetadatas[position])
            convertView.setPosition(position)
            convertView.setSelection(selected == position)
            // A SparseBooleanArray lookup returns false for positions never checked.
            val list = mListView.checkedItemPositions
            if (list != null && mInterface.isEditing) {
                convertView.setChecked(list[position])
            }
        }
        return convertView!!
    }
}
