/*
 * Gives typed access to the views of the fragment_avatar layout. The inflate overloads inflate
 * that layout and pass its root to bind, which looks up the content list and the title by id, uses
 * the root itself as changeAvatarRoot and builds the binding. If either lookup finds nothing, bind
 * throws a NullPointerException naming that id instead.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

/**
 * Binding of the fragment_avatar view.
 */
public final class FragmentAvatarBinding implements ViewBinding {

    /**
     * Same object as changeAvatarRoot, since bind passes the root for both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView changeAvatarContent;

    @NonNull
    public final ConstraintLayout changeAvatarRoot;

    @NonNull
    public final AppCompatTextView changeAvatarTitle;

    private FragmentAvatarBinding(@NonNull ConstraintLayout rootView,
        @NonNull RecyclerView changeAvatarContent,
        @NonNull ConstraintLayout changeAvatarRoot,
        @NonNull AppCompatTextView changeAvatarTitle) {
        this.rootView = rootView;
        this.changeAvatarContent = changeAvatarContent;
        this.changeAvatarRoot = changeAvatarRoot;
        this.changeAvatarTitle = changeAvatarTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAvatarBinding inflate(
        @NonNull LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAvatarBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attaching is done by addView below, not by the inflater. attachToParent true requires a
        // non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAvatarBinding bind(
        @NonNull View rootView
    ) {
        // ID of the first required view that is missing.
        int missingId;

        missingId: {
            // Binding field: changeAvatarContent
            RecyclerView changeAvatarContent = ViewBindings.findChildViewById(rootView, R.id.change_avatar_content);

            // The root cast comes between the two lookups. A missing content list is reported by
            // id whatever the root type, but once the list is found, a root that is not a
            // ConstraintLayout throws ClassCastException before the title is checked.
            if (changeAvatarContent == null) {
                missingId = R.id.change_avatar_content;
                break missingId;
            }

            // Binding field: changeAvatarRoot
            ConstraintLayout changeAvatarRoot = (ConstraintLayout) rootView;

            // Binding field: changeAvatarTitle
            AppCompatTextView changeAvatarTitle = ViewBindings.findChildViewById(rootView, R.id.change_avatar_title);

            if (changeAvatarTitle == null) {
                missingId = R.id.change_avatar_title;
                break missingId;
            }

            return new FragmentAvatarBinding((ConstraintLayout) rootView, changeAvatarContent,
                changeAvatarRoot, changeAvatarTitle);
        }
        // Reached only through a break above; the name has the package:id/entry form used in the
        // message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
