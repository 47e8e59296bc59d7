// Stand-in for florent37's RuntimePermission (Kotlin), which no registry serves: only the members this app calls.
package com.github.florent37.runtimepermission.kotlin.coroutines.experimental

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.github.florent37.runtimepermission.kotlin.PermissionException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private val requestCount = AtomicInteger()

/**
 * Asks the platform for the permissions that are not granted yet and resumes when the user has
 * answered. Returns when all are granted; otherwise throws PermissionException.
 */
suspend fun Fragment.askPermission(vararg permissions: String) {
    val activity = requireActivity()
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) return

    suspendCancellableCoroutine { continuation ->
        val key = "askPermission#" + requestCount.incrementAndGet()
        lateinit var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            key, ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            launcher.unregister()
            val refused = missing.filter { results[it] != true }
            if (refused.isEmpty()) {
                continuation.resume(Unit)
            } else {
                // A refusal that no longer shows a rationale was made with "don't ask again".
                val (denied, foreverDenied) = refused.partition {
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
                }
                val accepted = permissions.filter { it !in refused }
                continuation.resumeWithException(PermissionException(accepted, denied, foreverDenied))
            }
        }
        continuation.invokeOnCancellation { launcher.unregister() }
        launcher.launch(missing.toTypedArray())
    }
}
