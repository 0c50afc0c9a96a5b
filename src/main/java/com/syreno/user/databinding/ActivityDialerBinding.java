/*
 * Holds typed references to the five views of the dialer layout: a title, a description, a number,
 * and close and forward buttons. inflate inflates R.layout.activity_dialer and passes the root to
 * bind. bind finds each view by id and builds the binding only when all five are present, and
 * otherwise throws with the name of the first missing id.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syreno.user.R;

public final class ActivityDialerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton dialerCloseButton;

  @NonNull
  public final TextView dialerDescription;

  @NonNull
  public final MaterialButton dialerForwardButton;

  @NonNull
  public final TextView dialerNumber;

  @NonNull
  public final TextView dialerTitle;

  /**
   * Only bind calls this, and only once all five lookups have returned views.
   */
  private ActivityDialerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton dialerCloseButton, @NonNull TextView dialerDescription,
      @NonNull MaterialButton dialerForwardButton, @NonNull TextView dialerNumber,
      @NonNull TextView dialerTitle) {
    this.rootView = rootView;
    this.dialerCloseButton = dialerCloseButton;
    this.dialerDescription = dialerDescription;
    this.dialerForwardButton = dialerForwardButton;
    this.dialerNumber = dialerNumber;
    this.dialerTitle = dialerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params from the root's width and height attributes are not
    // resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that root is the layout's own root, which bind expects; it is
    // added to parent below only on request.
    View root = inflater.inflate(R.layout.activity_dialer, parent, false);
    // With attachToParent true, parent has to be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in alphabetical order, so dialerCloseButton is reported first when more than
    // one view is missing.
    missingId: {
      id = R.id.dialerCloseButton;
      MaterialButton dialerCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (dialerCloseButton == null) {
        break missingId;
      }

      id = R.id.dialerDescription;
      TextView dialerDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialerDescription == null) {
        break missingId;
      }

      id = R.id.dialerForwardButton;
      MaterialButton dialerForwardButton = ViewBindings.findChildViewById(rootView, id);
      if (dialerForwardButton == null) {
        break missingId;
      }

      id = R.id.dialerNumber;
      TextView dialerNumber = ViewBindings.findChildViewById(rootView, id);
      if (dialerNumber == null) {
        break missingId;
      }

      id = R.id.dialerTitle;
      TextView dialerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialerTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityDialerBinding((ConstraintLayout) rootView, dialerCloseButton,
          dialerDescription, dialerForwardButton, dialerNumber, dialerTitle);
    }
    // Looks up the readable name of the failed id; an id with no resource makes getResourceName
    // throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
