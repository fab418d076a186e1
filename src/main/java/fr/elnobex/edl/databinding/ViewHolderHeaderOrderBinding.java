/*
 * Binds a layout whose whole tree is a single AppCompatTextView. bind makes no child lookups. It
 * casts the root and stores it as both rootView and headerOrderTitle, so the holder exposes one
 * view under two names.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.edl.R;

public final class ViewHolderHeaderOrderBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView headerOrderTitle;

    private ViewHolderHeaderOrderBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView headerOrderTitle) {
        this.rootView = rootView;
        this.headerOrderTitle = headerOrderTitle;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderHeaderOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderHeaderOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_holder_header_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderHeaderOrderBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would be stored
        // silently. Here it fails at once with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the title itself. A root of any other type throws ClassCastException here.
        AppCompatTextView headerOrderTitle = (AppCompatTextView) rootView;

        return new ViewHolderHeaderOrderBinding((AppCompatTextView) rootView, headerOrderTitle);
    }
}
