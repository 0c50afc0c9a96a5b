/*
 * Holds typed references to the views of the dashboard layout: the call list with its refresh
 * wrapper, loading indicators, connection badge, search row, filter and menu buttons, paging
 * controls and settings button. inflate inflates R.layout.activity_dashboard and hands the root to
 * bind, and bind can also be called on a root that has already been inflated. bind looks up each
 * child by id in alphabetical order and creates the binding only once every required view is
 * found. A missing view ends the lookups, and an exception names its id. The dashboardRoot field
 * is not looked up; it is the root view itself, so it and getRoot return the same object.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.syreno.user.R;

/**
 * Every public field is filled by bind and is non-null on any instance that bind returns.
 */
public final class ActivityDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView callRecycler;

  @NonNull
  public final ProgressBar callsLoading;

  @NonNull
  public final LinearLayout connectionBadge;

  /**
   * Declared as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View connectionDot;

  @NonNull
  public final TextView connectionLabel;

  /**
   * Set to the root view itself in bind rather than found by id, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout dashboardRoot;

  @NonNull
  public final TextView dashboardTitle;

  @NonNull
  public final TextView dialerWarning;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final MaterialButton filterButton;

  @NonNull
  public final MaterialButton menuButton;

  @NonNull
  public final MaterialButton nextPageButton;

  @NonNull
  public final TextView pageMeta;

  @NonNull
  public final LinearLayout paginationBar;

  @NonNull
  public final MaterialButton prevPageButton;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final LinearLayout searchRow;

  @NonNull
  public final FloatingActionButton settingsFab;

  @NonNull
  public final MaterialCardView statusCard;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, and bind calls it only after every lookup has passed, so none of the fields can hold
   * null.
   */
  private ActivityDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView callRecycler, @NonNull ProgressBar callsLoading,
      @NonNull LinearLayout connectionBadge, @NonNull View connectionDot,
      @NonNull TextView connectionLabel, @NonNull ConstraintLayout dashboardRoot,
      @NonNull TextView dashboardTitle, @NonNull TextView dialerWarning,
      @NonNull TextView emptyState, @NonNull MaterialButton filterButton,
      @NonNull MaterialButton menuButton, @NonNull MaterialButton nextPageButton,
      @NonNull TextView pageMeta, @NonNull LinearLayout paginationBar,
      @NonNull MaterialButton prevPageButton, @NonNull TextInputEditText searchInput,
      @NonNull TextInputLayout searchLayout, @NonNull LinearLayout searchRow,
      @NonNull FloatingActionButton settingsFab, @NonNull MaterialCardView statusCard,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.callRecycler = callRecycler;
    this.callsLoading = callsLoading;
    this.connectionBadge = connectionBadge;
    this.connectionDot = connectionDot;
    this.connectionLabel = connectionLabel;
    this.dashboardRoot = dashboardRoot;
    this.dashboardTitle = dashboardTitle;
    this.dialerWarning = dialerWarning;
    this.emptyState = emptyState;
    this.filterButton = filterButton;
    this.menuButton = menuButton;
    this.nextPageButton = nextPageButton;
    this.pageMeta = pageMeta;
    this.paginationBar = paginationBar;
    this.prevPageButton = prevPageButton;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
    this.searchRow = searchRow;
    this.settingsFab = settingsFab;
    this.statusCard = statusCard;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout width and height attributes have no parent from which to
    // build params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added below if asked, so root is always the layout's own root view
    // and not the parent.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id is updated before each lookup, which lets code after the block report exactly which
    // view was missing.
    missingId: {
      id = R.id.callRecycler;
      RecyclerView callRecycler = ViewBindings.findChildViewById(rootView, id);
      if (callRecycler == null) {
        break missingId;
      }

      id = R.id.callsLoading;
      ProgressBar callsLoading = ViewBindings.findChildViewById(rootView, id);
      if (callsLoading == null) {
        break missingId;
      }

      id = R.id.connectionBadge;
      LinearLayout connectionBadge = ViewBindings.findChildViewById(rootView, id);
      if (connectionBadge == null) {
        break missingId;
      }

      id = R.id.connectionDot;
      View connectionDot = ViewBindings.findChildViewById(rootView, id);
      if (connectionDot == null) {
        break missingId;
      }

      id = R.id.connectionLabel;
      TextView connectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (connectionLabel == null) {
        break missingId;
      }

      // The root itself stands for the dashboardRoot id, so no lookup or null check is needed; a
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout dashboardRoot = (ConstraintLayout) rootView;

      id = R.id.dashboardTitle;
      // Because dashboardRoot is taken from the root and not searched for, this id is the first
      // one checked after connectionLabel.
      TextView dashboardTitle = ViewBindings.findChildViewById(rootView, id);
      if (dashboardTitle == null) {
        break missingId;
      }

      id = R.id.dialerWarning;
      TextView dialerWarning = ViewBindings.findChildViewById(rootView, id);
      if (dialerWarning == null) {
        break missingId;
      }

      id = R.id.emptyState;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.filterButton;
      MaterialButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.menuButton;
      MaterialButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.nextPageButton;
      MaterialButton nextPageButton = ViewBindings.findChildViewById(rootView, id);
      if (nextPageButton == null) {
        break missingId;
      }

      id = R.id.pageMeta;
      TextView pageMeta = ViewBindings.findChildViewById(rootView, id);
      if (pageMeta == null) {
        break missingId;
      }

      id = R.id.paginationBar;
      LinearLayout paginationBar = ViewBindings.findChildViewById(rootView, id);
      if (paginationBar == null) {
        break missingId;
      }

      id = R.id.prevPageButton;
      MaterialButton prevPageButton = ViewBindings.findChildViewById(rootView, id);
      if (prevPageButton == null) {
        break missingId;
      }

      id = R.id.searchInput;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.searchRow;
      LinearLayout searchRow = ViewBindings.findChildViewById(rootView, id);
      if (searchRow == null) {
        break missingId;
      }

      id = R.id.settingsFab;
      FloatingActionButton settingsFab = ViewBindings.findChildViewById(rootView, id);
      if (settingsFab == null) {
        break missingId;
      }

      id = R.id.statusCard;
      MaterialCardView statusCard = ViewBindings.findChildViewById(rootView, id);
      if (statusCard == null) {
        break missingId;
      }

      // Looked up last, so the refresh wrapper is reported missing only if every earlier view was
      // present.
      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView for getRoot and once as dashboardRoot.
      return new ActivityDashboardBinding((ConstraintLayout) rootView, callRecycler, callsLoading,
          connectionBadge, connectionDot, connectionLabel, dashboardRoot, dashboardTitle,
          dialerWarning, emptyState, filterButton, menuButton, nextPageButton, pageMeta,
          paginationBar, prevPageButton, searchInput, searchLayout, searchRow, settingsFab,
          statusCard, swipeRefresh);
    }
    // Only reached by a break, and id still holds the id whose lookup returned null;
    // getResourceName throws Resources.NotFoundException for an id with no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so callers that catch a layout
    // mismatch need to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
