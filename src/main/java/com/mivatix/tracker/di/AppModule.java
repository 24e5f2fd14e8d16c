package com.mivatix.tracker.di;

import android.content.Context;

import androidx.room.Room;

import com.mivatix.tracker.data.local.TravelDatabase;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

/**
 * App-wide bindings: the one Room database of the process.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class AppModule {
  private AppModule() {
  }

  @Provides
  @Singleton
  public static TravelDatabase provideDatabase(@ApplicationContext Context context) {
    return Room.databaseBuilder(context, TravelDatabase.class, "travel_tracker.db").build();
  }
}
