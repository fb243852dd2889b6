/*
 * Static setters for VodFragment's five injected fields: gson, playerUtil, networkUtil, favDao and
 * a ChannelAdapter2. Each writes its argument straight into the field with no checks, and the
 * calls can come in any order.
 */
package favorite;

import app.ads.NetworkRequestManager;
import app.ads.PlayerLauncher;
import app.channel.ui.ChannelAdapter2;
import com.google.gson.Gson;
import dao.FavoriteDao;
import favorite.ui.VodFragment;

/** Sets the fields of VodFragment beside those of its base. */
public final class VodFragmentInjector {
  public static void injectGson(VodFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectPlayerLauncher(VodFragment instance, PlayerLauncher playerUtil) {
    instance.playerUtil = playerUtil;
  }

  public static void injectNetworkRequestManager(VodFragment instance, NetworkRequestManager networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectFavoriteDao(VodFragment instance, FavoriteDao favDao) {
    instance.favDao = favDao;
  }

  /**
   * The adapter is handed in rather than built here, so the caller decides which instance this
   * fragment uses.
   */
  public static void injectChannelAdapter(VodFragment instance, ChannelAdapter2 channelAdapter) {
    instance.channelAdapter = channelAdapter;
  }
}
