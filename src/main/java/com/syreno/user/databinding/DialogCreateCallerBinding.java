/*
 * Wraps the dialog_create_caller layout, a LinearLayout root with a name field and a phone field,
 * each made of a TextInputEditText plus a TextInputLayout. The inflate methods create the root and
 * pass it to bind, which finds all four views by ID and stores them in final fields. bind stops at
 * the first ID it cannot find and throws a NullPointerException with that ID's resource name, so
 * any binding it returns has all four views.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.syreno.user.R;

public final class DialogCreateCallerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText dialogCallerNameInput;

  @NonNull
  public final TextInputLayout dialogCallerNameLayout;

  @NonNull
  public final TextInputEditText dialogCallerPhoneInput;

  @NonNull
  public final TextInputLayout dialogCallerPhoneLayout;

  /**
   * Private, so every instance comes from bind with non-null views.
   */
  private DialogCreateCallerBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText dialogCallerNameInput,
      @NonNull TextInputLayout dialogCallerNameLayout,
      @NonNull TextInputEditText dialogCallerPhoneInput,
      @NonNull TextInputLayout dialogCallerPhoneLayout) {
    this.rootView = rootView;
    this.dialogCallerNameInput = dialogCallerNameInput;
    this.dialogCallerNameLayout = dialogCallerNameLayout;
    this.dialogCallerPhoneInput = dialogCallerPhoneInput;
    this.dialogCallerPhoneLayout = dialogCallerPhoneLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateCallerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot give the root layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateCallerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root, which bind needs. parent, if given, only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.dialog_create_caller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateCallerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go name input, name layout, phone input, phone layout, and id is set before each
    // one. If the name layout and the phone input are both missing, the message names only the
    // name layout.
    missingId: {
      id = R.id.dialogCallerNameInput;
      TextInputEditText dialogCallerNameInput = ViewBindings.findChildViewById(rootView, id);
      if (dialogCallerNameInput == null) {
        break missingId;
      }

      id = R.id.dialogCallerNameLayout;
      TextInputLayout dialogCallerNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogCallerNameLayout == null) {
        break missingId;
      }

      id = R.id.dialogCallerPhoneInput;
      TextInputEditText dialogCallerPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (dialogCallerPhoneInput == null) {
        break missingId;
      }

      id = R.id.dialogCallerPhoneLayout;
      TextInputLayout dialogCallerPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogCallerPhoneLayout == null) {
        break missingId;
      }

      return new DialogCreateCallerBinding((LinearLayout) rootView, dialogCallerNameInput,
          dialogCallerNameLayout, dialogCallerPhoneInput, dialogCallerPhoneLayout);
    }
    // Runs only after a break, with id on the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
