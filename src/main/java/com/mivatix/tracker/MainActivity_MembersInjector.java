/*
 * Fills MainActivity's settings field from a SettingsRepository provider: injectMembers asks the
 * provider for an instance on each call and passes it to the static injectSettings, which assigns
 * the field directly, so that field cannot be private.
 */
package com.mivatix.tracker;

import com.mivatix.tracker.data.SettingsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SettingsRepository> settingsProvider;

  public MainActivity_MembersInjector(Provider<SettingsRepository> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<SettingsRepository> settingsProvider) {
    return new MainActivity_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectSettings(MainActivity instance, SettingsRepository settings) {
    instance.settings = settings;
  }
}
