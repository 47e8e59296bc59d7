// Stand-in for florent37's RuntimePermission (Kotlin), which no registry serves: only the members this app calls.
package com.github.florent37.runtimepermission.kotlin

/**
 * Thrown by askPermission when a permission was not granted: denied ones may be asked again,
 * foreverDenied ones were refused with "don't ask again" and need the app's settings screen.
 */
class PermissionException(
    val accepted: List<String>,
    val denied: List<String>,
    val foreverDenied: List<String>
) : Exception("permissions not granted: denied=$denied, foreverDenied=$foreverDenied")
