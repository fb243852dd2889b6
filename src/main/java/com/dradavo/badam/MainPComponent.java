/*
 * Lets the activity component inject MainP's fields, and ActivityComponent implements it.
 */
package com.dradavo.badam;

public interface MainPComponent {
  void inject(MainP target);
}
