package com.mivatix.tracker.ui.map;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Hand-written: Dagger generates this class only when it processes MapViewModel_HiltModules as a
 * source, which it cannot do here because MapViewModel_HiltModules_KeyModule_ProvideFactory is checked in.
 */
@IdentifierNameString
public final class MapViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static MapViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mivatix.tracker.ui.map.MapViewModel";
}
