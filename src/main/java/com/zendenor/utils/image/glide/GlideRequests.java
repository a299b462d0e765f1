/*
 * Request manager whose factory methods hand out GlideRequest builders instead of plain
 * RequestBuilders. The as method creates each builder itself, and the other as*, download and load
 * methods forward to super and narrow the result by a cast. Default options set on this manager
 * are kept as GlideOptions by setRequestOptions, and the two default-option setters are
 * synchronized on the manager.
 */
package com.zendenor.utils.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.DrawableRes;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
  /**
   * The lifecycle and tree node decide when this manager's requests pause, resume and clear; they
   * go unchanged to RequestManager.
   */
  public GlideRequests(@NonNull com.bumptech.glide.Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode,
      @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Stored options are normalised to GlideOptions. An instance of GlideOptions is passed on as is.
   * Anything else goes through apply on a fresh GlideOptions first, so super.setRequestOptions never
   * receives the caller's plain RequestOptions object directly.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }

  @Override
  @NonNull
  public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
    // The listener is attached to every request this manager starts afterwards, in addition to any
    // per-request listeners.
    return (GlideRequests) super.addDefaultRequestListener(requestListener);
  }

  /**
   * synchronized holds this manager's monitor for the whole super call, so two threads changing
   * defaults on one manager run one after the other; these options merge into the existing
   * defaults instead of replacing them.
   */
  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions options) {
    return (GlideRequests) super.applyDefaultRequestOptions(options);
  }

  /**
   * Builds the GlideRequest directly from glide and context, with this manager as the owner. The casts in
   * the methods below throw ClassCastException unless super hands back GlideRequest instances.
   */
  @androidx.annotation.CheckResult
  @Override
  @NonNull
  public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  /**
   * Decodes to a Bitmap even for animated sources, which then yield only their first frame.
   */
  @NonNull
  @androidx.annotation.CheckResult
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @NonNull
  @androidx.annotation.CheckResult
  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @NonNull
  @androidx.annotation.CheckResult
  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  /**
   * The load fails if the source is not an animated GIF.
   */
  @NonNull
  @androidx.annotation.CheckResult
  @Override
  public GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
    return (GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
  }

  /**
   * Same as downloadOnly followed by load(model): the request yields the cached File holding the
   * model's data.
   */
  @NonNull
  @androidx.annotation.CheckResult
  @Override
  public GlideRequest<File> download(@Nullable Object model) {
    return (GlideRequest<File>) super.download(model);
  }

  @NonNull
  @androidx.annotation.CheckResult
  @Override
  public GlideRequest<File> downloadOnly() {
    return (GlideRequest<File>) super.downloadOnly();
  }

  /**
   * Each load overload here starts from asDrawable and then sets the model, so the result is typed
   * Drawable whatever the model's type.
   */
  @Override
  @NonNull
  @androidx.annotation.CheckResult
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @Override
  @NonNull
  @androidx.annotation.CheckResult
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @Override
  @NonNull
  @androidx.annotation.CheckResult
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @Override
  @NonNull
  @androidx.annotation.CheckResult
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @Override
  @NonNull
  @androidx.annotation.CheckResult
  public GlideRequest<Drawable> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @Override
  @NonNull
  @androidx.annotation.CheckResult
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @Override
  @NonNull
  @androidx.annotation.CheckResult
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @Override
  @Deprecated
  @androidx.annotation.CheckResult
  public GlideRequest<Drawable> load(@Nullable URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  @Override
  @NonNull
  @androidx.annotation.CheckResult
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * synchronized is restated on this override for the same reason as in applyDefaultRequestOptions.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  @Override
  public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions options) {
    // Replaces the defaults outright, unlike applyDefaultRequestOptions, which merges into them.
    return (GlideRequests) super.setDefaultRequestOptions(options);
  }

}
