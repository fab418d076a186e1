/*
 * Binds a bookmark row: a ConstraintLayout root holding a title text and a time text. inflate
 * creates the row, optionally adds it to a parent, and passes it to bind. bind finds both texts by
 * id and returns a holder with final references, or throws naming the first missing id.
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

public final class ViewHolderEpubOptionBookmarkBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Checked first in bind, so if both texts are missing the error names
     * epub_option_bookmark_time.
     */
    @NonNull
    public final AppCompatTextView epubOptionBookmarkTime;

    @NonNull
    public final AppCompatTextView epubOptionBookmarkTitle;

    private ViewHolderEpubOptionBookmarkBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView epubOptionBookmarkTime, @NonNull AppCompatTextView epubOptionBookmarkTitle) {
        this.rootView = rootView;
        this.epubOptionBookmarkTime = epubOptionBookmarkTime;
        this.epubOptionBookmarkTitle = epubOptionBookmarkTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderEpubOptionBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the row gets no parent layout params until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderEpubOptionBookmarkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_holder_epub_option_bookmark, parent, false);
        // With attachToParent true, parent must not be null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderEpubOptionBookmarkBinding bind(@NonNull View rootView) {
        // Shared by both checks so the code after the block knows which lookup failed.
        int id;
        missingId: {
            id = R.id.epub_option_bookmark_time;
            AppCompatTextView epubOptionBookmarkTime = ViewBindings.findChildViewById(rootView, id);
            if (epubOptionBookmarkTime == null) {
                break missingId;
            }

            id = R.id.epub_option_bookmark_title;
            AppCompatTextView epubOptionBookmarkTitle = ViewBindings.findChildViewById(rootView, id);
            if (epubOptionBookmarkTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. Otherwise this cast throws ClassCastException
            // even after both lookups passed.
            return new ViewHolderEpubOptionBookmarkBinding((ConstraintLayout) rootView, epubOptionBookmarkTime,
                    epubOptionBookmarkTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
