// Stand-in for the consent SDK (not served here): its remote settings, here the thread names it
// allows, none but those given.
package com.android.nbx.imageloader;

import java.util.ArrayList;
import java.util.List;

final class RemoteConfig {
  static final List<String> allowedNames = new ArrayList<>();
}
