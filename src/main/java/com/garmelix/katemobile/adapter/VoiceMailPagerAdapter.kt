/*
 * Shows one voicemail details fragment per page, built from the metadata list passed to setData.
 * Only the current page is resumed.
 */
package com.garmelix.katemobile.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.garmelix.fresh.ui.voicemail.details.fragments.VoiceMailDetailsFragment
import com.garmelix.katemobile.MessageObjects.MessageMetadata

/**
 * The fragment manager must not be null, since the !! throws on null.
 */
class VoiceMailPagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var messageMetadataList: List<MessageMetadata> = listOf()
    fun setData(list: List<MessageMetadata>) {
        messageMetadataList = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return messageMetadataList.size
    }

    override fun getItem(position: Int): Fragment {
        val messageMetadata = messageMetadataList[position]
        return VoiceMailDetailsFragment.newInstance(messageMetadata)
    }

    /**
     * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a list
     * passed to setData replaces fragments that still show old data.
     */
    override fun getItemPosition(any: Any): Int {
        return POSITION_NONE
    }

    /**
     * Searches the list in order by uniqueId and returns the first match. On a miss it runs
     * onNoItem and then returns null.
     */
    fun getDataItem(id: String?, onNoItem: () -> Unit): MessageMetadata? {
        val messageMetadata = messageMetadataList.find { it.uniqueId == id }
        if(messageMetadata != null) {
            return messageMetadata
        } else {
            onNoItem()
            return null
        }
    }

    fun getKeys(): List<String> {
        return messageMetadataList.map { it.uniqueId }
    }
}
