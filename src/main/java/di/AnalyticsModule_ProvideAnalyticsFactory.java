/*
 * Builds a new Analytics from the context and preferences on every call; nothing here caches it.
 */
package di;

import analytics.Analytics;
import android.content.Context;
import app.ads.PrefsUtil;

public final class AnalyticsModule_ProvideAnalyticsFactory {
  public static Analytics provideAnalytics(Context context, PrefsUtil prefs) {
    return new Analytics(context, prefs);
  }
}
