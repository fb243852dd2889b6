/*
 * Base for the app's data-bound fragments. On the first attach it gets the Hilt fragment component
 * from a lazily built component manager and injects whichever listed subclass this is. It also
 * sends default view-model creation through Hilt's fragment factory. The lateinit fields are set
 * nowhere in this class, so they depend on that injection and cannot be read before onAttach.
 */
package favorite.ui

import analytics.Analytics
import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ads.AdFrequencyGate
import app.ads.PrefsUtil
import app.ads.RemoteConfigUtil
import com.dradavo.badam.core.FragmentComponent
import com.dradavo.badam.extension.DataBindingDelegate
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/** A fragment that injects itself on attach and binds its layout's views. */
abstract class BaseFragment<T : ViewDataBinding>(layoutId: Int) : Fragment(layoutId),
    GeneratedComponentManager<Any> {

    lateinit var pref: PrefsUtil
    lateinit var adGate: AdFrequencyGate
    lateinit var analytics: Analytics
    lateinit var urlUtil: RemoteConfigUtil

    protected val binding: T by DataBindingDelegate(this)

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The flag keeps a fragment that is attached again, for example after being removed and
        // re-added, from being injected a second time.
        if (!injected) {
            injected = true
            val component = generatedComponent() as FragmentComponent
            // Only these four subclasses are injected; any other subclass passes through the when
            // without injection.
            when (this) {
                is FragmentFav -> component.inject(this)
                is LiveTvFragment -> component.inject(this)
                is RadioFragment -> component.inject(this)
                is VodFragment -> component.inject(this)
            }
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())
}
