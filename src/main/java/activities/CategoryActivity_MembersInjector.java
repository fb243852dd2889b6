/*
 * Each static method writes one dependency into one field of a CategoryActivity and does nothing
 * else, so the calls can come in any order.
 */
package activities;

import app.ads.NetworkRequestManager;
import app.ads.PlayerLauncher;
import com.dradavo.badam.ui.CategoryActivity;
import com.google.gson.Gson;
import dao.FavoriteDao;

/** Sets the fields of CategoryActivity beside those of its base. */
public final class CategoryActivity_MembersInjector {
  public static void injectGson(CategoryActivity instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * The field names differ from the types: PlayerLauncher goes to playerUtil,
   * NetworkRequestManager to networkUtil and FavoriteDao to favDao.
   */
  public static void injectPlayerLauncher(CategoryActivity instance, PlayerLauncher playerUtil) {
    instance.playerUtil = playerUtil;
  }

  public static void injectNetworkRequestManager(CategoryActivity instance, NetworkRequestManager networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectFavoriteDao(CategoryActivity instance, FavoriteDao favDao) {
    instance.favDao = favDao;
  }
}
