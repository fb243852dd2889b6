/*
 * Declares the call that injects an HDPlayerService; ServiceComponent inherits it.
 */
package com.dradavo.badam.core;


public interface HDPlayerServiceComponent {
  void inject(HDPlayerService service);
}
