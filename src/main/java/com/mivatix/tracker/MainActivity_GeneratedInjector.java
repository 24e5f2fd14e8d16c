/*
 * Declares the one method a component calls to inject a MainActivity.
 */
package com.mivatix.tracker;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
