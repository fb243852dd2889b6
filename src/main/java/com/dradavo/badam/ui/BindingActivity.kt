/*
 * Base for screens built from a binding layout: onCreate injects the concrete subclass through the
 * activity component, then runs the platform onCreate, then inflates layoutId into binding.
 * Subclasses may touch binding and the injected fields only after calling super.onCreate.
 */
package com.dradavo.badam.ui

import analytics.Analytics
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.ads.AdFrequencyGate
import app.ads.PrefsUtil
import app.ads.RemoteConfigUtil
import com.dradavo.badam.core.ActivityComponent
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/** An activity that shows its layout through a binding and injects itself before it is created. */
abstract class BindingActivity<T : ViewDataBinding>(private val layoutId: Int) : AppCompatActivity(),
    GeneratedComponentManager<Any> {

    lateinit var prefsUtil: PrefsUtil
    lateinit var analytics: Analytics
    lateinit var urlUtil: RemoteConfigUtil
    lateinit var adGate: AdFrequencyGate

    lateinit var binding: T

    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        val component = generatedComponent() as ActivityComponent
        // Each new subclass needs its own branch here; one not listed skips injection and keeps
        // its lateinit fields unset.
        when (val activity: Any = this) {
            is UpdateActivity -> component.inject(activity)
            is CategoryActivity -> component.inject(activity)
            is CountryActivity -> component.inject(activity)
            is SearchActivity -> component.inject(activity)
        }
        super.onCreate(savedInstanceState)
        // setContentView sets the layout and also returns its binding, so binding cannot be read
        // before this line.
        binding = DataBindingUtil.setContentView(this, layoutId)
    }
}
