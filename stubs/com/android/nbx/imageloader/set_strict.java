// Stand-in for the consent SDK (not served here): the SDK's settings store, kept in memory.
package com.android.nbx.imageloader;

import java.util.EnumMap;
import java.util.Map;

final class set_strict {
  private final Map<conf.ConfigKey, Long> values = new EnumMap<>(conf.ConfigKey.class);

  int readIntOrZero(conf.ConfigKey key) {
    return readInt(key, 0);
  }

  int readInt(conf.ConfigKey key, int fallback) {
    Long value = values.get(key);
    return value == null ? fallback : value.intValue();
  }

  long readLongOrZero(conf.ConfigKey key) {
    Long value = values.get(key);
    return value == null ? 0L : value;
  }

  void writeInt(conf.ConfigKey key, int value) {
    values.put(key, (long) value);
  }

  void writeLong(conf.ConfigKey key, long value) {
    values.put(key, value);
  }
}

