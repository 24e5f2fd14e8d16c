/*
 * Supplies WorldMapLoader objects for Dagger from a Context provider: get asks the provider for a
 * Context on every call and passes it to newInstance, which calls the loader constructor.
 */
package com.mivatix.tracker.map;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorldMapLoader_Factory implements Factory<WorldMapLoader> {
  private final Provider<Context> contextProvider;

  public WorldMapLoader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorldMapLoader get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Wraps the given provider without caching anything, so each get builds a new loader.
   */
  public static WorldMapLoader_Factory create(Provider<Context> contextProvider) {
    return new WorldMapLoader_Factory(contextProvider);
  }

  public static WorldMapLoader newInstance(Context context) {
    return new WorldMapLoader(context);
  }
}
