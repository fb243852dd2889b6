/*
 * Each static method writes one dependency into one field of a CountryActivity and does nothing
 * else, so the calls can come in any order.
 */
package activities;

import app.ads.NetworkRequestManager;
import app.ads.PlayerLauncher;
import com.dradavo.badam.ui.CountryActivity;
import com.google.gson.Gson;
import dao.FavoriteDao;

/** Sets the fields of CountryActivity beside those of its base. */
public final class CountryActivity_MembersInjector {
  public static void injectGson(CountryActivity instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * PlayerLauncher goes to the field playerUtil, NetworkRequestManager to networkUtil and
   * FavoriteDao to favDao.
   */
  public static void injectPlayerLauncher(CountryActivity instance, PlayerLauncher playerUtil) {
    instance.playerUtil = playerUtil;
  }

  public static void injectNetworkRequestManager(CountryActivity instance, NetworkRequestManager networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectFavoriteDao(CountryActivity instance, FavoriteDao favDao) {
    instance.favDao = favDao;
  }
}
