package com.zendenor.utils.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.l0;
import androidx.annotation.n0;
import androidx.annotation.r0;
import androidx.annotation.u;

import com.bumptech.glide.j;
import com.bumptech.glide.o.l;
import com.bumptech.glide.o.q;
import com.bumptech.glide.request.g_2;
import com.bumptech.glide.request.h;

import java.io.File;
import java.net.URL;

/**
 * Request manager whose factory and load methods return GlideRequest instead of the base type.
 * Calls made through GlideApp.with therefore keep the narrowed API.
 */
public class GlideRequests extends j {
  public GlideRequests(@l0 com.bumptech.glide.c_2 glide, @l0 l lifecycle,
      @l0 q treeNode,
      @l0 Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Stored options are normalised to GlideOptions. An instance of GlideOptions is passed on as is.
   * Anything else goes through b on a fresh GlideOptions first, so super.Y never receives the
   * caller's plain h object directly.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected void Y(@l0 h toSet) {
    if (toSet instanceof GlideOptions) {
      super.Y(toSet);
    } else {
      super.Y(new GlideOptions().b(toSet));
    }
  }

  @Override
  @l0
  public GlideRequests s(g_2<Object> requestListener) {
    return (GlideRequests) super.s(requestListener);
  }

  /**
   * The synchronized modifier is not inherited by overrides, so it is repeated here. Dropping it
   * would leave this override unsynchronized.
   */
  @SuppressWarnings("unchecked")
  @Override
  @l0
  public synchronized GlideRequests t(@l0 h options) {
    return (GlideRequests) super.t(options);
  }

  /**
   * Builds the GlideRequest directly from d and e, with this manager as the owner. The casts in
   * the methods below throw ClassCastException unless super hands back GlideRequest instances.
   */
  @androidx.annotation.j
  @Override
  @l0
  public <ResourceType> GlideRequest<ResourceType> u(@l0 Class<ResourceType> resourceClass) {
    return new GlideRequest<>(d, this, resourceClass, e);
  }

  @l0
  @androidx.annotation.j
  @Override
  public GlideRequest<Bitmap> v() {
    return (GlideRequest<Bitmap>) super.v();
  }

  @l0
  @androidx.annotation.j
  @Override
  public GlideRequest<Drawable> w() {
    return (GlideRequest<Drawable>) super.w();
  }

  @l0
  @androidx.annotation.j
  @Override
  public GlideRequest<File> x() {
    return (GlideRequest<File>) super.x();
  }

  @l0
  @androidx.annotation.j
  @Override
  public GlideRequest<com.bumptech.glide.load.k.g.c_2> y() {
    return (GlideRequest<com.bumptech.glide.load.k.g.c_2>) super.y();
  }

  @l0
  @androidx.annotation.j
  @Override
  public GlideRequest<File> B(@n0 Object model) {
    return (GlideRequest<File>) super.B(model);
  }

  @l0
  @androidx.annotation.j
  @Override
  public GlideRequest<File> C() {
    return (GlideRequest<File>) super.C();
  }

  @Override
  @l0
  @androidx.annotation.j
  public GlideRequest<Drawable> i(@n0 Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.i(bitmap);
  }

  @Override
  @l0
  @androidx.annotation.j
  public GlideRequest<Drawable> f(@n0 Drawable drawable) {
    return (GlideRequest<Drawable>) super.f(drawable);
  }

  @Override
  @l0
  @androidx.annotation.j
  public GlideRequest<Drawable> c(@n0 Uri uri) {
    return (GlideRequest<Drawable>) super.c(uri);
  }

  @Override
  @l0
  @androidx.annotation.j
  public GlideRequest<Drawable> e(@n0 File file) {
    return (GlideRequest<Drawable>) super.e(file);
  }

  @Override
  @l0
  @androidx.annotation.j
  public GlideRequest<Drawable> p(@n0 @r0 @u Integer resourceId) {
    return (GlideRequest<Drawable>) super.p(resourceId);
  }

  @Override
  @l0
  @androidx.annotation.j
  public GlideRequest<Drawable> n(@n0 Object model) {
    return (GlideRequest<Drawable>) super.n(model);
  }

  @Override
  @l0
  @androidx.annotation.j
  public GlideRequest<Drawable> r(@n0 String string) {
    return (GlideRequest<Drawable>) super.r(string);
  }

  @Override
  @Deprecated
  @androidx.annotation.j
  public GlideRequest<Drawable> a(@n0 URL url) {
    return (GlideRequest<Drawable>) super.a(url);
  }

  @Override
  @l0
  @androidx.annotation.j
  public GlideRequest<Drawable> d(@n0 byte[] model) {
    return (GlideRequest<Drawable>) super.d(model);
  }

  /**
   * synchronized is restated on this override for the same reason as in t.
   */
  @l0
  @SuppressWarnings("unchecked")
  @Override
  public synchronized GlideRequests W(@l0 h options) {
    return (GlideRequests) super.W(options);
  }

}
