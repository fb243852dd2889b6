/*
 * Each static method writes one dependency into one field of a SearchActivity and does nothing
 * else, so the calls can come in any order.
 */
package activities;

import app.ads.NetworkRequestManager;
import app.ads.PlayerLauncher;
import com.dradavo.badam.ui.SearchActivity;
import com.google.gson.Gson;
import dao.FavoriteDao;

/** Sets the fields of SearchActivity beside those of its base. */
public final class SearchActivity_MembersInjector {
  public static void injectGson(SearchActivity instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * PlayerLauncher goes to the field playerUtil, NetworkRequestManager to networkUtil and
   * FavoriteDao to favDao.
   */
  public static void injectPlayerLauncher(SearchActivity instance, PlayerLauncher playerUtil) {
    instance.playerUtil = playerUtil;
  }

  public static void injectNetworkRequestManager(SearchActivity instance, NetworkRequestManager networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectFavoriteDao(SearchActivity instance, FavoriteDao favDao) {
    instance.favDao = favDao;
  }
}
