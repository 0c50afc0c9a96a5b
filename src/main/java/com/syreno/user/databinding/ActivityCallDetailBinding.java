/*
 * Holds typed references to every view of the call-detail layout that has an id, so callers avoid
 * repeated lookups. Instances come from inflate, which inflates R.layout.activity_call_detail and
 * passes the root to bind, or from bind directly with a view that has already been inflated. bind
 * looks up each required child by id in a fixed order and builds the binding only when all of them
 * are found. Otherwise it throws with the resource name of the first missing id. The root is cast
 * to ConstraintLayout, so a layout with a different root type fails with a ClassCastException
 * instead.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.syreno.user.R;

public final class ActivityCallDetailBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, kept for getRoot after the cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assignChip;

  @NonNull
  public final MaterialButton autoAssignButton;

  @NonNull
  public final MaterialButton blockButton;

  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final TextInputEditText noteInput;

  @NonNull
  public final TextInputLayout noteLayout;

  @NonNull
  public final MaterialButton refreshButton;

  @NonNull
  public final MaterialButton saveStatusButton;

  @NonNull
  public final TextView sectionStatus;

  @NonNull
  public final Spinner statusSpinner;

  @NonNull
  public final MaterialCardView timelineCard;

  @NonNull
  public final TextView timelineText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so the only way in is bind, which calls this after every lookup has succeeded; this
   * is what keeps every public field non-null.
   */
  private ActivityCallDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assignChip, @NonNull MaterialButton autoAssignButton,
      @NonNull MaterialButton blockButton, @NonNull CircularProgressIndicator loading,
      @NonNull TextInputEditText noteInput, @NonNull TextInputLayout noteLayout,
      @NonNull MaterialButton refreshButton, @NonNull MaterialButton saveStatusButton,
      @NonNull TextView sectionStatus, @NonNull Spinner statusSpinner,
      @NonNull MaterialCardView timelineCard, @NonNull TextView timelineText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.assignChip = assignChip;
    this.autoAssignButton = autoAssignButton;
    this.blockButton = blockButton;
    this.loading = loading;
    this.noteInput = noteInput;
    this.noteLayout = noteLayout;
    this.refreshButton = refreshButton;
    this.saveStatusButton = saveStatusButton;
    this.sectionStatus = sectionStatus;
    this.statusSpinner = statusSpinner;
    this.timelineCard = timelineCard;
    this.timelineText = timelineText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater has no parent to turn the root's layout width and height
    // attributes into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here and the view is added by hand below, because with true
    // the inflater would return the parent instead of the layout's own root.
    View root = inflater.inflate(R.layout.activity_call_detail, parent, false);
    // Passing true with a null parent ends in a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in alphabetical order of id, so when several views are missing, the error names
    // only the first of them in that order.
    missingId: {
      id = R.id.assignChip;
      TextView assignChip = ViewBindings.findChildViewById(rootView, id);
      if (assignChip == null) {
        break missingId;
      }

      id = R.id.autoAssignButton;
      MaterialButton autoAssignButton = ViewBindings.findChildViewById(rootView, id);
      if (autoAssignButton == null) {
        break missingId;
      }

      id = R.id.blockButton;
      MaterialButton blockButton = ViewBindings.findChildViewById(rootView, id);
      if (blockButton == null) {
        break missingId;
      }

      id = R.id.loading;
      CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.noteInput;
      TextInputEditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.noteLayout;
      TextInputLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      MaterialButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.saveStatusButton;
      MaterialButton saveStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (saveStatusButton == null) {
        break missingId;
      }

      id = R.id.sectionStatus;
      TextView sectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (sectionStatus == null) {
        break missingId;
      }

      id = R.id.statusSpinner;
      Spinner statusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (statusSpinner == null) {
        break missingId;
      }

      id = R.id.timelineCard;
      MaterialCardView timelineCard = ViewBindings.findChildViewById(rootView, id);
      if (timelineCard == null) {
        break missingId;
      }

      id = R.id.timelineText;
      TextView timelineText = ViewBindings.findChildViewById(rootView, id);
      if (timelineText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view.
      return new ActivityCallDetailBinding((ConstraintLayout) rootView, assignChip,
          autoAssignButton, blockButton, loading, noteInput, noteLayout, refreshButton,
          saveStatusButton, sectionStatus, statusSpinner, timelineCard, timelineText, toolbar);
    }
    // getResourceName turns the numeric id into its package, type and entry name for the message,
    // and throws Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
