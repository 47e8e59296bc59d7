/*
 * Two-way binding between a switch and a Boolean LiveData. No loop arises, because setting
 * isChecked to its current value does not fire the change listener.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

fun SwitchCompat.bind(
    viewLifecycleOwner: LifecycleOwner,
    liveData: MutableLiveData<Boolean>
) {
    liveData.observe(viewLifecycleOwner) {
        isChecked = it
    }

    setOnCheckedChangeListener { _, isChecked ->
        liveData.value = isChecked
    }
}
