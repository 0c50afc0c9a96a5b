/*
 * Gives typed access to the seven views of the activity_upload layout under a LinearLayout root.
 * Both inflate methods end in bind, which can also take a view inflated elsewhere. bind finds each
 * view by ID once and keeps it in a final field. A layout lacking any of the seven IDs fails in
 * bind with a NullPointerException, not on first use of the field.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syreno.user.R;

public final class ActivityUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final Button pickFileButton;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final Button uploadButton;

  @NonNull
  public final TextView uploadSubtitle;

  @NonNull
  public final TextView uploadTitle;

  /**
   * Private, so instances come only from bind after all seven lookups have succeeded.
   */
  private ActivityUploadBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull TextView fileName, @NonNull Button pickFileButton, @NonNull TextView statusLabel,
      @NonNull Button uploadButton, @NonNull TextView uploadSubtitle,
      @NonNull TextView uploadTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.fileName = fileName;
    this.pickFileButton = pickFileButton;
    this.statusLabel = statusLabel;
    this.uploadButton = uploadButton;
    this.uploadSubtitle = uploadSubtitle;
    this.uploadTitle = uploadTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root rather than parent, and bind needs
    // that root. parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_upload, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID to id before the search, so a break leaves id naming the first
    // missing view and later IDs go unchecked. With fileName and statusLabel both absent, only
    // fileName is reported.
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.pickFileButton;
      Button pickFileButton = ViewBindings.findChildViewById(rootView, id);
      if (pickFileButton == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.uploadButton;
      Button uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.uploadSubtitle;
      TextView uploadSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (uploadSubtitle == null) {
        break missingId;
      }

      id = R.id.uploadTitle;
      TextView uploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (uploadTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even after every lookup has
      // succeeded.
      return new ActivityUploadBinding((LinearLayout) rootView, closeButton, fileName,
          pickFileButton, statusLabel, uploadButton, uploadSubtitle, uploadTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
