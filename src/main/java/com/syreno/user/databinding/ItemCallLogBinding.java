/*
 * Binds one item_call_log layout, whose root is a MaterialCardView holding five TextViews, a
 * CheckBox and a plain View. The inflate methods, which accept a parent, build the card and pass
 * it to bind, and bind also accepts an already inflated card. bind fetches the seven children by
 * ID in a fixed order and keeps them in final fields. It throws a NullPointerException naming the
 * first ID it cannot find.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.syreno.user.R;

public final class ItemCallLogBinding implements ViewBinding {
  /**
   * Typed MaterialCardView, matching the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView callCountBadge;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final CheckBox selectCheckbox;

  /**
   * Typed as a bare View, so only View methods such as setBackground apply without a cast.
   */
  @NonNull
  public final View statusDot;

  @NonNull
  public final TextView uploadStateText;

  private ItemCallLogBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView callCountBadge, @NonNull TextView dateText, @NonNull TextView noteText,
      @NonNull TextView numberText, @NonNull CheckBox selectCheckbox, @NonNull View statusDot,
      @NonNull TextView uploadStateText) {
    this.rootView = rootView;
    this.callCountBadge = callCountBadge;
    this.dateText = dateText;
    this.noteText = noteText;
    this.numberText = numberText;
    this.selectCheckbox = selectCheckbox;
    this.statusDot = statusDot;
    this.uploadStateText = uploadStateText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params apply to the card, but attachToRoot is false so
    // the card itself comes back for bind.
    View root = inflater.inflate(R.layout.item_call_log, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallLogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, and a null result breaks out with id still pointing at it. If
    // noteText is the only missing view, callCountBadge and dateText are found, the search stops
    // at noteText, and the message names noteText.
    missingId: {
      id = R.id.callCountBadge;
      TextView callCountBadge = ViewBindings.findChildViewById(rootView, id);
      if (callCountBadge == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.numberText;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.selectCheckbox;
      CheckBox selectCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckbox == null) {
        break missingId;
      }

      id = R.id.statusDot;
      View statusDot = ViewBindings.findChildViewById(rootView, id);
      if (statusDot == null) {
        break missingId;
      }

      id = R.id.uploadStateText;
      TextView uploadStateText = ViewBindings.findChildViewById(rootView, id);
      if (uploadStateText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a MaterialCardView.
      return new ItemCallLogBinding((MaterialCardView) rootView, callCountBadge, dateText, noteText,
          numberText, selectCheckbox, statusDot, uploadStateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
