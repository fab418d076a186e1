/*
 * Holds typed references to the chapter label and the result text of the
 * view_holder_item_epub_search_result layout, whose root is a ConstraintLayout. Both inflate
 * overloads go through bind. bind checks the chapter view first and then the result text, and
 * throws with the resource name of the first one it does not find.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemEpubSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView searchResultChapterTextView;

  @NonNull
  public final TextView searchResultTextView;

  private ViewHolderItemEpubSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView searchResultChapterTextView, @NonNull TextView searchResultTextView) {
    this.rootView = rootView;
    this.searchResultChapterTextView = searchResultChapterTextView;
    this.searchResultTextView = searchResultTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemEpubSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemEpubSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because the root is inflated detached. When
    // attachToParent is true it is added explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_epub_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemEpubSearchResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.search_result_chapter_text_view;
      TextView searchResultChapterTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultChapterTextView == null) {
        break missingId;
      }

      id = R.id.search_result_text_view;
      TextView searchResultTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultTextView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A missing child is therefore reported
      // before a root of the wrong type could raise ClassCastException.
      return new ViewHolderItemEpubSearchResultBinding((ConstraintLayout) rootView,
          searchResultChapterTextView, searchResultTextView);
    }
    // If the chapter view is present but search_result_text_view is absent, id was last set to
    // that second ID, so it is the one named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
