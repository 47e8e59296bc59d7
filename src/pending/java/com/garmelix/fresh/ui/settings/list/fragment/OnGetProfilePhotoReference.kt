/*
 * Lets a SettingsFragment be passed where a File callback is expected, and forwards each file to
 * its onGetProfilePhoto.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import java.io.File

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnGetProfilePhotoReference : FunctionReferenceImpl,
    Function1<File, Unit> {
    constructor(arg0: Any,) : super(1, arg0, SettingsFragment::class.java, "onGetProfilePhoto", "onGetProfilePhoto(Ljava/io/File;)V", 0,)

    override fun invoke(p1: File): Unit {
        // The receiver stored at construction is cast back on every call.
        val fragment: SettingsFragment = receiver as SettingsFragment
        return fragment.onGetProfilePhoto(p1,)
    }
}
