/*
 * Static setters for LiveTvFragment's five injected fields, among them a ChannelAdapter2 that
 * comes from outside rather than being built by the fragment. Each setter writes its argument
 * straight into the field, in any order.
 */
package favorite;

import app.ads.NetworkRequestManager;
import app.ads.PlayerLauncher;
import app.channel.ui.ChannelAdapter2;
import com.google.gson.Gson;
import dao.FavoriteDao;
import favorite.ui.LiveTvFragment;

/** Sets the fields of LiveTvFragment beside those of its base. */
public final class LiveTvFragmentInjector {
  /**
   * Setters are named after the argument type, so injectPlayerLauncher fills playerUtil and
   * injectNetworkRequestManager fills networkUtil.
   */
  public static void injectGson(LiveTvFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectPlayerLauncher(LiveTvFragment instance, PlayerLauncher playerUtil) {
    instance.playerUtil = playerUtil;
  }

  public static void injectNetworkRequestManager(LiveTvFragment instance, NetworkRequestManager networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectFavoriteDao(LiveTvFragment instance, FavoriteDao favDao) {
    instance.favDao = favDao;
  }

  public static void injectChannelAdapter(LiveTvFragment instance, ChannelAdapter2 channelAdapter) {
    instance.channelAdapter = channelAdapter;
  }
}
