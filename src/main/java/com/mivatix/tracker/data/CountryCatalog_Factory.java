/*
 * Builds CountryCatalog for Dagger: get() fetches a Context from the provider on every call and
 * passes it to newInstance, which calls the constructor. The factory caches nothing, so whether
 * instances are shared depends on the component's scoping.
 */
package com.mivatix.tracker.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountryCatalog_Factory implements Factory<CountryCatalog> {
  private final Provider<Context> contextProvider;

  public CountryCatalog_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CountryCatalog get() {
    return newInstance(contextProvider.get());
  }

  public static CountryCatalog_Factory create(Provider<Context> contextProvider) {
    return new CountryCatalog_Factory(contextProvider);
  }

  public static CountryCatalog newInstance(Context context) {
    return new CountryCatalog(context);
  }
}
