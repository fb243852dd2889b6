/*
 * Static setters for RadioFragment's five injected fields, including the ChannelAdapter2 it shows
 * its list through. Each assigns its argument directly, so a field stays unset until its setter
 * has run.
 */
package favorite;

import app.ads.NetworkRequestManager;
import app.ads.PlayerLauncher;
import app.channel.ui.ChannelAdapter2;
import com.google.gson.Gson;
import dao.FavoriteDao;
import favorite.ui.RadioFragment;

/** Sets the fields of RadioFragment beside those of its base. */
public final class RadioFragmentInjector {
  public static void injectGson(RadioFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectPlayerLauncher(RadioFragment instance, PlayerLauncher playerUtil) {
    instance.playerUtil = playerUtil;
  }

  public static void injectNetworkRequestManager(RadioFragment instance, NetworkRequestManager networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectFavoriteDao(RadioFragment instance, FavoriteDao favDao) {
    instance.favDao = favDao;
  }

  /**
   * The adapter comes in like the other fields, so the fragment takes whatever instance the caller
   * supplies.
   */
  public static void injectChannelAdapter(RadioFragment instance, ChannelAdapter2 channelAdapter) {
    instance.channelAdapter = channelAdapter;
  }
}
