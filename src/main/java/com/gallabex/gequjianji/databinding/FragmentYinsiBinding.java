/*
 * Binds the views of the fragment_yinsi layout. The static factories either inflate the layout or
 * take an existing root, look up a close button and a web view by id, and wrap them with the root
 * FrameLayout in an immutable holder. Callers then reach the children through its public final
 * fields and the root through getRoot.
 */
package com.gallabex.gequjianji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallabex.gequjianji.R;

public final class FragmentYinsiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button thirdCloseButton;

  @NonNull
  public final WebView thirdWebview;

  private FragmentYinsiBinding(@NonNull FrameLayout rootView, @NonNull Button thirdCloseButton,
      @NonNull WebView thirdWebview) {
    this.rootView = rootView;
    this.thirdCloseButton = thirdCloseButton;
    this.thirdWebview = thirdWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYinsiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYinsiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and only added by hand below. When attachToParent
    // is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_yinsi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYinsiBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first miss, report the id that was not found.
    int id;
    // Each break skips the return and falls to the error path, with id still holding the id that
    // was not found.
    missingId: {
      id = R.id.third_close_button;
      Button thirdCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdCloseButton == null) {
        break missingId;
      }

      id = R.id.third_webview;
      WebView thirdWebview = ViewBindings.findChildViewById(rootView, id);
      if (thirdWebview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new FragmentYinsiBinding((FrameLayout) rootView, thirdCloseButton, thirdWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
