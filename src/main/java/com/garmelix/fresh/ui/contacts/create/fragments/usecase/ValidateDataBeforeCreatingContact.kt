/*
 * Enables the contact form's done button while at least one of the two name fields holds text. On
 * the fragment's creation it launches a coroutine that combines the text flows of both fields and
 * applies the rule to every latest pair. repeatOnLifecycle cancels this collection whenever the
 * fragment drops below STARTED and restarts it with fresh flows.
 */
package com.garmelix.fresh.ui.contacts.create.fragments.usecase

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garmelix.fresh.ui.contacts.create.fragments.CreateContactFragment
import com.garmelix.katemobile.databinding.FragmentCreateContactBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ValidateDataBeforeCreatingContact(val binding: FragmentCreateContactBinding,
    private val fragment: CreateContactFragment
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        fragment.lifecycleScope.launch {
            fragment.repeatOnLifecycle(Lifecycle.State.STARTED) { val firstNameInput = binding.firstName.asFlow()
                val lastNameInput = binding.lastName.asFlow()
                firstNameInput.combine(lastNameInput) { lastName, firstName ->
                    validate(
                        lastName, firstName
                    )
                }.collect()
            }
        }
    }

    private fun validate(lastName: String, firstName: String
    ) {
        // For example, an empty first name with a last name of "Li" still enables done.
        binding.done.isEnabled = (lastName.isNotEmpty() || firstName.isNotEmpty())
    }
}
