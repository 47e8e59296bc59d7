/*
 * Shows one contact's details taken from the fragment arguments and lets the user dial, email,
 * edit, or start a voice mail to that contact. initViews binds every view, reads the "contact" and
 * "groups" entries, attaches the groups to the contact and posts it to the view model. The groups
 * title and text are driven by view model LiveData; all other fields are filled directly, and a
 * section is hidden when the contact lacks its value. The click handlers read the shared contact
 * field, so they depend on initViews having set it first.
 */
package com.garmelix.fresh.ui.contacts.details.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import org.koin.androidx.viewmodel.ext.android.getViewModel

import com.garmelix.fresh.ui.contacts.create.activity.CreateContactActivity
import com.garmelix.fresh.ui.contacts.details.navigation.ContactDetailsNavEvents
import com.garmelix.fresh.ui.contacts.details.navigation.navigationFun
import com.garmelix.fresh.ui.contacts.details.viewmodels.ContactDetailsViewModel
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.voicemail.create.activity.CreateVoiceMailActivity
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.getDimension
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.R
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation

class ContactDetailsFragment : BasicFragment<ContactDetailsNavEvents>(R.layout.activity_contact_details_r5) {
    /**
     * Koin resolves the view model on first access; NONE mode puts no lock around that first
     * access.
     */
    private val viewModel: ContactDetailsViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ContactDetailsViewModel>() }

    override fun provideViewModel() = viewModel

    override fun provideNavigationFunction() = navigationFun()

    /**
     * Null until initViews assigns it from the arguments; the edit, email, voice mail and dial
     * handlers all read this field when clicked.
     */
    var contact: ContactResponse? = null

    private lateinit var back: TextView

    private lateinit var contact_abbrev: TextView

    private lateinit var contact_groups_title: TextView

    private lateinit var contact_image: ImageView

    private lateinit var contact_note: TextView

    private lateinit var contact_text: TextView

    private lateinit var edit: TextView

    private lateinit var email: TextView

    private lateinit var email_info: Group

    private lateinit var groups_text: TextView

    private lateinit var kate_call: ImageView

    private lateinit var kate_info: Group

    private lateinit var kate_number: TextView

    private lateinit var kate_record_vm: ImageView

    private lateinit var phone_call: ImageView

    private lateinit var phone_info: Group

    private lateinit var phone_number: TextView

    private lateinit var send_email: ImageView

    override fun initViews(view: View) {

        // assign vars
        back = view.findViewById(R.id.back)
        contact_abbrev = view.findViewById(R.id.contact_abbrev)
        contact_groups_title = view.findViewById(R.id.contact_groups_title)
        contact_image = view.findViewById(R.id.contact_image)
        contact_note = view.findViewById(R.id.contact_note)
        contact_text = view.findViewById(R.id.contact_text)
        edit = view.findViewById(R.id.edit)
        email = view.findViewById(R.id.email)
        email_info = view.findViewById(R.id.email_info)
        groups_text = view.findViewById(R.id.groups_text)
        kate_call = view.findViewById(R.id.kate_call)
        kate_info = view.findViewById(R.id.kate_info)
        kate_number = view.findViewById(R.id.kate_number)
        kate_record_vm = view.findViewById(R.id.kate_record_vm)
        phone_call = view.findViewById(R.id.phone_call)
        phone_info = view.findViewById(R.id.phone_info)
        phone_number = view.findViewById(R.id.phone_number)
        send_email = view.findViewById(R.id.send_email)


        val args = arguments
        // With no arguments there is no contact to show, so the host activity is finished, and the
        // return keeps the non-null assertions below from running.
        if (args == null) {
            Toast.makeText(requireContext(), "Contact you selected weren't created yet. Try again later", Toast.LENGTH_SHORT).show()
            requireActivity().finish()
            return
        }


        // A missing key yields null through the nullable cast, while an entry of another type
        // throws ClassCastException. Groups arrive as a separate entry and replace whatever groups
        // the contact held.
        contact = args.getSerializable("contact") as ContactResponse?
        val groups = args.getSerializable("groups") as Array<ContactResponse.InGroup?>?
        contact?.groups = groups

        // postValue queues the value for the main thread, so observers receive it after this call,
        // not during it.
        viewModel.contact.postValue(contact)

        setupButtonsAndDialogs()

        val hasGroups = viewModel.hasGroups
        // The view is the lifecycle owner, so updates stop when the view is destroyed.
        hasGroups.observe(viewLifecycleOwner, {
            contact_groups_title.visibility = if (it) View.VISIBLE else View.GONE
            groups_text.visibility = if (it) View.VISIBLE else View.GONE
        })

        val groupsText = viewModel.groupsText
        groupsText.observe(viewLifecycleOwner, {
            groups_text.text = it
        })


        // Throws if the arguments carried no "contact" entry.
        contact_text.text = contact!!.contactName
        // A photo is loaded only for a non-null, non-empty URL, cropped to a circle and resized to
        // dp60 on both sides. The abbreviation is cleared so only the photo shows; otherwise the
        // abbreviation stands in for it.
        if (contact!!.photo_url != null && contact!!.photo_url.length > 0) {
            Picasso.with(requireContext())
                    .load(contact!!.photo_url)
                    .transform(CropCircleTransformation())
                    .centerCrop()
                    .resize(getDimension(R.dimen.dp60), getDimension(R.dimen.dp60))
                    .into(contact_image)
            contact_abbrev.text = ""
        } else {
            contact_abbrev.text = contact!!.contactText
        }
        // Each optional section follows the same pattern: when the value exists its text is set,
        // and for the two numbers a tap dials it; when absent, the whole Group is set to GONE.
        if (contact!!.hasKateNumber()) {
            kate_number.text = contact!!.kate_number
            kate_call.setOnClickListener {
                dialPhoneNumber(contact!!.kate_number)
            }
        } else {
            kate_info.visibility = View.GONE
        }
        if (contact!!.hasPhoneNumber()) {
            phone_number.text = contact!!.phone
            phone_call.setOnClickListener {
                dialPhoneNumber(contact!!.phone)
            }
        } else {
            phone_info.visibility = View.GONE
        }
        // Only the text is set here; send_email gets its listener in setupButtonsAndDialogs
        // regardless of this check.
        if (contact!!.hasEmail()) {
            email.text = contact!!.email
        } else {
            email_info.visibility = View.GONE
        }
        // For a null or empty note the view keeps whatever text the layout gave it.
        if (contact!!.extra_info != null && contact!!.extra_info.length != 0) {
            contact_note.text = contact!!.extra_info
        }
    }

    private fun setupButtonsAndDialogs() {
        back.setOnClickListener(Helper().setClickListener(requireActivity()))
        edit.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(view: View) {
                super.onClick(view)
                Helper.trackClick("contacts.edit.count")
                val intent = Intent(this@ContactDetailsFragment.requireContext(), CreateContactActivity::class.java)
                // The contact travels as a JSON string with task "edit". CLEAR_TOP removes
                // activities above an existing CreateContactActivity in the task instead of
                // stacking another one.
                intent.putExtra("contact", KateMobile.getInstance().gson.toJson(contact))
                intent.putExtra("task", "edit")
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        })
        kate_record_vm.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                newVMToContact()
            }
        })
        kate_record_vm.setOnTouchListener(Helper.transitionGlowOnTouchListener())
        send_email.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                sendEmail()
            }
        })
        send_email.setOnTouchListener(Helper.transitionGlowOnTouchListener())
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. If no
     * app can handle it, startActivity throws and the toast is shown instead.
     */
    fun dialPhoneNumber(phoneNumber: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNumber")
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "No app available to dial this number", Toast.LENGTH_SHORT).show()
        }
    }

    private fun sendEmail() {
        // fromParts encodes the address, and SENDTO with a mailto URI limits the chooser to apps
        // that handle mailto. The click is tracked after startActivity returns.
        val email: Uri = Uri.fromParts("mailto", contact!!.email, null)
        val emailIntent = Intent(Intent.ACTION_SENDTO, email)
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"))
        Helper.trackClick("contacts.send_email")
    }

    /**
     * Unlike the edit flow's JSON string, the contact is passed as a Serializable inside a nested
     * Bundle under "contact", with task "NEW".
     */
    private fun newVMToContact() {
        val intent = Intent(requireContext(), CreateVoiceMailActivity::class.java)
        intent.putExtra("task", "NEW")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        val bundle = Bundle()
        bundle.putSerializable("contact", contact)
        intent.putExtra("contact", bundle)
        startActivity(intent)
        Helper.trackClick("contacts.send_new_kate")
    }

}
