/*
 * Holds typed references to the views of the opening-hours row layout, so callers reach them
 * without repeated id lookups. Either inflate overload builds the view tree from
 * R.layout.view_holder_item_opening_hours and hands its root to bind. bind fetches the name and
 * time text views and builds the holder, and it can also be called on a tree inflated elsewhere.
 * After construction the references never change, and getRoot returns the same top-level
 * ConstraintLayout that openingHoursItemRoot points to.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemOpeningHoursBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView openingHoursItemName;

    /**
     * Same object as rootView, because bind casts the root itself instead of looking up a child.
     */
    @NonNull
    public final ConstraintLayout openingHoursItemRoot;

    @NonNull
    public final AppCompatTextView openingHoursItemTime;

    private ViewHolderItemOpeningHoursBinding(
        @NonNull final ConstraintLayout rootView,
        @NonNull final AppCompatTextView openingHoursItemName,
        @NonNull final ConstraintLayout openingHoursItemRoot,
        @NonNull final AppCompatTextView openingHoursItemTime
    ) {
        this.rootView = rootView;
        this.openingHoursItemName = openingHoursItemName;
        this.openingHoursItemRoot = openingHoursItemRoot;
        this.openingHoursItemTime = openingHoursItemTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderItemOpeningHoursBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderItemOpeningHoursBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout params.
        // Attaching, when asked for, is done by the addView below, and attachToParent set to true
        // needs a non-null parent.
        final View root = inflater.inflate(R.layout.view_holder_item_opening_hours, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderItemOpeningHoursBinding bind(@NonNull final View rootView) {
        int id;
        // id always holds the last id looked up, so a break leaves it naming the first missing
        // view. For example, if the time view is absent, id stays R.id.opening_hours_item_time.
        missingId: {
            id = R.id.opening_hours_item_name;
            final AppCompatTextView openingHoursItemName = ViewBindings.findChildViewById(rootView, id);
            if (openingHoursItemName == null) {
                break missingId;
            }
            final ConstraintLayout openingHoursItemRoot = (ConstraintLayout) rootView;
            id = R.id.opening_hours_item_time;
            final AppCompatTextView openingHoursItemTime = ViewBindings.findChildViewById(rootView, id);
            if (openingHoursItemTime == null) {
                break missingId;
            }
            return new ViewHolderItemOpeningHoursBinding((ConstraintLayout) rootView, openingHoursItemName, openingHoursItemRoot, openingHoursItemTime);
        }
        // Turns the id into its full resource name for the message, so the NullPointerException
        // says which view the layout lacks.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
