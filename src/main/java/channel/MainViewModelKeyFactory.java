package channel;

/** The key under which MainViewModel stands in hilt's view model map. */
public final class MainViewModelKeyFactory {
  public static String provide() {
    return "com.dradavo.badam.ui.main.MainViewModel";
  }
}
