/*
 * Empty class with no members, so it carries no behaviour at runtime.
 */
package com.mivatix.tracker;

public final class TravelTrackerApp_ComponentTreeDeps {
}
