/*
 * Binds each MessageRecipients into a contact row: a display name, the kate_number, and either a
 * circular photo loaded by Picasso or initials over a transparent placeholder. The placeholder
 * color and drawable are built once per adapter and shared by all rows. Each bind resets whichever
 * of photo or initials it does not use, since recycled rows keep their old content.
 */
package com.garmelix.fresh.ui.recipients.fragment.adapter

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.getDimension
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageRecipients
import com.garmelix.katemobile.R
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import java.util.ArrayList

class RecipientsAdapter(
    private val data: ArrayList<MessageRecipients>
): RecyclerView.Adapter<RecipientsAdapter.ViewHolder>() {
    /**
     * Read from application resources with the app theme when the adapter is constructed.
     */
    private val color =
        KateMobile.getInstance().resources.getColor(
            R.color.webley_transparent,
            KateMobile.getInstance().theme
        )
    private val noImageDrawable = ColorDrawable(color)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.activity_contacts_list_item_r5, viewGroup, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = data[position]

        // Groups show first_name alone, and others join both names, so "Ann" and "Lee" give "Ann
        // Lee".
        if (item.group) {
            viewHolder.name.text = item.first_name
        } else {
            viewHolder.name.text = "%s %s".format(item.first_name, item.last_name)
        }

        viewHolder.info.text = item.kate_number

        // A null, empty or literal "false" URL counts as no photo.
        if (item.photo_url != null && item.photo_url != "" && item.photo_url != "false") {
            Picasso.with(KateMobile.getInstance())
                .load(item.photo_url)
                .transform(CropCircleTransformation())
                .centerCrop()
                .resize(getDimension(R.dimen.dp50), getDimension(R.dimen.dp50))
                .into(viewHolder.image)
            viewHolder.textIfNoImage.text = ""
        } else {
            viewHolder.textIfNoImage.text = getTextIfNoImage(item.first_name, item.last_name)
            // Cancelling stops a slower load, started for this row's previous item, from replacing
            // the placeholder.
            Picasso.with(KateMobile.getInstance()).cancelRequest(viewHolder.image)
            viewHolder.image.setImageDrawable(noImageDrawable)
        }
    }

    override fun getItemCount(): Int = data.size

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val name: TextView = v.findViewById(R.id.name)
        val info: TextView = v.findViewById(com.chat.sdk.R.id.info)
        val textIfNoImage: TextView = v.findViewById(R.id.contact_text)
        val image: ImageView = v.findViewById(R.id.contact_image)
    }
}
