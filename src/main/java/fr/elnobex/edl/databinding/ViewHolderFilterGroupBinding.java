/*
 * Binds a layout with a title, an image button and a chip group under a ConstraintLayout root.
 * inflate produces the view tree and bind validates it, resolving children in a fixed order. bind
 * returns an immutable holder, or throws a NullPointerException naming the first absent id.
 * filterGroupRoot and the private rootView are the same object, so either reaches the whole
 * layout.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import fr.elnobex.edl.R;

public final class ViewHolderFilterGroupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ChipGroup filterGroupChipGroup;

    /**
     * Not looked up. bind casts the root into it, so this field can never trigger the missing-id
     * error.
     */
    @NonNull
    public final ConstraintLayout filterGroupRoot;

    @NonNull
    public final AppCompatTextView filterGroupTitle;

    @NonNull
    public final AppCompatImageButton filterGroupToggle;

    private ViewHolderFilterGroupBinding(@NonNull ConstraintLayout rootView,
            @NonNull ChipGroup filterGroupChipGroup, @NonNull ConstraintLayout filterGroupRoot,
            @NonNull AppCompatTextView filterGroupTitle, @NonNull AppCompatImageButton filterGroupToggle) {
        this.rootView = rootView;
        this.filterGroupChipGroup = filterGroupChipGroup;
        this.filterGroupRoot = filterGroupRoot;
        this.filterGroupTitle = filterGroupTitle;
        this.filterGroupToggle = filterGroupToggle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderFilterGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderFilterGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params. The view is added by the branch below when
        // asked.
        View root = inflater.inflate(R.layout.view_holder_filter_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderFilterGroupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.filter_group_chip_group;
            ChipGroup filterGroupChipGroup = ViewBindings.findChildViewById(rootView, id);
            if (filterGroupChipGroup == null) {
                break missingId;
            }

            // This cast runs after the chip group check and before the title check. A wrong root
            // type therefore surfaces as ClassCastException even though later children were never
            // examined.
            ConstraintLayout filterGroupRoot = (ConstraintLayout) rootView;

            id = R.id.filter_group_title;
            AppCompatTextView filterGroupTitle = ViewBindings.findChildViewById(rootView, id);
            if (filterGroupTitle == null) {
                break missingId;
            }

            id = R.id.filter_group_toggle;
            AppCompatImageButton filterGroupToggle = ViewBindings.findChildViewById(rootView, id);
            if (filterGroupToggle == null) {
                break missingId;
            }

            return new ViewHolderFilterGroupBinding((ConstraintLayout) rootView, filterGroupChipGroup, filterGroupRoot,
                    filterGroupTitle, filterGroupToggle);
        }
        // id was last set by the failing lookup. For example, it is filter_group_title when the
        // chip group exists but the title does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
