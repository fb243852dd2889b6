/*
 * Builds the Room database stored in the file app.db; each call builds a new AppDB instance.
 */
package di;

import android.content.Context;
import androidx.room.Room;
import com.dradavo.badam.data.db.AppDB;

public final class RoomModule_ProvideDatabaseFactory {
  public static AppDB provideDatabase(Context context) {
    return Room.databaseBuilder(context, AppDB.class, "app.db").build();
  }
}
