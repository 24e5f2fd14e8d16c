/*
 * Builds SettingsViewModel objects for Dagger from three providers: the Context, the
 * SettingsRepository and the BackupManager. Each get call reads all three in that order and passes
 * them to newInstance, which calls the view model constructor, so every call produces a fresh view
 * model.
 */
package com.mivatix.tracker.ui.settings;

import android.content.Context;

import com.mivatix.tracker.data.SettingsRepository;
import com.mivatix.tracker.data.backup.BackupManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<BackupManager> backupProvider;

  public SettingsViewModel_Factory(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsProvider, Provider<BackupManager> backupProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.backupProvider = backupProvider;
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(contextProvider.get(), settingsProvider.get(), backupProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsProvider, Provider<BackupManager> backupProvider) {
    return new SettingsViewModel_Factory(contextProvider, settingsProvider, backupProvider);
  }

  /**
   * Lets callers that already hold all three dependencies build the view model without providers;
   * nothing here checks the arguments before they reach the constructor.
   */
  public static SettingsViewModel newInstance(Context context, SettingsRepository settings,
      BackupManager backup) {
    return new SettingsViewModel(context, settings, backup);
  }
}
