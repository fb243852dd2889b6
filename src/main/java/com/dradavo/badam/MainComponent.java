/*
 * Lets the activity component inject Main's fields, and ActivityComponent implements it.
 */
package com.dradavo.badam;

public interface MainComponent {
  void inject(Main target);
}
