/*
 * Pages account events into a RecyclerView with one text row per event. Binding takes the item's
 * message and fills its time and date placeholders from a timestamp in the item's meta JSON. It
 * then turns bold markdown into spans and sets a leading icon chosen by activity type.
 * DIFF_CALLBACK matches rows by id and uses full item equality to detect content changes.
 */
package com.garmelix.fresh.ui.interaction.list.fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.amplify.generated.graphql.ListEventsByAccountQuery
import com.google.gson.Gson
import com.garmelix.fresh.ui.interaction.list.fragment.adapter.markdown.Meta
import com.garmelix.fresh.ui.interaction.list.fragment.adapter.markdown.parser.MarkdownBoldParser
import com.garmelix.fresh.ui.interaction.list.fragment.adapter.markdown.renderer.MarkdownBuilder
import com.garmelix.katemobile.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import type.ActivityType

class InteractionsAdapter :
    PagingDataAdapter<ListEventsByAccountQuery.Item, InteractionsAdapter.InteractionViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListEventsByAccountQuery.Item>() {
            override fun areItemsTheSame(
                oldItem: ListEventsByAccountQuery.Item,
                newItem: ListEventsByAccountQuery.Item
            ): Boolean {
                // Identity is the event id, so an event whose fields change is updated in place
                // rather than treated as a new row.
                return oldItem.id() == newItem.id()
            }

            override fun areContentsTheSame(
                oldItem: ListEventsByAccountQuery.Item,
                newItem: ListEventsByAccountQuery.Item
            ): Boolean {
                return oldItem == newItem
            }

        }
    }


    override fun onBindViewHolder(holder: InteractionViewHolder, position: Int) {
        val item = getItem(position)

        // Cleared first so a recycled holder never keeps the previous row's text when the item or
        // its message is null.
        holder.textView.text = null
        // Placeholders are replaced before markdown parsing, so the inserted time and date text
        // goes through the bold parser along with the rest of the message.
        item?.message()?.replaceDateTime(item)?.let {
            val spannable = MarkdownBuilder(MarkdownBoldParser)
                .boldMarkdownToSpans(it)
            holder.textView.text = spannable
        }

        // Only the start-side icon is set; a zero resource id means no drawable on the other three
        // sides.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(
            getTextViewIconId(item?.activity_type()),
            0,
            0,
            0
        )
    }

    // Fills the time and date placeholders from the timestamp (in seconds) stored in the item's meta JSON.
    private fun String.replaceDateTime(item: ListEventsByAccountQuery.Item?): String {
        var str = this
        // When meta is null, the message is returned unchanged.
        item?.meta()?.let { meta ->
            val metaData = Gson().fromJson(meta, Meta::class.java)
            val timestamp = metaData.component1()
            val calendar = Calendar.getInstance().apply {
                // Seconds are converted to milliseconds, e.g. 1700 seconds becomes 1700000 ms.
                timeInMillis = timestamp * 1000
            }
            val timeText = getTime(calendar.time)
            val dateText = getDate(calendar.time)
            // Replaces every occurrence of each placeholder; a message without placeholders comes
            // back as it was.
            str = str.replace("{message_time}", timeText).replace("{message_date}", dateText)
        }


        return str
    }

    private fun getTime(time: Date): String {
        // Twelve-hour clock with an AM/PM marker in the device locale, e.g. "3:07 PM".
        return SimpleDateFormat("h:mm a", Locale.getDefault()).format(time)
    }

    private fun getDate(time: Date): String {
        // Full month name followed by the day number, with no year.
        return SimpleDateFormat("MMMM d", Locale.getDefault()).format(time)
    }

    private fun getTextViewIconId(activityType: ActivityType?): Int {
        // Null and any activity type not listed here fall through to the deleted-message icon.
        return when (activityType) {
            ActivityType.read_receipt, ActivityType.read_receipt_confidential -> R.drawable.svg_interactions_message_heard
            ActivityType.recall_status, ActivityType.message_recalled -> R.drawable.svg_message_is_recalled
            else -> R.drawable.svg_interactions_message_deleted
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InteractionViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.interactions_item, parent, false)
        return InteractionViewHolder(view)
    }

    class InteractionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once when the holder is created and reused on every bind.
         */
        val textView: TextView = view.findViewById(R.id.interactionsItemText)
    }
}
