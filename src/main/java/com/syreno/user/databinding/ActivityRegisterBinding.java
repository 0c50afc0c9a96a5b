/*
 * Builds the view tree of the registration layout and keeps typed references to its named views.
 * Both inflate overloads end in bind, which looks up seven children by id under the given root and
 * passes them with the root, cast to ScrollView, to the private constructor. The lookups run in a
 * fixed order and stop at the first one that comes back null; that id is turned into its resource
 * name for the exception message. getRoot hands back the same ScrollView that bind received.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.syreno.user.R;

/**
 * View binding for R.layout.activity_register. It holds the ScrollView root and one non-null
 * reference for each view with an id.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * The view given to bind, kept as a ScrollView; it is what getRoot returns.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final ImageView registerBadge;

  @NonNull
  public final MaterialButton registerButton;

  @NonNull
  public final LinearLayout registerContainer;

  @NonNull
  public final TextInputEditText registerEmailInput;

  @NonNull
  public final TextInputEditText registerPasswordInput;

  /**
   * Private, so an instance only comes from bind, after all seven lookups have succeeded.
   */
  private ActivityRegisterBinding(@NonNull ScrollView rootView, @NonNull MaterialButton backButton,
      @NonNull TextInputEditText nameInput, @NonNull ImageView registerBadge,
      @NonNull MaterialButton registerButton, @NonNull LinearLayout registerContainer,
      @NonNull TextInputEditText registerEmailInput,
      @NonNull TextInputEditText registerPasswordInput) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nameInput = nameInput;
    this.registerBadge = registerBadge;
    this.registerButton = registerButton;
    this.registerContainer = registerContainer;
    this.registerEmailInput = registerEmailInput;
    this.registerPasswordInput = registerPasswordInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, for a screen that passes getRoot to
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; attaching is done by hand just below. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first view, in the order below, that is absent under
   * rootView.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup sets id before searching, so on a break id still holds the id of the view that
    // was not found.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.registerBadge;
      ImageView registerBadge = ViewBindings.findChildViewById(rootView, id);
      if (registerBadge == null) {
        break missingId;
      }

      id = R.id.registerButton;
      MaterialButton registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.registerContainer;
      LinearLayout registerContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerContainer == null) {
        break missingId;
      }

      id = R.id.registerEmailInput;
      TextInputEditText registerEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (registerEmailInput == null) {
        break missingId;
      }

      id = R.id.registerPasswordInput;
      TextInputEditText registerPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordInput == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView, even when all the
      // children were found.
      return new ActivityRegisterBinding((ScrollView) rootView, backButton, nameInput,
          registerBadge, registerButton, registerContainer, registerEmailInput,
          registerPasswordInput);
    }
    // getResourceName turns the int id into the "package:type/name" form, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
