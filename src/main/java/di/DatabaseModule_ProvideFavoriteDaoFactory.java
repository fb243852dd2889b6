/*
 * Hands out the FavoriteDao that the given AppDB's getDao returns.
 */
package di;

import com.dradavo.badam.data.db.AppDB;
import dao.FavoriteDao;

public final class DatabaseModule_ProvideFavoriteDaoFactory {
  public static FavoriteDao provideFavoriteDao(AppDB database) {
    return database.getDao();
  }
}
