/*
 * Binds the item_caller layout, a MaterialCardView root with two TextViews and a Chip. inflate
 * creates the card and hands it to bind, which finds the three views by ID in order and keeps them
 * in final fields. A missing view ends bind with a NullPointerException naming its resource ID.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.syreno.user.R;

public final class ItemCallerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView callerName;

  @NonNull
  public final TextView callerPhone;

  /**
   * Typed Chip, so Chip methods are available without a cast.
   */
  @NonNull
  public final Chip callerStatus;

  private ItemCallerBinding(@NonNull MaterialCardView rootView, @NonNull TextView callerName,
      @NonNull TextView callerPhone, @NonNull Chip callerStatus) {
    this.rootView = rootView;
    this.callerName = callerName;
    this.callerPhone = callerPhone;
    this.callerStatus = callerStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the card, not parent, is returned and bound.
    View root = inflater.inflate(R.layout.item_caller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is callerName, callerPhone, callerStatus. With callerPhone and callerStatus both
    // missing, id holds callerPhone when the block is left.
    missingId: {
      id = R.id.callerName;
      TextView callerName = ViewBindings.findChildViewById(rootView, id);
      if (callerName == null) {
        break missingId;
      }

      id = R.id.callerPhone;
      TextView callerPhone = ViewBindings.findChildViewById(rootView, id);
      if (callerPhone == null) {
        break missingId;
      }

      id = R.id.callerStatus;
      Chip callerStatus = ViewBindings.findChildViewById(rootView, id);
      if (callerStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView.
      return new ItemCallerBinding((MaterialCardView) rootView, callerName, callerPhone,
          callerStatus);
    }
    // getResourceName yields text like package:id/callerPhone for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
