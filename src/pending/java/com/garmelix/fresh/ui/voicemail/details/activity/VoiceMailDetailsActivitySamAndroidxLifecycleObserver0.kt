/*
 * Wraps a one-argument function as a lifecycle Observer, so onChanged calls that function with
 * each value it receives.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class VoiceMailDetailsActivitySamAndroidxLifecycleObserver0(
  private val function: Function1<Any?, Unit>,
) : Observer<Any?>,
    FunctionAdapter {
  override val functionDelegate: Function<*> = function

  override fun onChanged(p0: Any?): Unit = function.invoke(p0)

  /**
   * Two wrappers are equal when both are Observer and FunctionAdapter and wrap equal functions,
   * and hashCode follows the same rule.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is Observer<*> || other !is FunctionAdapter) return false
    return functionDelegate == other.functionDelegate
  }

  override fun hashCode(): Int = functionDelegate.hashCode()
}
