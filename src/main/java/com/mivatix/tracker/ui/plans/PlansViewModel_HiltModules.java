/*
 * Registers PlansViewModel with Hilt's view model map through two modules that share the
 * PlansViewModel class key. BindsModule binds the view model as a ViewModel entry, and KeyModule
 * records the key in the key set.
 */
package com.mivatix.tracker.ui.plans;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlansViewModel_HiltModules {
  private PlansViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(PlansViewModel.class)
    public abstract ViewModel binds(PlansViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(PlansViewModel.class)
    public static boolean provide() {
      // Always true; the entry exists for its class key.
      return true;
    }
  }
}
