/*
 * Turns the activity_login layout into an object holding its ScrollView root and ten child views,
 * among them the email and password fields, the login and forgot-password buttons and a progress
 * bar. inflate inflates the layout, optionally adds it to a parent, and passes the root to bind.
 * bind looks up each child by id and only then calls the private constructor; a missing child
 * aborts with NullPointerException instead.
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
 * View binding for R.layout.activity_login. It holds the ScrollView root and one non-null reference
 * for each view with an id.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as ScrollView, so callers can use it as a ScrollView
   * without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final MaterialButton forgotPasswordButton;

  @NonNull
  public final MaterialCardView formCard;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final TextView loginHeadline;

  @NonNull
  public final TextView loginSubtitle;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  /**
   * Only bind calls this, after checking every argument for null, so each public field holds a
   * found view for the binding's lifetime.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailLayout, @NonNull MaterialButton forgotPasswordButton,
      @NonNull MaterialCardView formCard, @NonNull ProgressBar loadingIndicator,
      @NonNull MaterialButton loginButton, @NonNull TextView loginHeadline,
      @NonNull TextView loginSubtitle, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout passwordLayout) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.forgotPasswordButton = forgotPasswordButton;
    this.formCard = formCard;
    this.loadingIndicator = loadingIndicator;
    this.loginButton = loginButton;
    this.loginHeadline = loginHeadline;
    this.loginSubtitle = loginSubtitle;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent and no attachment; the inflater then has no parent from which to
    // build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. Attaching happens only through addView
    // below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first view, in the order below, that is absent under
   * rootView.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Holds the ten lookups; each failing check breaks out of this block to the error path below,
    // and only the full success path reaches the return.
    missingId: {
      // Views are checked in alphabetical order of id name, so when both emailInput and
      // passwordInput are absent the error names emailInput.
      id = R.id.emailInput;
      // The generic result is cast to TextInputEditText at this assignment; a view with this id
      // but of another class throws ClassCastException rather than a missing-view error.
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.forgotPasswordButton;
      MaterialButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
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

      id = R.id.loginButton;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginHeadline;
      TextView loginHeadline = ViewBindings.findChildViewById(rootView, id);
      if (loginHeadline == null) {
        break missingId;
      }

      id = R.id.loginSubtitle;
      TextView loginSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (loginSubtitle == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      // This is the last check; passing it means every argument the constructor needs is non-null.
      if (passwordLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView, even when all the
      // children were found.
      return new ActivityLoginBinding((ScrollView) rootView, emailInput, emailLayout,
          forgotPasswordButton, formCard, loadingIndicator, loginButton, loginHeadline,
          loginSubtitle, passwordInput, passwordLayout);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into a
    // name of the form package:id/loginButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
