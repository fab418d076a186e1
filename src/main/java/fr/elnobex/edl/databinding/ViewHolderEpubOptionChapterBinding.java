/*
 * Binds a single-text row whose root is a ConstraintLayout. inflate builds the row and bind
 * fetches the one required text view by id. There are only two failure modes: a missing text view,
 * which throws NullPointerException with its resource name, and a root of another type, which
 * fails the cast.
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

public final class ViewHolderEpubOptionChapterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView epubOptionChapterTextView;

    private ViewHolderEpubOptionChapterBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView epubOptionChapterTextView) {
        this.rootView = rootView;
        this.epubOptionChapterTextView = epubOptionChapterTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderEpubOptionChapterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderEpubOptionChapterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_holder_epub_option_chapter, parent, false);
        // The attach happens here rather than inside the inflater. If the inflater attached, it
        // would return the parent instead of the row, and bind would receive the wrong view.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderEpubOptionChapterBinding bind(@NonNull View rootView) {
        // With one view there is nothing to track across checks, so no labeled block is needed and
        // the failure is raised in place.
        int id = R.id.epub_option_chapter_text_view;
        AppCompatTextView epubOptionChapterTextView = ViewBindings.findChildViewById(rootView, id);
        if (epubOptionChapterTextView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewHolderEpubOptionChapterBinding((ConstraintLayout) rootView, epubOptionChapterTextView);
    }
}
