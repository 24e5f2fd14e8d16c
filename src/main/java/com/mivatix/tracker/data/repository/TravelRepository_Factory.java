/*
 * Creates TravelRepository objects for Dagger. It keeps providers for the database and the country
 * catalog, and each get call takes one value from each and hands them to the static newInstance,
 * which calls the repository constructor.
 */
package com.mivatix.tracker.data.repository;

import com.mivatix.tracker.data.CountryCatalog;
import com.mivatix.tracker.data.local.TravelDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TravelRepository_Factory implements Factory<TravelRepository> {
  private final Provider<TravelDatabase> dbProvider;

  private final Provider<CountryCatalog> catalogProvider;

  public TravelRepository_Factory(Provider<TravelDatabase> dbProvider,
      Provider<CountryCatalog> catalogProvider) {
    this.dbProvider = dbProvider;
    this.catalogProvider = catalogProvider;
  }

  @Override
  public TravelRepository get() {
    // The providers are asked again on every call, so whether the repository shares its database
    // or catalog depends on how those providers are scoped.
    return newInstance(dbProvider.get(), catalogProvider.get());
  }

  public static TravelRepository_Factory create(Provider<TravelDatabase> dbProvider,
      Provider<CountryCatalog> catalogProvider) {
    return new TravelRepository_Factory(dbProvider, catalogProvider);
  }

  public static TravelRepository newInstance(TravelDatabase db, CountryCatalog catalog) {
    return new TravelRepository(db, catalog);
  }
}
