/*
 * Binds the dialog_caller_detail layout, whose LinearLayout root holds a switch, a LinearLayout,
 * five Material buttons, a title TextView and three pairs of TextInputEditText and TextInputLayout
 * named for name, password and phone. Every field is filled by bind, which both inflate methods
 * call after inflating the layout, and bind can also wrap a view tree inflated elsewhere. The
 * fourteen lookups run in declaration order. The first one that finds nothing ends the search with
 * a NullPointerException naming that ID. Each edit text and its layout are looked up by separate
 * IDs, so renaming either ID in the layout breaks bind.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.syreno.user.R;

public final class DialogCallerDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot, and typed LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed SwitchMaterial, so isChecked and setChecked are available without a cast.
   */
  @NonNull
  public final SwitchMaterial callerActiveSwitch;

  /**
   * Held as a LinearLayout, so ViewGroup methods such as addView and getChildCount are available
   * as well as View ones.
   */
  @NonNull
  public final LinearLayout callerDialogActions;

  @NonNull
  public final MaterialButton callerDialogCancel;

  @NonNull
  public final MaterialButton callerDialogDelete;

  @NonNull
  public final MaterialButton callerDialogEdit;

  @NonNull
  public final MaterialButton callerDialogSave;

  @NonNull
  public final MaterialButton callerDialogShare;

  @NonNull
  public final TextView callerDialogTitle;

  @NonNull
  public final TextInputEditText callerNameInput;

  @NonNull
  public final TextInputLayout callerNameLayout;

  @NonNull
  public final TextInputEditText callerPasswordInput;

  @NonNull
  public final TextInputLayout callerPasswordLayout;

  @NonNull
  public final TextInputEditText callerPhoneInput;

  @NonNull
  public final TextInputLayout callerPhoneLayout;

  /**
   * Private, and takes the fourteen views in the same order bind finds them.
   */
  private DialogCallerDetailBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial callerActiveSwitch, @NonNull LinearLayout callerDialogActions,
      @NonNull MaterialButton callerDialogCancel, @NonNull MaterialButton callerDialogDelete,
      @NonNull MaterialButton callerDialogEdit, @NonNull MaterialButton callerDialogSave,
      @NonNull MaterialButton callerDialogShare, @NonNull TextView callerDialogTitle,
      @NonNull TextInputEditText callerNameInput, @NonNull TextInputLayout callerNameLayout,
      @NonNull TextInputEditText callerPasswordInput,
      @NonNull TextInputLayout callerPasswordLayout, @NonNull TextInputEditText callerPhoneInput,
      @NonNull TextInputLayout callerPhoneLayout) {
    this.rootView = rootView;
    this.callerActiveSwitch = callerActiveSwitch;
    this.callerDialogActions = callerDialogActions;
    this.callerDialogCancel = callerDialogCancel;
    this.callerDialogDelete = callerDialogDelete;
    this.callerDialogEdit = callerDialogEdit;
    this.callerDialogSave = callerDialogSave;
    this.callerDialogShare = callerDialogShare;
    this.callerDialogTitle = callerDialogTitle;
    this.callerNameInput = callerNameInput;
    this.callerNameLayout = callerNameLayout;
    this.callerPasswordInput = callerPasswordInput;
    this.callerPasswordLayout = callerPasswordLayout;
    this.callerPhoneInput = callerPhoneInput;
    this.callerPhoneLayout = callerPhoneLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so no layout params are derived and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here in every case. With true, inflate would return parent, and bind
    // would then search from the wrong root.
    View root = inflater.inflate(R.layout.dialog_caller_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent on this path; a null one throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallerDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id on the first failing lookup, since id is set just before each search. For
    // example, if only callerPasswordInput and callerPhoneLayout are absent, the search passes the
    // first ten views, stops at callerPasswordInput, and the message names that view alone.
    missingId: {
      id = R.id.callerActiveSwitch;
      SwitchMaterial callerActiveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (callerActiveSwitch == null) {
        break missingId;
      }

      id = R.id.callerDialogActions;
      LinearLayout callerDialogActions = ViewBindings.findChildViewById(rootView, id);
      if (callerDialogActions == null) {
        break missingId;
      }

      id = R.id.callerDialogCancel;
      MaterialButton callerDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (callerDialogCancel == null) {
        break missingId;
      }

      id = R.id.callerDialogDelete;
      MaterialButton callerDialogDelete = ViewBindings.findChildViewById(rootView, id);
      if (callerDialogDelete == null) {
        break missingId;
      }

      id = R.id.callerDialogEdit;
      MaterialButton callerDialogEdit = ViewBindings.findChildViewById(rootView, id);
      if (callerDialogEdit == null) {
        break missingId;
      }

      id = R.id.callerDialogSave;
      MaterialButton callerDialogSave = ViewBindings.findChildViewById(rootView, id);
      if (callerDialogSave == null) {
        break missingId;
      }

      id = R.id.callerDialogShare;
      MaterialButton callerDialogShare = ViewBindings.findChildViewById(rootView, id);
      if (callerDialogShare == null) {
        break missingId;
      }

      id = R.id.callerDialogTitle;
      TextView callerDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (callerDialogTitle == null) {
        break missingId;
      }

      id = R.id.callerNameInput;
      TextInputEditText callerNameInput = ViewBindings.findChildViewById(rootView, id);
      if (callerNameInput == null) {
        break missingId;
      }

      id = R.id.callerNameLayout;
      TextInputLayout callerNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (callerNameLayout == null) {
        break missingId;
      }

      id = R.id.callerPasswordInput;
      TextInputEditText callerPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (callerPasswordInput == null) {
        break missingId;
      }

      id = R.id.callerPasswordLayout;
      TextInputLayout callerPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (callerPasswordLayout == null) {
        break missingId;
      }

      id = R.id.callerPhoneInput;
      TextInputEditText callerPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (callerPhoneInput == null) {
        break missingId;
      }

      id = R.id.callerPhoneLayout;
      TextInputLayout callerPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (callerPhoneLayout == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new DialogCallerDetailBinding((LinearLayout) rootView, callerActiveSwitch,
          callerDialogActions, callerDialogCancel, callerDialogDelete, callerDialogEdit,
          callerDialogSave, callerDialogShare, callerDialogTitle, callerNameInput, callerNameLayout,
          callerPasswordInput, callerPasswordLayout, callerPhoneInput, callerPhoneLayout);
    }
    // Runs only after a break. getResourceName turns the numeric id into a readable name like
    // package:id/callerPasswordInput for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
