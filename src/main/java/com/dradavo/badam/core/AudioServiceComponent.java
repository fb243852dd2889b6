/*
 * Declares the method that injects AudioService's fields.
 */
package com.dradavo.badam.core;


public interface AudioServiceComponent {
  void inject(AudioService service);
}
