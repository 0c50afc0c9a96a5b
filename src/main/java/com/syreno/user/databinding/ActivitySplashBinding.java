/*
 * Binds the activity_splash layout, whose ConstraintLayout root holds three required views. The
 * inflate variants inflate the layout and pass the root to bind, which looks up splashLogo,
 * splashProgress and splashTitle in that order and builds the binding only when all three are
 * found. The first missing one ends binding with a NullPointerException naming its id.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syreno.user.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final ProgressBar splashProgress;

  @NonNull
  public final TextView splashTitle;

  /**
   * Private, so instances come only from bind after each reference has been null-checked.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView splashLogo,
      @NonNull ProgressBar splashProgress, @NonNull TextView splashTitle) {
    this.rootView = rootView;
    this.splashLogo = splashLogo;
    this.splashProgress = splashProgress;
    this.splashTitle = splashTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, so root is the layout root; a true
    // flag needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Because lookups stop at the first failure, a missing splashLogo is reported even if the
      // other two are missing as well.
      id = R.id.splashLogo;
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      id = R.id.splashProgress;
      ProgressBar splashProgress = ViewBindings.findChildViewById(rootView, id);
      if (splashProgress == null) {
        break missingId;
      }

      id = R.id.splashTitle;
      TextView splashTitle = ViewBindings.findChildViewById(rootView, id);
      if (splashTitle == null) {
        break missingId;
      }

      // The root cast requires rootView to be a ConstraintLayout and runs only after all three
      // lookups succeed.
      return new ActivitySplashBinding((ConstraintLayout) rootView, splashLogo, splashProgress,
          splashTitle);
    }
    // For example, if only splashProgress is missing, the logo lookup succeeds, the progress
    // lookup breaks out, and id holds splashProgress's id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
