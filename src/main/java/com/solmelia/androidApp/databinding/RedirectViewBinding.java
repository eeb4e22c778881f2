/*
 * Binds a layout whose root is itself a WebView, exposing it as both rootView and webView. inflate
 * builds it from R.layout.redirect_view and passes it to bind, which checks for null and casts
 * rather than searching for children.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solmelia.androidApp.R;

public final class RedirectViewBinding implements ViewBinding {
  @NonNull
  public final WebView rootView;

  /**
   * When built through bind, this points at the same WebView as rootView.
   */
  @NonNull
  public final WebView webView;

  public RedirectViewBinding(@NonNull WebView rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static RedirectViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedirectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.redirect_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedirectViewBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this explicit check is the only NullPointerException path. It
    // names the argument rather than a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the WebView itself; a root of another type throws ClassCastException here.
    WebView webView = (WebView) rootView;

    return new RedirectViewBinding((WebView) rootView, webView);
  }
}
