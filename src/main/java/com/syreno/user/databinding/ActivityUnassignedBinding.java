/*
 * Binds the activity_unassigned layout to ten typed view references under a ConstraintLayout root.
 * Both inflate variants inflate the layout and delegate to bind, which looks up each required view
 * by id in field-name order. bind calls the private constructor only when all ten are found, so
 * every public field is non-null. The first failed lookup aborts with a NullPointerException
 * naming that id.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.syreno.user.R;

/**
 * Fields are final and set once, so the binding stays tied to the view tree passed to bind.
 */
public final class ActivityUnassignedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bulkActionBar;

  @NonNull
  public final MaterialButton bulkActionButton;

  @NonNull
  public final TextView dateFilter;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final LinearLayout filterRow;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final MaterialButton retryUploadsButton;

  @NonNull
  public final CheckBox selectAllCheckbox;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView unassignedList;

  /**
   * Only bind calls this, with arguments in this parameter order; the two LinearLayouts, two
   * TextViews or two MaterialButtons could be swapped without a compile error.
   */
  private ActivityUnassignedBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bulkActionBar, @NonNull MaterialButton bulkActionButton,
      @NonNull TextView dateFilter, @NonNull TextView emptyState, @NonNull LinearLayout filterRow,
      @NonNull ProgressBar loading, @NonNull MaterialButton retryUploadsButton,
      @NonNull CheckBox selectAllCheckbox, @NonNull MaterialToolbar toolbar,
      @NonNull RecyclerView unassignedList) {
    this.rootView = rootView;
    this.bulkActionBar = bulkActionBar;
    this.bulkActionButton = bulkActionButton;
    this.dateFilter = dateFilter;
    this.emptyState = emptyState;
    this.filterRow = filterRow;
    this.loading = loading;
    this.retryUploadsButton = retryUploadsButton;
    this.selectAllCheckbox = selectAllCheckbox;
    this.toolbar = toolbar;
    this.unassignedList = unassignedList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnassignedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without parent layout params and stays unattached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnassignedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attaching, addView below does it, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_unassigned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of this layout; a view whose class differs from its
   * field's class fails with ClassCastException rather than being reported as missing.
   */
  @NonNull
  public static ActivityUnassignedBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookup order decides which id is reported: with both bulkActionBar and toolbar absent,
      // only bulkActionBar is named, because the block exits before the toolbar lookup.
      id = R.id.bulkActionBar;
      LinearLayout bulkActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bulkActionBar == null) {
        break missingId;
      }

      id = R.id.bulkActionButton;
      MaterialButton bulkActionButton = ViewBindings.findChildViewById(rootView, id);
      if (bulkActionButton == null) {
        break missingId;
      }

      id = R.id.dateFilter;
      TextView dateFilter = ViewBindings.findChildViewById(rootView, id);
      if (dateFilter == null) {
        break missingId;
      }

      id = R.id.emptyState;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.filterRow;
      LinearLayout filterRow = ViewBindings.findChildViewById(rootView, id);
      if (filterRow == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.retryUploadsButton;
      MaterialButton retryUploadsButton = ViewBindings.findChildViewById(rootView, id);
      if (retryUploadsButton == null) {
        break missingId;
      }

      id = R.id.selectAllCheckbox;
      CheckBox selectAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckbox == null) {
        break missingId;
      }

      // The search covers only the tree under rootView, so a view with the same id elsewhere in
      // the window is not picked up.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unassignedList;
      RecyclerView unassignedList = ViewBindings.findChildViewById(rootView, id);
      if (unassignedList == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view; the root cast is the last check and
      // throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityUnassignedBinding((ConstraintLayout) rootView, bulkActionBar,
          bulkActionButton, dateFilter, emptyState, filterRow, loading, retryUploadsButton,
          selectAllCheckbox, toolbar, unassignedList);
    }
    // The message carries the full resource name, for example "com.syreno.user:id/dateFilter" when
    // dateFilter is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Runs only after a break, since the success path returns inside the block; id names the
    // lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
