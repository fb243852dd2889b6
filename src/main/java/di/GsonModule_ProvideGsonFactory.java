/*
 * Returns a new default Gson on each call, with no custom adapters.
 */
package di;

import com.google.gson.Gson;

public final class GsonModule_ProvideGsonFactory {
  public static Gson provideGson() {
    return new Gson();
  }
}
