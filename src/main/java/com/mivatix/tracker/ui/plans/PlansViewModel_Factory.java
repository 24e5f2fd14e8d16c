/*
 * Builds PlansViewModel objects for Dagger from a TravelRepository provider. Each get call asks
 * the provider for a repository and hands it to newInstance, which calls the constructor, so each
 * call returns a new view model.
 */
package com.mivatix.tracker.ui.plans;

import com.mivatix.tracker.data.repository.TravelRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlansViewModel_Factory implements Factory<PlansViewModel> {
  private final Provider<TravelRepository> repositoryProvider;

  public PlansViewModel_Factory(Provider<TravelRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PlansViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static PlansViewModel_Factory create(Provider<TravelRepository> repositoryProvider) {
    return new PlansViewModel_Factory(repositoryProvider);
  }

  public static PlansViewModel newInstance(TravelRepository repository) {
    return new PlansViewModel(repository);
  }
}
