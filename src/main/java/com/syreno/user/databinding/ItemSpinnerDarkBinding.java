/*
 * Wraps the single TextView that forms the whole item_spinner_dark layout, so callers get typed
 * access to it. Both inflate overloads end in bind, which null-checks and casts the root; the
 * one-argument overload inflates with no parent and no attachment.
 */
package com.syreno.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syreno.user.R;

/** View binding for layout item_spinner_dark.xml. */
public final class ItemSpinnerDarkBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemSpinnerDarkBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSpinnerDarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSpinnerDarkBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from it. Attachment is
        // left to the explicit addView below, so passing true for attachToParent requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_spinner_dark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSpinnerDarkBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemSpinnerDarkBinding((TextView) rootView);
    }
}
