/*
 * Declares the one method a component calls to inject TravelTrackerApp.
 */
package com.mivatix.tracker;

public interface TravelTrackerApp_GeneratedInjector {
  void injectTravelTrackerApp(TravelTrackerApp travelTrackerApp);
}
