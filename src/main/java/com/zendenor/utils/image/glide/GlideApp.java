/*
 * Static entry point that forwards each call unchanged to the Glide singleton, so callers get
 * request managers typed as GlideRequests without casting them themselves. Each with overload lets
 * Glide tie the returned manager to the lifetime of the activity, fragment, view or context passed
 * in. The cast in each with throws ClassCastException if Glide hands back a RequestManager of
 * another class.
 */
package com.zendenor.utils.image.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public final class GlideApp {

  /**
   * Private because the class holds only static forwarding methods and is never meant to be
   * instantiated.
   */
  private GlideApp() {
  }

  /**
   * Discards the singleton, so the next get or with builds a fresh one; tearDownGlide below makes
   * the same call.
   */
  @VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    com.bumptech.glide.Glide.tearDown();
  }

  @NonNull
  public static com.bumptech.glide.Glide getGlide(@NonNull Context context) {
    return com.bumptech.glide.Glide.get(context);
  }

  /**
   * Annotated nullable, so callers must check the result before using it as a directory.
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    return com.bumptech.glide.Glide.getPhotoCacheDir(context);
  }

  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context,
      @NonNull String cacheName) {
    return com.bumptech.glide.Glide.getPhotoCacheDir(context, cacheName);
  }

  /**
   * Installs a Glide built from builder as the singleton that later get and with calls return.
   */
  @VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void init(@NonNull Context context,
      @NonNull com.bumptech.glide.GlideBuilder builder) {
    com.bumptech.glide.Glide.init(context, builder);
  }

  @Deprecated
  @VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void init(com.bumptech.glide.Glide glide) {
    com.bumptech.glide.Glide.init(glide);
  }

  @VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void tearDownGlide() {
    com.bumptech.glide.Glide.tearDown();
  }

  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) com.bumptech.glide.Glide.with(activity);
  }

  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) com.bumptech.glide.Glide.with(context);
  }

  /**
   * Glide looks for the fragment or activity that holds the view and scopes the manager to it.
   */
  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) com.bumptech.glide.Glide.with(view);
  }

  @NonNull
  public static GlideRequests with(@NonNull androidx.fragment.app.Fragment fragment) {
    return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
  }

  @NonNull
  public static GlideRequests with(@NonNull androidx.fragment.app.FragmentActivity activity) {
    return (GlideRequests) com.bumptech.glide.Glide.with(activity);
  }
}
