/*
 * Binds a fragment's existing view with DataBindingUtil on first read and caches the binding. The
 * constructor adds an observer to the fragment's lifecycle. When the fragment is created, the
 * observer watches viewLifecycleOwnerLiveData, and for each new view owner it adds a hook that
 * clears the cache when that view is destroyed. After the view is recreated, the next read binds
 * the new view instead of returning the old binding.
 */
package com.dradavo.badam.extension

import android.annotation.SuppressLint
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class DataBindingDelegate<T : ViewDataBinding>(
  private val fragment: Fragment
) : ReadOnlyProperty<Fragment, T> {

  @SuppressLint("StaticFieldLeak")
  private var binding: ViewDataBinding? = null

  init {
    fragment.lifecycle.addObserver(ViewLifecycleObserver(fragment, this))
  }

  @Suppress("UNCHECKED_CAST")
  override fun getValue(
    thisRef: Fragment,
    property: KProperty<*>
  ): T {
    // A cached binding is returned without checking the view state again.
    if (binding != null) {
      return binding as T
    }

    // isAtLeast(INITIALIZED) is false only for DESTROYED, so reads after the view is destroyed
    // throw here.
    if (!fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
      throw IllegalStateException("Should not attempt to get bindings when Fragment views are destroyed.")
    }

    // requireView throws when the fragment has no view, and the !! throws when the view is not a
    // data binding layout.
    val viewBinding = DataBindingUtil.bind<T>(thisRef.requireView())!!
    // Ties layout LiveData observation to the view lifecycle, so updates stop when the view is
    // destroyed.
    viewBinding.lifecycleOwner = thisRef.viewLifecycleOwner
    binding = viewBinding

    return viewBinding
  }

  private class ViewLifecycleObserver(
    private val fragment: Fragment,
    private val delegate: DataBindingDelegate<*>
  ) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
      // Observing with the fragment as owner keeps this running for the fragment's whole life,
      // covering each view it creates.
      fragment.viewLifecycleOwnerLiveData.observe(
        fragment,
      ) { owner: LifecycleOwner ->
        observeLifecycle(
          delegate,
          owner
        )
      }
    }

    companion object {
      // Drops the cached binding once the fragment's view lifecycle is destroyed
      private fun observeLifecycle(
          delegate: DataBindingDelegate<*>,
          owner: LifecycleOwner
      ) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
          override fun onDestroy(owner: LifecycleOwner) {
            delegate.binding = null
          }
        })
      }
    }
  }
}
