/*
 * Adapts a list of voicemail MessageMetadata to a RecyclerView, choosing a plain or a picture row
 * layout for each message and tracking which message is activated for playback apart from the
 * multi-select state kept by selectionTracker. Each submitList rebuilds two lookup maps, uniqueId
 * to position and uniqueId to message, and every id-based method (setFlag, setActive,
 * clearActivated, getSelected) uses them to find the row to redraw through notifyItemChanged.
 * activatedMessageId and progressUpdate are shared by all bound rows, and rows read progressUpdate
 * lazily through a lambda. selectionTracker is lateinit, so it must be assigned before any row is
 * bound or any selection method is called.
 */
package com.garmelix.katemobile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.garmelix.katemobile.view.messageList.PicMessageListView
import com.garmelix.katemobile.view.messageList.STDMessageListView
import com.garmelix.mediaplayerservice.MediaPlayerService

class KateMessageRecyclerViewAdapter(
    kvmInterface: KVM_AdapterInterface,
    val onItemClick: (MessageMetadata)-> Unit,
    val onCreateContextMenu: View.OnCreateContextMenuListener
) : ListAdapter<MessageMetadata,RecyclerView.ViewHolder>(DIFF_CALLBACK)
 {

    private val mInterface: KVM_AdapterInterface = kvmInterface
    var isIdle = true
    var activatedMessageId = ""
    var longClickMessageId = ""
    var isSelectionMode = false
    lateinit var selectionTracker: SelectionTracker<String>
    private var progressUpdate: Int = 0

    /**
     * Supplies the Long ids that getItemId returns, since stable ids are switched on in init.
     */
    private val guidToIdMap = GuidToIdMap()
    /**
     * Both maps describe the most recently submitted list, which can differ briefly from
     * currentList while ListAdapter is still diffing; with duplicate uniqueIds the last occurrence
     * wins in each map.
     */
    private var itemsByPosition = mapOf<String, Int>()
    private var itemsById = mapOf<String, MessageMetadata>()

    init {
        setHasStableIds(true)
    }

    companion object {
        private const val TYPE_COUNT = 4
        private val TYPE_STD = R.id.messageTypeId
        private val TYPE_PIC = R.id.messageWithPicture
        private const val TYPE_LOADING = 2
        private const val TYPE_ERROR = 3

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MessageMetadata>() {

            // Messages are the same if their ids are the same
            override fun areItemsTheSame(
                oldItem: MessageMetadata,
                newItem: MessageMetadata
            ): Boolean {
                return oldItem.uniqueId == newItem.uniqueId
            }


            // Contents are the same only if all of their properties are the same
            override fun areContentsTheSame(
                oldItem: MessageMetadata,
                newItem: MessageMetadata
            ): Boolean {
                return (oldItem ==
                        newItem)
            }
        }
    }

    fun getSelectedMessage(): List<MessageMetadata> {
        // Selected keys that are missing from itemsById are skipped. selectionTracker must also
        // be assigned before this is called or any row is bound.
        return selectionTracker.selection.mapNotNull { itemsById[it] }
    }

    fun deselect(uniqueId: String) {
        selectionTracker.deselect(uniqueId)
    }

    fun getItemById(id: String?): MessageMetadata? {
        return itemsById[id]
    }

    /**
     * Throws if uniqueId is absent from the last submitted list, so every caller here checks
     * itemsByPosition.keys first.
     */
    fun getPositionOfItem(uniqueId: String): Int {
        return itemsByPosition[uniqueId]!!
    }

    override fun getItemId(position: Int): Long {
        val uniqueId = getItem(position).uniqueId
        return guidToIdMap.getIdByGuid(uniqueId)
    }


    override fun getItemViewType(position: Int): Int {

        // A position outside currentList is given TYPE_ERROR, and onCreateViewHolder builds the
        // same loading layout for it as for TYPE_LOADING.
        if (position in 0 until currentList.size) {
            val item = getItem(position) ?: return TYPE_LOADING

            // A message counts as a picture row only when photo_url is both non-null and
            // non-empty; for example, an empty string still gives TYPE_STD.
            return if (item.photo_url != null) {
                if (item.photo_url!!.isNotEmpty())
                    TYPE_PIC
                else TYPE_STD
            } else TYPE_STD
        } else {
            return TYPE_ERROR
        }

    }

    /**
     * The maps are rebuilt before super.submitList so the id lookups match the new list at once.
     * The activated id is seeded from the media player's current message and dropped if that
     * message is not in the new list; a null list leaves both maps empty and always clears the
     * activation.
     */
    override fun submitList(list: List<MessageMetadata>?) {
        val currentMessage = MediaPlayerService.currentMessage
        activatedMessageId = currentMessage?.uniqueId ?: ""
        itemsByPosition = list?.mapIndexed { index, kvm -> kvm.uniqueId to index }?.toMap() ?: mapOf()
        itemsById = list?.associateBy { it.uniqueId } ?: mapOf()
        if (!itemsById.keys.contains(activatedMessageId)) {
            activatedMessageId = ""
        }
        super.submitList(list)
    }

    /**
     * Only stores the value and triggers no redraw; bound rows see it when the lambda given to
     * setSelection is next invoked.
     */
    fun updateProgress(progressUpdate: Int) {
        this.progressUpdate = progressUpdate

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_STD -> {
                getMessageViewHolder(parent, mInterface)
            }
            TYPE_PIC -> {
                getMessageWithPicture(parent, mInterface)
            }
            else -> {
                getLoadingViewHolder(parent)
            }
        }
    }


    private fun getMessageWithPicture(
        parent: ViewGroup,
        mInterface: KVM_AdapterInterface
    ): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.voicemail_listview_item_pic_all_r5, parent, false)
        return MessageWithPictureViewHolder(view, mInterface,onCreateContextMenu)
    }

    private fun getMessageViewHolder(
        parent: ViewGroup,
        mInterface: KVM_AdapterInterface
    ): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.voicemail_listview_item_all_r5, parent, false)
        return MessageViewHolder(view, mInterface,onCreateContextMenu)
    }


    private fun getLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.voicemail_listview_item_more, parent, false)
        return LoadingViewHolder(view)
    }

    /**
     * Loading and error holders get no binding, because they carry no message data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder.itemViewType) {
            TYPE_STD -> bindMessage(holder as MessageViewHolder, item)
            TYPE_PIC -> bindMessageWithPicture(holder as MessageWithPictureViewHolder, item)
        }
    }

     override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return super.onFailedToRecycleView(holder)
    }

    private fun bindMessageWithPicture(viewHolder: MessageWithPictureViewHolder, message: MessageMetadata) {

        // Only the activated row keeps its progress; a reused holder bound to any other message
        // has its progress cleared first.
        if (message.uniqueId != activatedMessageId){
            viewHolder.picMessageListView.clearProgress()
        }
        viewHolder.picMessageListView.setData(message)
        // The lambda returns progressUpdate at the moment it runs, not the value at bind time.
        viewHolder.picMessageListView.setSelection(activatedMessageId == message.uniqueId) {
            progressUpdate
        }


        // The activated look shows the selectionTracker state, which is separate from
        // activatedMessageId.
        val selected = selectionTracker.isSelected(message.uniqueId)
        viewHolder.picMessageListView.setActivated(selected)
        // Click handlers are set again on each bind because a holder is reused for different
        // messages.
        viewHolder.picMessageListView.setOnItemClick {
            onItemClick(message)
        }
        viewHolder.picMessageListView.setOnLongItemClick {
            longClickMessageId = message.uniqueId
        }

    }

    private fun bindMessage(viewHolder: MessageViewHolder, message: MessageMetadata) {
        if (message.uniqueId != activatedMessageId){
            viewHolder.sTDMessageListView.clearProgress()
        }
        viewHolder.sTDMessageListView.setData(message)
        viewHolder.sTDMessageListView.setSelection(activatedMessageId == message.uniqueId) {
            progressUpdate
        }

        val selected = selectionTracker.isSelected(message.uniqueId)

        viewHolder.sTDMessageListView.setActivated(selected)
        viewHolder.sTDMessageListView.setOnItemClick {
            onItemClick(message)
        }
        viewHolder.sTDMessageListView.setOnLongItemClick {
            longClickMessageId = message.uniqueId
        }

    }


    /**
     * Cancels the row's selection job while it is off screen; onViewAttachedToWindow calls
     * setSelection again to restore it from the message the view last held.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MessageViewHolder) {
            holder.sTDMessageListView.getSelectedJob()?.cancel()
        }
        if (holder is MessageWithPictureViewHolder) {
            holder.picMessageListView.getSelectedJob()?.cancel()
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MessageViewHolder) {
            holder.sTDMessageListView.setSelection(activatedMessageId == holder.sTDMessageListView.getMKvm()?.uniqueId) {
                progressUpdate
            }
        }
        if (holder is MessageWithPictureViewHolder) {
            holder.picMessageListView.setSelection(activatedMessageId == holder.picMessageListView.getMKvm()?.uniqueId) {
                progressUpdate
            }
        }
    }

   /**
    * The stored MessageMetadata is changed in place, so a later diff of that same object would see
    * no change; the row is therefore redrawn explicitly, and only if the id is in the current map.
    */
   fun setFlagPlayed(message: MessageMetadata) {
        getItemById(message.uniqueId)?.showIsNew = false
        getItemById(message.uniqueId)?.showUrgent = false

       if (itemsByPosition.keys.contains(message.uniqueId)) {
           notifyItemChanged(getPositionOfItem(message.uniqueId))
       }

    }

    fun getItemByPosition(position: Int): MessageMetadata {
        return super.getItem(position)!!
    }

    /**
     * The flag sets both fields, for example URGENT gives showIsNew false and showUrgent true, and
     * any flag other than UNPLAYED or URGENT clears both. The fields are always updated, but the
     * redraw is skipped while isIdle is false.
     */
    fun setFlag(id: String, flag: VoiceMailFlag) {
        getItemById(id)?.showIsNew = flag == VoiceMailFlag.UNPLAYED
        getItemById(id)?.showUrgent = flag == VoiceMailFlag.URGENT
        if (!isIdle) {
            return
        }
        if (itemsByPosition.keys.contains(id)) {
            notifyItemChanged(getPositionOfItem(id))
        }
    }

    /**
     * Bounds check: with 5 items, position 4 passes (5 < 5 is false) and position 5 returns (5 <
     * 6).
     */
    fun setActive(position: Int) {
        if (currentList.size < position + 1) return
        val uniqueId = getItemByPosition(position).uniqueId
        if (uniqueId == activatedMessageId) { //item cannot be selected twice
            updateState()
            return
        }
        // The old row is redrawn before the id moves, so both the old and the new row get rebound
        // with the right state.
        clearActivated()

        activatedMessageId = uniqueId
            notifyItemChanged(position)
    }

    /**
     * Returns -1 when nothing is activated or the activated message is not in the last submitted
     * list.
     */
    fun getSelected(): Int {
        if (activatedMessageId.isNullOrBlank()) return -1
        if (itemsByPosition.keys.contains(activatedMessageId)) {
            return getPositionOfItem(activatedMessageId)
        } else return -1
    }

    fun clearActivated(){
        if (activatedMessageId.isBlank()) return
        if (itemsByPosition.keys.contains(activatedMessageId)) {
            // The position must be read before the id is cleared, because the lookup needs the id;
            // the rebind then sees an empty id and clears that row's progress.
            val needThisToo = getPositionOfItem(activatedMessageId)
            activatedMessageId = ""
            notifyItemChanged(needThisToo)
        } else {
            activatedMessageId = ""
        }
    }

    /**
     * Redraws the activated row, if any, without changing which message is activated.
     */
    fun updateState(){
        if (activatedMessageId.isNullOrBlank()) return
        if (itemsByPosition.keys.contains(activatedMessageId)) {
            val needThisToo = getPositionOfItem(activatedMessageId)
            notifyItemChanged(needThisToo)
        }
    }

    /**
     * Returns null for a null id and Unit otherwise. An id missing from the list still clears the
     * current activation but activates nothing.
     */
    fun setActive(messageId: String?): Unit? {
        return messageId?.let { id ->
            if (id == activatedMessageId) { //items cannot be selected twice
                updateState()
            } else {
                clearActivated()
                if (itemsByPosition.keys.contains(id)) {
                    val index = getPositionOfItem(id)
                    activatedMessageId = id
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Leaving selection mode drops every selected key; all rows are rebound because each row's
     * activated look depends on the selection.
     */
    fun applySelectionMode(editing: Boolean){
        if(!editing) {
            selectionTracker.clearSelection()
        }
        isSelectionMode = editing

        notifyDataSetChanged()
    }

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The context menu listener is attached once when the holder is created, not on each bind.
     */
    class MessageViewHolder(view: View, mInterface: KVM_AdapterInterface,onCreateContextMenu:View.OnCreateContextMenuListener) : RecyclerView.ViewHolder(view) {
        val sTDMessageListView = STDMessageListView(view, mInterface)

        init {
            view.setOnCreateContextMenuListener(onCreateContextMenu)
        }
    }

    class MessageWithPictureViewHolder(view: View, mInterface: KVM_AdapterInterface,onCreateContextMenu:View.OnCreateContextMenuListener) : RecyclerView.ViewHolder(view) {
        val picMessageListView = PicMessageListView(view,  mInterface)

        init {
            view.setOnCreateContextMenuListener(onCreateContextMenu)
        }
    }

    /**
     * True when at least one selected message is flagged confidential.
     */
    fun hasConfidentialSelected(): Boolean {
        return selectionTracker.selection.any{itemsById[it]!!.confidential}
    }

    /**
     * Selects every id in the last submitted list, including rows not yet bound.
     */
    fun selectAll() {
        selectionTracker.setItemsSelected(itemsById.keys, true)
    }

}
