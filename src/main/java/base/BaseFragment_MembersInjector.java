/*
 * Each static method writes one dependency into one field of a BaseFragment of any type argument,
 * and none of them reads or checks the value.
 */
package base;

import analytics.Analytics;
import app.ads.AdFrequencyGate;
import app.ads.PrefsUtil;
import app.ads.RemoteConfigUtil;
import favorite.ui.BaseFragment;

/** Sets the fields that every BaseFragment shares. */
public final class BaseFragment_MembersInjector {
  /**
   * PrefsUtil lands in the field pref, and RemoteConfigUtil in urlUtil.
   */
  public static void injectPrefsUtil(BaseFragment<?> instance, PrefsUtil pref) {
    instance.pref = pref;
  }

  public static void injectAdFrequencyGate(BaseFragment<?> instance, AdFrequencyGate adGate) {
    instance.adGate = adGate;
  }

  public static void injectAnalytics(BaseFragment<?> instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectRemoteConfigUtil(BaseFragment<?> instance, RemoteConfigUtil urlUtil) {
    instance.urlUtil = urlUtil;
  }
}
