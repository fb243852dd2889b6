/*
 * Static setters for FragmentFav's own injected fields, gson, playerUtil, networkUtil and favDao.
 * Each one writes its argument straight into the field, so they can run in any order, and a field
 * stays unset until its setter runs.
 */
package favorite;

import app.ads.NetworkRequestManager;
import app.ads.PlayerLauncher;
import com.google.gson.Gson;
import dao.FavoriteDao;
import favorite.ui.FragmentFav;

/** Sets the fields of FragmentFav beside those of its base. */
public final class FragmentFavInjector {
  public static void injectGson(FragmentFav instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectPlayerLauncher(FragmentFav instance, PlayerLauncher playerUtil) {
    instance.playerUtil = playerUtil;
  }

  public static void injectNetworkRequestManager(FragmentFav instance, NetworkRequestManager networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectFavoriteDao(FragmentFav instance, FavoriteDao favDao) {
    instance.favDao = favDao;
  }
}
