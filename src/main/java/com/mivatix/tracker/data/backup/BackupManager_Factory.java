/*
 * Builds BackupManager for Dagger: get() fetches a TravelDatabase from the provider on every call
 * and passes it to newInstance, which calls the constructor. The factory caches nothing, so
 * whether instances are shared depends on the component's scoping.
 */
package com.mivatix.tracker.data.backup;

import com.mivatix.tracker.data.local.TravelDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackupManager_Factory implements Factory<BackupManager> {
  private final Provider<TravelDatabase> dbProvider;

  public BackupManager_Factory(Provider<TravelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public BackupManager get() {
    return newInstance(dbProvider.get());
  }

  public static BackupManager_Factory create(Provider<TravelDatabase> dbProvider) {
    return new BackupManager_Factory(dbProvider);
  }

  public static BackupManager newInstance(TravelDatabase db) {
    return new BackupManager(db);
  }
}
