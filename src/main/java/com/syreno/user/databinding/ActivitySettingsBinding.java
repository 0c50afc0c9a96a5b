/*
 * Binds the activity_settings layout to typed references, so callers reach its views through
 * fields instead of repeated id lookups. Either inflate variant inflates the layout and hands the
 * root to bind. bind looks up each required child by id in a fixed order and passes them all to
 * the private constructor, which it reaches only when every lookup returned a view. As a result,
 * each public field stays non-null for the life of the binding. The first failed lookup ends
 * binding with a NullPointerException naming that id, and getRoot returns the inflated
 * CoordinatorLayout root.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.syreno.user.R;

/**
 * Holds one final reference per required view plus the root; nothing is reassigned after
 * construction, so an instance stays tied to the single view tree it was bound from.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as ViewBinding requires; it is the same object as
   * settingsRoot, because bind passes the one root view for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public view field can be marked NonNull because bind throws before reaching the
   * constructor whenever any lookup returns null.
   */
  @NonNull
  public final SwitchMaterial autoBlockSwitch;

  @NonNull
  public final MaterialCardView callerCard;

  @NonNull
  public final CircularProgressIndicator callerLoadingIndicator;

  @NonNull
  public final MaterialButton callerRetryButton;

  @NonNull
  public final TextView callerSubtitle;

  @NonNull
  public final TextView callerTitle;

  @NonNull
  public final LinearLayout callersEmpty;

  @NonNull
  public final TextView callersError;

  @NonNull
  public final RecyclerView callersList;

  @NonNull
  public final MaterialButton createCallerButton;

  @NonNull
  public final TextView endTimeField;

  @NonNull
  public final MaterialButton logoutButton;

  @NonNull
  public final TextInputEditText offHoursTemplateInput;

  @NonNull
  public final TextInputLayout offHoursTemplateLayout;

  @NonNull
  public final MaterialButton refreshCallersButton;

  @NonNull
  public final MaterialButton saveTemplateButton;

  @NonNull
  public final MaterialButton saveWorkingHoursButton;

  @NonNull
  public final TextView settingsHeadline;

  /**
   * Unlike the other fields this one is not found by id: bind stores the root view itself here, so
   * it always equals what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout settingsRoot;

  @NonNull
  public final NestedScrollView settingsScroll;

  @NonNull
  public final TextView settingsSubtitle;

  @NonNull
  public final MaterialToolbar settingsToolbar;

  @NonNull
  public final TextView startTimeField;

  @NonNull
  public final MaterialCardView supportCard;

  @NonNull
  public final TextView supportEmail;

  @NonNull
  public final TextView supportPhone;

  @NonNull
  public final MaterialCardView templateCard;

  @NonNull
  public final TextInputEditText templateInput;

  @NonNull
  public final TextInputLayout templateLayout;

  @NonNull
  public final TextView templateTitle;

  @NonNull
  public final MaterialCardView toggleCard;

  @NonNull
  public final TextView toggleLabel;

  @NonNull
  public final TextView toggleSecondary;

  @NonNull
  public final TextView toggleStatus;

  @NonNull
  public final MaterialCardView workingHoursCard;

  @NonNull
  public final TextView workingHoursSubtitle;

  @NonNull
  public final SwitchMaterial workingHoursSwitch;

  @NonNull
  public final TextView workingHoursTitle;

  /**
   * Private, so bind is the only way to build an instance and the non-null guarantee holds. The
   * argument order must match the call in bind exactly, because many parameters share a type
   * (several TextViews, MaterialButtons and MaterialCardViews), and a swapped pair would still
   * compile.
   */
  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SwitchMaterial autoBlockSwitch, @NonNull MaterialCardView callerCard,
      @NonNull CircularProgressIndicator callerLoadingIndicator,
      @NonNull MaterialButton callerRetryButton, @NonNull TextView callerSubtitle,
      @NonNull TextView callerTitle, @NonNull LinearLayout callersEmpty,
      @NonNull TextView callersError, @NonNull RecyclerView callersList,
      @NonNull MaterialButton createCallerButton, @NonNull TextView endTimeField,
      @NonNull MaterialButton logoutButton, @NonNull TextInputEditText offHoursTemplateInput,
      @NonNull TextInputLayout offHoursTemplateLayout,
      @NonNull MaterialButton refreshCallersButton, @NonNull MaterialButton saveTemplateButton,
      @NonNull MaterialButton saveWorkingHoursButton, @NonNull TextView settingsHeadline,
      @NonNull CoordinatorLayout settingsRoot, @NonNull NestedScrollView settingsScroll,
      @NonNull TextView settingsSubtitle, @NonNull MaterialToolbar settingsToolbar,
      @NonNull TextView startTimeField, @NonNull MaterialCardView supportCard,
      @NonNull TextView supportEmail, @NonNull TextView supportPhone,
      @NonNull MaterialCardView templateCard, @NonNull TextInputEditText templateInput,
      @NonNull TextInputLayout templateLayout, @NonNull TextView templateTitle,
      @NonNull MaterialCardView toggleCard, @NonNull TextView toggleLabel,
      @NonNull TextView toggleSecondary, @NonNull TextView toggleStatus,
      @NonNull MaterialCardView workingHoursCard, @NonNull TextView workingHoursSubtitle,
      @NonNull SwitchMaterial workingHoursSwitch, @NonNull TextView workingHoursTitle) {
    // Plain copies with no checks of their own; whether each view exists and has the right class
    // was settled in bind.
    this.rootView = rootView;
    this.autoBlockSwitch = autoBlockSwitch;
    this.callerCard = callerCard;
    this.callerLoadingIndicator = callerLoadingIndicator;
    this.callerRetryButton = callerRetryButton;
    this.callerSubtitle = callerSubtitle;
    this.callerTitle = callerTitle;
    this.callersEmpty = callersEmpty;
    this.callersError = callersError;
    this.callersList = callersList;
    this.createCallerButton = createCallerButton;
    this.endTimeField = endTimeField;
    this.logoutButton = logoutButton;
    this.offHoursTemplateInput = offHoursTemplateInput;
    this.offHoursTemplateLayout = offHoursTemplateLayout;
    this.refreshCallersButton = refreshCallersButton;
    this.saveTemplateButton = saveTemplateButton;
    this.saveWorkingHoursButton = saveWorkingHoursButton;
    this.settingsHeadline = settingsHeadline;
    this.settingsRoot = settingsRoot;
    this.settingsScroll = settingsScroll;
    this.settingsSubtitle = settingsSubtitle;
    this.settingsToolbar = settingsToolbar;
    this.startTimeField = startTimeField;
    this.supportCard = supportCard;
    this.supportEmail = supportEmail;
    this.supportPhone = supportPhone;
    this.templateCard = templateCard;
    this.templateInput = templateInput;
    this.templateLayout = templateLayout;
    this.templateTitle = templateTitle;
    this.toggleCard = toggleCard;
    this.toggleLabel = toggleLabel;
    this.toggleSecondary = toggleSecondary;
    this.toggleStatus = toggleStatus;
    this.workingHoursCard = workingHoursCard;
    this.workingHoursSubtitle = workingHoursSubtitle;
    this.workingHoursSwitch = workingHoursSwitch;
    this.workingHoursTitle = workingHoursTitle;
  }

  /**
   * Returns the concrete CoordinatorLayout type rather than View, so callers needing coordinator
   * features do not have to cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout attributes are not turned into parent layout
   * params and the root is left unattached; the caller has to attach getRoot itself.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false); passing true here with the null parent would fail at
    // addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the layout root rather than the
    // parent; a given parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly. For example,
    // inflate(inflater, container, true) adds the root as container's last child before binding,
    // so a later bind failure still leaves the root in container.
    if (attachToParent) {
      parent.addView(root);
    }
    // Routing through bind gives both inflate variants and direct bind callers the same lookups
    // and the same failure message.
    return bind(root);
  }

  /**
   * rootView must be the root of an inflated activity_settings tree: it has to be a
   * CoordinatorLayout or the root casts throw ClassCastException, and each id below has to resolve
   * to a view of its field's class.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Each break jumps past the return to the error path while id still holds the id that just
    // failed. For example, if callerCard and logoutButton were both absent, the break happens at
    // callerCard, logoutButton is never looked up, and only callerCard is reported.
    missingId: {
      // Lookups run in field-name order, which is also the order in which absent views would be
      // reported.
      id = R.id.autoBlockSwitch;
      // The lookup's type is inferred from the target variable, so a view with this id but another
      // class fails here with ClassCastException instead of returning null and breaking out.
      SwitchMaterial autoBlockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoBlockSwitch == null) {
        break missingId;
      }

      id = R.id.callerCard;
      MaterialCardView callerCard = ViewBindings.findChildViewById(rootView, id);
      if (callerCard == null) {
        break missingId;
      }

      id = R.id.callerLoadingIndicator;
      // null means no view in the tree under rootView carries this id; a view that exists but is
      // hidden is still returned, and its visibility is left to the caller.
      CircularProgressIndicator callerLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (callerLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.callerRetryButton;
      MaterialButton callerRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (callerRetryButton == null) {
        break missingId;
      }

      id = R.id.callerSubtitle;
      TextView callerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (callerSubtitle == null) {
        break missingId;
      }

      id = R.id.callerTitle;
      TextView callerTitle = ViewBindings.findChildViewById(rootView, id);
      if (callerTitle == null) {
        break missingId;
      }

      id = R.id.callersEmpty;
      LinearLayout callersEmpty = ViewBindings.findChildViewById(rootView, id);
      if (callersEmpty == null) {
        break missingId;
      }

      id = R.id.callersError;
      TextView callersError = ViewBindings.findChildViewById(rootView, id);
      if (callersError == null) {
        break missingId;
      }

      id = R.id.callersList;
      // Only the RecyclerView itself is bound; nothing in this class sets its adapter or layout
      // manager.
      RecyclerView callersList = ViewBindings.findChildViewById(rootView, id);
      if (callersList == null) {
        break missingId;
      }

      id = R.id.createCallerButton;
      MaterialButton createCallerButton = ViewBindings.findChildViewById(rootView, id);
      if (createCallerButton == null) {
        break missingId;
      }

      id = R.id.endTimeField;
      TextView endTimeField = ViewBindings.findChildViewById(rootView, id);
      if (endTimeField == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.offHoursTemplateInput;
      TextInputEditText offHoursTemplateInput = ViewBindings.findChildViewById(rootView, id);
      if (offHoursTemplateInput == null) {
        break missingId;
      }

      id = R.id.offHoursTemplateLayout;
      TextInputLayout offHoursTemplateLayout = ViewBindings.findChildViewById(rootView, id);
      if (offHoursTemplateLayout == null) {
        break missingId;
      }

      id = R.id.refreshCallersButton;
      MaterialButton refreshCallersButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshCallersButton == null) {
        break missingId;
      }

      id = R.id.saveTemplateButton;
      MaterialButton saveTemplateButton = ViewBindings.findChildViewById(rootView, id);
      if (saveTemplateButton == null) {
        break missingId;
      }

      id = R.id.saveWorkingHoursButton;
      MaterialButton saveWorkingHoursButton = ViewBindings.findChildViewById(rootView, id);
      if (saveWorkingHoursButton == null) {
        break missingId;
      }

      id = R.id.settingsHeadline;
      TextView settingsHeadline = ViewBindings.findChildViewById(rootView, id);
      if (settingsHeadline == null) {
        break missingId;
      }

      // No lookup or null check is needed because this is the root itself, and id is left
      // unchanged. The cast runs only after the eighteen lookups above succeed, so if one of them
      // also failed, the missing-id error is thrown before any ClassCastException here.
      CoordinatorLayout settingsRoot = (CoordinatorLayout) rootView;

      // id is set again before each lookup, because the settingsRoot step left it holding
      // settingsHeadline's id.
      id = R.id.settingsScroll;
      NestedScrollView settingsScroll = ViewBindings.findChildViewById(rootView, id);
      if (settingsScroll == null) {
        break missingId;
      }

      id = R.id.settingsSubtitle;
      TextView settingsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsSubtitle == null) {
        break missingId;
      }

      id = R.id.settingsToolbar;
      MaterialToolbar settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }

      id = R.id.startTimeField;
      TextView startTimeField = ViewBindings.findChildViewById(rootView, id);
      if (startTimeField == null) {
        break missingId;
      }

      id = R.id.supportCard;
      MaterialCardView supportCard = ViewBindings.findChildViewById(rootView, id);
      if (supportCard == null) {
        break missingId;
      }

      id = R.id.supportEmail;
      TextView supportEmail = ViewBindings.findChildViewById(rootView, id);
      if (supportEmail == null) {
        break missingId;
      }

      id = R.id.supportPhone;
      TextView supportPhone = ViewBindings.findChildViewById(rootView, id);
      if (supportPhone == null) {
        break missingId;
      }

      id = R.id.templateCard;
      MaterialCardView templateCard = ViewBindings.findChildViewById(rootView, id);
      if (templateCard == null) {
        break missingId;
      }

      // templateInput and templateLayout are looked up independently; nothing here checks that one
      // sits inside the other.
      id = R.id.templateInput;
      TextInputEditText templateInput = ViewBindings.findChildViewById(rootView, id);
      if (templateInput == null) {
        break missingId;
      }

      id = R.id.templateLayout;
      TextInputLayout templateLayout = ViewBindings.findChildViewById(rootView, id);
      if (templateLayout == null) {
        break missingId;
      }

      id = R.id.templateTitle;
      TextView templateTitle = ViewBindings.findChildViewById(rootView, id);
      if (templateTitle == null) {
        break missingId;
      }

      id = R.id.toggleCard;
      MaterialCardView toggleCard = ViewBindings.findChildViewById(rootView, id);
      if (toggleCard == null) {
        break missingId;
      }

      id = R.id.toggleLabel;
      TextView toggleLabel = ViewBindings.findChildViewById(rootView, id);
      if (toggleLabel == null) {
        break missingId;
      }

      id = R.id.toggleSecondary;
      TextView toggleSecondary = ViewBindings.findChildViewById(rootView, id);
      if (toggleSecondary == null) {
        break missingId;
      }

      id = R.id.toggleStatus;
      TextView toggleStatus = ViewBindings.findChildViewById(rootView, id);
      if (toggleStatus == null) {
        break missingId;
      }

      // The last four lookups follow the same pattern; reaching workingHoursTitle means thirty-six
      // views have already been found.
      id = R.id.workingHoursCard;
      MaterialCardView workingHoursCard = ViewBindings.findChildViewById(rootView, id);
      if (workingHoursCard == null) {
        break missingId;
      }

      id = R.id.workingHoursSubtitle;
      TextView workingHoursSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (workingHoursSubtitle == null) {
        break missingId;
      }

      id = R.id.workingHoursSwitch;
      SwitchMaterial workingHoursSwitch = ViewBindings.findChildViewById(rootView, id);
      if (workingHoursSwitch == null) {
        break missingId;
      }

      id = R.id.workingHoursTitle;
      TextView workingHoursTitle = ViewBindings.findChildViewById(rootView, id);
      if (workingHoursTitle == null) {
        break missingId;
      }

      // Reached only when all thirty-seven lookups returned a view, so every argument is non-null.
      // rootView is cast once more for the root parameter and is also passed as settingsRoot.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, autoBlockSwitch, callerCard,
          callerLoadingIndicator, callerRetryButton, callerSubtitle, callerTitle, callersEmpty,
          callersError, callersList, createCallerButton, endTimeField, logoutButton,
          offHoursTemplateInput, offHoursTemplateLayout, refreshCallersButton, saveTemplateButton,
          saveWorkingHoursButton, settingsHeadline, settingsRoot, settingsScroll, settingsSubtitle,
          settingsToolbar, startTimeField, supportCard, supportEmail, supportPhone, templateCard,
          templateInput, templateLayout, templateTitle, toggleCard, toggleLabel, toggleSecondary,
          toggleStatus, workingHoursCard, workingHoursSubtitle, workingHoursSwitch,
          workingHoursTitle);
    }
    // getResourceName gives the full "package:type/entry" form. For example, a missing callerCard
    // is reported as "com.syreno.user:id/callerCard".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only after a break leaves the labeled block, since the success path returns inside
    // it; the message is the fixed prefix joined to the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
