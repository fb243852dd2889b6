/*
 * Lets the activity component inject HDPlayer's fields, and ActivityComponent implements it.
 */
package com.dradavo.badam;

public interface HDPlayerComponent {
  void inject(HDPlayer target);
}
