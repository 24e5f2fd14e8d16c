/*
 * Builds MapViewModel objects for Dagger from two providers, one for the TravelRepository and one
 * for the WorldMapLoader. Each get call reads both providers, repository first, and passes the
 * values to newInstance, which calls the view model constructor, so every call yields a new view
 * model.
 */
package com.mivatix.tracker.ui.map;

import com.mivatix.tracker.data.repository.TravelRepository;
import com.mivatix.tracker.map.WorldMapLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapViewModel_Factory implements Factory<MapViewModel> {
  private final Provider<TravelRepository> repositoryProvider;

  private final Provider<WorldMapLoader> mapLoaderProvider;

  public MapViewModel_Factory(Provider<TravelRepository> repositoryProvider,
      Provider<WorldMapLoader> mapLoaderProvider) {
    this.repositoryProvider = repositoryProvider;
    this.mapLoaderProvider = mapLoaderProvider;
  }

  @Override
  public MapViewModel get() {
    return newInstance(repositoryProvider.get(), mapLoaderProvider.get());
  }

  public static MapViewModel_Factory create(Provider<TravelRepository> repositoryProvider,
      Provider<WorldMapLoader> mapLoaderProvider) {
    return new MapViewModel_Factory(repositoryProvider, mapLoaderProvider);
  }

  /**
   * Usable directly when both dependencies are already at hand, with no providers involved.
   */
  public static MapViewModel newInstance(TravelRepository repository, WorldMapLoader mapLoader) {
    return new MapViewModel(repository, mapLoader);
  }
}
