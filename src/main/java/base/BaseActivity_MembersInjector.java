/*
 * Each static method writes one dependency into one field of a BindingActivity of any type
 * argument, so the four calls can come in any order.
 */
package base;

import analytics.Analytics;
import app.ads.AdFrequencyGate;
import app.ads.PrefsUtil;
import app.ads.RemoteConfigUtil;
import com.dradavo.badam.ui.BindingActivity;

/** Sets the fields that every BindingActivity shares. */
public final class BaseActivity_MembersInjector {
  public static void injectPrefsUtil(BindingActivity<?> instance, PrefsUtil prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectAnalytics(BindingActivity<?> instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * RemoteConfigUtil is stored in the field urlUtil, and AdFrequencyGate in adGate.
   */
  public static void injectRemoteConfigUtil(BindingActivity<?> instance, RemoteConfigUtil urlUtil) {
    instance.urlUtil = urlUtil;
  }

  public static void injectAdFrequencyGate(BindingActivity<?> instance, AdFrequencyGate adGate) {
    instance.adGate = adGate;
  }
}
