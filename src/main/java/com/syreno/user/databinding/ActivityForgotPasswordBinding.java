/*
 * Turns the activity_forgot_password layout into an object holding its ScrollView root and fifteen
 * child views, each looked up once. Either inflate overload inflates the layout, optionally adds
 * it to a parent, and hands the root to bind. bind finds every child by id and only then calls the
 * private constructor, so an instance exists only when all fifteen were found. Callers read the
 * public final fields instead of searching the view tree again.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.syreno.user.R;

/**
 * View binding for R.layout.activity_forgot_password. It holds the ScrollView root and one
 * non-null reference for each view with an id.
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as a ScrollView rather than a
   * plain View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is assigned once in the constructor from a value that bind has already
   * checked for null, so callers need no null tests.
   */
  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final TextInputLayout codeLayout;

  @NonNull
  public final TextInputEditText confirmInput;

  @NonNull
  public final TextInputLayout confirmLayout;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final MaterialCardView formCard;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final MaterialButton resetButton;

  @NonNull
  public final MaterialButton sendCodeButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance; the constructor stores its arguments
   * without checking them and relies on bind having rejected nulls.
   */
  private ActivityForgotPasswordBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton backButton, @NonNull TextInputEditText codeInput,
      @NonNull TextInputLayout codeLayout, @NonNull TextInputEditText confirmInput,
      @NonNull TextInputLayout confirmLayout, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailLayout, @NonNull MaterialCardView formCard,
      @NonNull ProgressBar loadingIndicator, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout passwordLayout, @NonNull MaterialButton resetButton,
      @NonNull MaterialButton sendCodeButton, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.codeInput = codeInput;
    this.codeLayout = codeLayout;
    this.confirmInput = confirmInput;
    this.confirmLayout = confirmLayout;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.formCard = formCard;
    this.loadingIndicator = loadingIndicator;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.resetButton = resetButton;
    this.sendCodeButton = sendCodeButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false); with a null parent the inflater has no parent from
    // which to build layout params for the root's layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. Attaching happens only through addView
    // below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    // When true, the root is added after inflation, so the binding that bind returns refers to
    // views already in the parent's hierarchy.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so a layout missing any bound id fails here with the same
    // NullPointerException.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first view, in the order below, that is absent under
   * rootView.
   */
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // The labeled block is left by break as soon as a view is missing, which skips the return;
    // only the path where every lookup succeeds reaches the constructor.
    missingId: {
      // Lookups run in alphabetical order of id name, not layout order; the generic result of
      // findChildViewById is cast to the local's type, so a view with this id but another class
      // throws ClassCastException.
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // id is reassigned before each lookup so that after a break it still names the view that
      // failed; if codeInput is absent, id equals R.id.codeInput even though backButton was found.
      id = R.id.codeInput;
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.codeLayout;
      TextInputLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.confirmInput;
      TextInputEditText confirmInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmInput == null) {
        break missingId;
      }

      id = R.id.confirmLayout;
      TextInputLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.formCard;
      MaterialCardView formCard = ViewBindings.findChildViewById(rootView, id);
      if (formCard == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.resetButton;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.sendCodeButton;
      MaterialButton sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView, even when all the
      // children were found.
      return new ActivityForgotPasswordBinding((ScrollView) rootView, backButton, codeInput,
          codeLayout, confirmInput, confirmLayout, emailInput, emailLayout, formCard,
          loadingIndicator, passwordInput, passwordLayout, resetButton, sendCodeButton, subtitle,
          title);
    }
    // Turns the numeric id into its full resource name, of the form package:id/title when title is
    // missing; getResourceName throws Resources.NotFoundException for an id it cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as an unchecked NullPointerException, so neither inflate nor bind
    // needs a throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
