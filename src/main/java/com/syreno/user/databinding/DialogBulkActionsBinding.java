/*
 * Binds the dialog_bulk_actions layout, a LinearLayout root with two Spinners and one TextView.
 * Either inflate method creates the root and hands it to bind. bind looks up the three views by ID
 * in a fixed order and stores them in final fields. If any lookup fails, bind reports that view's
 * resource name in a NullPointerException.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syreno.user.R;

public final class DialogBulkActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner assignSpinner;

  @NonNull
  public final TextView selectionSummary;

  @NonNull
  public final Spinner statusSpinner;

  private DialogBulkActionsBinding(@NonNull LinearLayout rootView, @NonNull Spinner assignSpinner,
      @NonNull TextView selectionSummary, @NonNull Spinner statusSpinner) {
    this.rootView = rootView;
    this.assignSpinner = assignSpinner;
    this.selectionSummary = selectionSummary;
    this.statusSpinner = statusSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBulkActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBulkActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the new root, which is what bind must receive.
    View root = inflater.inflate(R.layout.dialog_bulk_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBulkActionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out with id still holding its ID. The checks run assignSpinner, then
    // selectionSummary, then statusSpinner, so with assignSpinner present and both others gone,
    // only selectionSummary is reported.
    missingId: {
      id = R.id.assignSpinner;
      Spinner assignSpinner = ViewBindings.findChildViewById(rootView, id);
      if (assignSpinner == null) {
        break missingId;
      }

      id = R.id.selectionSummary;
      TextView selectionSummary = ViewBindings.findChildViewById(rootView, id);
      if (selectionSummary == null) {
        break missingId;
      }

      id = R.id.statusSpinner;
      Spinner statusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (statusSpinner == null) {
        break missingId;
      }

      return new DialogBulkActionsBinding((LinearLayout) rootView, assignSpinner, selectionSummary,
          statusSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
