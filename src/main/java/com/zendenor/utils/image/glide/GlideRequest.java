package com.zendenor.utils.image.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.d0;
import androidx.annotation.j;
import androidx.annotation.l0;
import androidx.annotation.n0;
import androidx.annotation.r0;
import androidx.annotation.u;
import androidx.annotation.v;

import com.bumptech.glide.Priority;
import com.bumptech.glide.i;
import com.bumptech.glide.k;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.g_2;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Request builder whose chaining methods are overridden only to narrow the return type to
 * GlideRequest, so a chain started on this type keeps it to the end. Each override casts the
 * result of super. The cast throws ClassCastException if that result is not a GlideRequest, so any
 * new override must follow the same pattern.
 */
public class GlideRequest<TranscodeType> extends i<TranscodeType> implements Cloneable {
  /**
   * Copy constructor that takes its settings from another request. It is package-private, so new
   * requests are created only inside this package, as i1 below does.
   */
  GlideRequest(@l0 Class<TranscodeType> transcodeClass,
      @l0 i<?> other) {
    super(transcodeClass, other);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> u0() {
    return (GlideRequest<TranscodeType>) super.u0();
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> w0(@l0 com.bumptech.glide.load.i<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.w0(transformation);
  }

  @Override
  @j
  @l0
  public <Y> GlideRequest<TranscodeType> y0(@l0 Class<Y> clazz,
      @l0 com.bumptech.glide.load.i<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.y0(clazz, transformation);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> z0(int size) {
    return (GlideRequest<TranscodeType>) super.z0(size);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> A0(int width, int height) {
    return (GlideRequest<TranscodeType>) super.A0(width, height);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> B0(@u int id) {
    return (GlideRequest<TranscodeType>) super.B0(id);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> C0(@n0 Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.C0(drawable);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> D0(@l0 Priority priority) {
    return (GlideRequest<TranscodeType>) super.D0(priority);
  }

  @Override
  @j
  @l0
  public <Y> GlideRequest<TranscodeType> I0(@l0 com.bumptech.glide.load.e_2<Y> option, @l0 Y y) {
    return (GlideRequest<TranscodeType>) super.I0(option, y);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> J0(@l0 com.bumptech.glide.load.c_2 key) {
    return (GlideRequest<TranscodeType>) super.J0(key);
  }

  /**
   * The value is declared with bounds 0.0 to 1.0. Nothing here checks or clamps it before it
   * reaches super.
   */
  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> K0(@v(from = 0.0, to = 1.0) float value) {
    return (GlideRequest<TranscodeType>) super.K0(value);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> L0(boolean skip) {
    return (GlideRequest<TranscodeType>) super.L0(skip);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> X0(@n0 g_2<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.X0(requestListener);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> M0(@n0 Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.M0(theme);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> b(@l0 com.bumptech.glide.request.a_2<?> options) {
    return (GlideRequest<TranscodeType>) super.b(options);
  }

  /**
   * sizeMultiplier goes to super unchanged, with no range check at this level.
   */
  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> H1(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.H1(sizeMultiplier);
  }

  @Override
  @l0
  public GlideRequest<TranscodeType> g() {
    return (GlideRequest<TranscodeType>) super.g();
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> I1(@n0 i<TranscodeType> thumbnailRequest) {
    return (GlideRequest<TranscodeType>) super.I1(thumbnailRequest);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> h() {
    return (GlideRequest<TranscodeType>) super.h();
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> J1(@n0 List<i<TranscodeType>> requests) {
    return (GlideRequest<TranscodeType>) super.J1(requests);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> j() {
    return (GlideRequest<TranscodeType>) super.j();
  }

  @Override
  @SuppressWarnings({"unchecked", "varargs"})
  @SafeVarargs
  @j
  @l0
  public final GlideRequest<TranscodeType> K1(@n0 i<TranscodeType>... requests) {
    return (GlideRequest<TranscodeType>) super.K1(requests);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> k() {
    return (GlideRequest<TranscodeType>) super.k();
  }

  /**
   * The value is declared with a lower bound of 0 and no upper bound.
   */
  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> N0(@d0(from = 0L) int value) {
    return (GlideRequest<TranscodeType>) super.N0(value);
  }

  @SuppressWarnings({"CheckResult"})
  @Override
  @j
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> O0(@l0 com.bumptech.glide.load.i<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.O0(transformation);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> o(@l0 Class<?> clazz) {
    return (GlideRequest<TranscodeType>) super.o(clazz);
  }

  @Override
  @j
  @l0
  public <Y> GlideRequest<TranscodeType> R0(@l0 Class<Y> clazz,
      @l0 com.bumptech.glide.load.i<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.R0(clazz, transformation);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> q() {
    return (GlideRequest<TranscodeType>) super.q();
  }

  @SuppressWarnings({"unchecked", "varargs"})
  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> T0(@l0 com.bumptech.glide.load.i<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.T0(transformations);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> s(@l0 com.bumptech.glide.load.engine.j strategy) {
    return (GlideRequest<TranscodeType>) super.s(strategy);
  }

  /**
   * Deprecated. It takes the same Bitmap transformation varargs as T0 and likewise suppresses the
   * varargs warnings.
   */
  @Deprecated
  @SuppressWarnings({"unchecked", "varargs"})
  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> U0(
      @l0 com.bumptech.glide.load.i<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.U0(transformations);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> t() {
    return (GlideRequest<TranscodeType>) super.t();
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> L1(@l0 k<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.L1(transitionOptions);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> u() {
    return (GlideRequest<TranscodeType>) super.u();
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> V0(boolean isRequired) {
    return (GlideRequest<TranscodeType>) super.V0(isRequired);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> v(@l0 DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.v(strategy);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> W0(boolean isAllowed) {
    return (GlideRequest<TranscodeType>) super.W0(isAllowed);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> w(@l0 Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.w(format);
  }

  /**
   * The value is declared with bounds 0 to 100. It is passed on without a check here.
   */
  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> x(@d0(from = 0L, to = 100L) int value) {
    return (GlideRequest<TranscodeType>) super.x(value);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> y(@u int resourceId) {
    return (GlideRequest<TranscodeType>) super.y(resourceId);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> z(@n0 Drawable placeholderDrawable) {
    return (GlideRequest<TranscodeType>) super.z(placeholderDrawable);
  }

  @Override
  @l0
  public GlideRequest<TranscodeType> g1(@n0 i<TranscodeType> thumbnailRequest) {
    return (GlideRequest<TranscodeType>) super.g1(thumbnailRequest);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> h1(Object model) {
    return (GlideRequest<TranscodeType>) super.h1(model);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> A(@u int resourceId) {
    return (GlideRequest<TranscodeType>) super.A(resourceId);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> B(@n0 Drawable errorDrawable) {
    return (GlideRequest<TranscodeType>) super.B(errorDrawable);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> C() {
    return (GlideRequest<TranscodeType>) super.C();
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> D(@l0 DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.D(format);
  }

  /**
   * frameTimeMicros is declared non-negative and is passed through as given.
   */
  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> E(@d0(from = 0L) long frameTimeMicros) {
    return (GlideRequest<TranscodeType>) super.E(frameTimeMicros);
  }

  /**
   * Builds a separate File-typed request seeded from this one, then applies the shared options
   * i.j1 through b. Because b is overridden here, the result is still typed as GlideRequest<File>.
   */
  @Override
  @j
  @l0
  protected GlideRequest<File> i1() {
    return new GlideRequest<>(File.class, this).b(i.j1);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> r1(
      @n0 g_2<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.r1(requestListener);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> i(@n0 Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.i(bitmap);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> f(@n0 Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.f(drawable);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> c(@n0 Uri uri) {
    return (GlideRequest<TranscodeType>) super.c(uri);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> e(@n0 File file) {
    return (GlideRequest<TranscodeType>) super.e(file);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> p(@n0 @r0 @u Integer id) {
    return (GlideRequest<TranscodeType>) super.p(id);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> n(@n0 Object model) {
    return (GlideRequest<TranscodeType>) super.n(model);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> r(@n0 String string) {
    return (GlideRequest<TranscodeType>) super.r(string);
  }

  /**
   * Deprecated, as is the URL overload in GlideRequests. The String and Uri overloads are not
   * deprecated.
   */
  @Override
  @Deprecated
  @j
  public GlideRequest<TranscodeType> a(@n0 URL url) {
    return (GlideRequest<TranscodeType>) super.a(url);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> d(@n0 byte[] model) {
    return (GlideRequest<TranscodeType>) super.d(model);
  }

  @Override
  @l0
  public GlideRequest<TranscodeType> p0() {
    return (GlideRequest<TranscodeType>) super.p0();
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> q0(boolean cloneOptions) {
    return (GlideRequest<TranscodeType>) super.q0(cloneOptions);
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> r0() {
    return (GlideRequest<TranscodeType>) super.r0();
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> s0() {
    return (GlideRequest<TranscodeType>) super.s0();
  }

  @Override
  @j
  @l0
  public GlideRequest<TranscodeType> t0() {
    return (GlideRequest<TranscodeType>) super.t0();
  }

  /**
   * Constructor for a fresh request, used by GlideRequests.u. It is package-private for the same
   * reason as the copy constructor.
   */
  GlideRequest(@l0 com.bumptech.glide.c_2 glide, @l0 com.bumptech.glide.j requestManager,
      @l0 Class<TranscodeType> transcodeClass, @l0 Context context) {
    super(glide, requestManager, transcodeClass, context);
  }
}
