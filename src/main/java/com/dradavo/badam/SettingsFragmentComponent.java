/*
 * Lets FragmentComponent, which implements it, inject the settings fragment's fields.
 */
package com.dradavo.badam;

public interface SettingsFragmentComponent {
  void inject(Settings.SettingsFragment target);
}
