/*
 * Lets the activity component inject Settings' fields, and ActivityComponent implements it.
 */
package com.dradavo.badam;

public interface SettingsComponent {
  void inject(Settings target);
}
