/*
 * Registers StatsViewModel with Hilt's view model map using two modules keyed by the
 * StatsViewModel class. BindsModule maps that key to the view model as a ViewModel, and KeyModule
 * lists the key in the key set.
 */
package com.mivatix.tracker.ui.stats;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StatsViewModel_HiltModules {
  private StatsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(StatsViewModel.class)
    public abstract ViewModel binds(StatsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(StatsViewModel.class)
    public static boolean provide() {
      // Always true; the entry exists for its class key.
      return true;
    }
  }
}
