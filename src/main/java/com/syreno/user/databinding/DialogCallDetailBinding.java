/*
 * Holds the five TextViews of the dialog_call_detail layout together with its LinearLayout root.
 * inflate builds the view tree and passes it to bind, and bind can also be called on a root
 * inflated by other code. bind searches for each ID once, in the order detailCount, detailDate,
 * detailNote, detailNumber, detailStatus, and gives up at the first one not found.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syreno.user.R;

public final class DialogCallDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailCount;

  @NonNull
  public final TextView detailDate;

  @NonNull
  public final TextView detailNote;

  @NonNull
  public final TextView detailNumber;

  @NonNull
  public final TextView detailStatus;

  /**
   * Reached only from bind, so no field is ever null.
   */
  private DialogCallDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView detailCount,
      @NonNull TextView detailDate, @NonNull TextView detailNote, @NonNull TextView detailNumber,
      @NonNull TextView detailStatus) {
    this.rootView = rootView;
    this.detailCount = detailCount;
    this.detailDate = detailDate;
    this.detailNote = detailNote;
    this.detailNumber = detailNumber;
    this.detailStatus = detailStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_call_detail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so the code after the block reads the ID of the view
    // that was missing.
    missingId: {
      id = R.id.detailCount;
      TextView detailCount = ViewBindings.findChildViewById(rootView, id);
      if (detailCount == null) {
        break missingId;
      }

      id = R.id.detailDate;
      TextView detailDate = ViewBindings.findChildViewById(rootView, id);
      if (detailDate == null) {
        break missingId;
      }

      id = R.id.detailNote;
      TextView detailNote = ViewBindings.findChildViewById(rootView, id);
      if (detailNote == null) {
        break missingId;
      }

      id = R.id.detailNumber;
      TextView detailNumber = ViewBindings.findChildViewById(rootView, id);
      if (detailNumber == null) {
        break missingId;
      }

      id = R.id.detailStatus;
      TextView detailStatus = ViewBindings.findChildViewById(rootView, id);
      if (detailStatus == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
      return new DialogCallDetailBinding((LinearLayout) rootView, detailCount, detailDate,
          detailNote, detailNumber, detailStatus);
    }
    // getResourceName returns a name like package:id/detailNote. It throws
    // Resources.NotFoundException instead if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
