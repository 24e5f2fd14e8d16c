package com.mivatix.tracker.ui.plans;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Hand-written: Dagger generates this class only when it processes PlansViewModel_HiltModules as a
 * source, which it cannot do here because PlansViewModel_HiltModules_KeyModule_ProvideFactory is checked in.
 */
@IdentifierNameString
public final class PlansViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  static PlansViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mivatix.tracker.ui.plans.PlansViewModel";
}
