package com.zendenor.utils.image.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.d1;
import androidx.annotation.l0;
import androidx.annotation.n0;

import java.io.File;

/**
 * Static entry point. The private constructor prevents instances.
 */
public final class GlideApp {

  private GlideApp() {
  }

  /**
   * The VisibleForTests lint check is suppressed so that these setup and teardown calls compile
   * without warnings.
   */
  @d1
  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    com.bumptech.glide.c_2.d();
  }

  @l0
  public static com.bumptech.glide.c_2 getGlide(@l0 Context context) {
    return com.bumptech.glide.c_2.e(context);
  }

  @n0
  public static File getPhotoCacheDir(@l0 Context context) {
    return com.bumptech.glide.c_2.l(context);
  }

  @n0
  public static File getPhotoCacheDir(@l0 Context context,
      @l0 String cacheName) {
    return com.bumptech.glide.c_2.m(context, cacheName);
  }

  @d1
  @SuppressLint("VisibleForTests")
  public static void init(@l0 Context context,
      @l0 com.bumptech.glide.d_2 builder) {
    com.bumptech.glide.c_2.q(context, builder);
  }

  @Deprecated
  @d1
  @SuppressLint("VisibleForTests")
  public static void init(com.bumptech.glide.c_2 glide) {
    com.bumptech.glide.c_2.r(glide);
  }

  @d1
  @SuppressLint("VisibleForTests")
  public static void tearDownGlide() {
    com.bumptech.glide.c_2.y();
  }

  /**
   * Each with overload casts the returned manager to GlideRequests. The cast throws
   * ClassCastException unless the managers that are created are GlideRequests instances.
   */
  @l0
  public static GlideRequests with(@l0 Activity activity) {
    return (GlideRequests) com.bumptech.glide.c_2.C(activity);
  }

  /**
   * Deprecated. The androidx.fragment.app.Fragment overload below is not deprecated.
   */
  @Deprecated
  @l0
  public static GlideRequests with(@l0 Fragment fragment) {
    return (GlideRequests) com.bumptech.glide.c_2.D(fragment);
  }

  @l0
  public static GlideRequests with(@l0 Context context) {
    return (GlideRequests) com.bumptech.glide.c_2.E(context);
  }

  @l0
  public static GlideRequests with(@l0 View view) {
    return (GlideRequests) com.bumptech.glide.c_2.F(view);
  }

  @l0
  public static GlideRequests with(@l0 androidx.fragment.app.Fragment fragment) {
    return (GlideRequests) com.bumptech.glide.c_2.G(fragment);
  }

  @l0
  public static GlideRequests with(@l0 androidx.fragment.app.d_2 activity) {
    return (GlideRequests) com.bumptech.glide.c_2.H(activity);
  }
}
