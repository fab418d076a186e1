/*
 * Gives typed access to the fragment_bookstore_list layout: a RecyclerView of bookstores, a
 * LinearLayout for the empty result with its title and subtitle texts, and the ConstraintLayout
 * root, which is exposed both as getRoot and as bookstoreListRoot. The inflate overloads inflate
 * the layout and pass its root to bind. bind looks up the four children in order and throws a
 * NullPointerException naming the first missing id.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class FragmentBookstoreListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bookstoreListContent;

  @NonNull
  public final LinearLayout bookstoreListEmptyResult;

  @NonNull
  public final ConstraintLayout bookstoreListRoot;

  @NonNull
  public final AppCompatTextView emptySearchResultSubtitle;

  @NonNull
  public final AppCompatTextView emptySearchResultTitle;

  /**
   * rootView and bookstoreListRoot are both given the same root object by bind.
   */
  private FragmentBookstoreListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bookstoreListContent,
      @NonNull LinearLayout bookstoreListEmptyResult,
      @NonNull ConstraintLayout bookstoreListRoot,
      @NonNull AppCompatTextView emptySearchResultSubtitle,
      @NonNull AppCompatTextView emptySearchResultTitle) {
    this.rootView = rootView;
    this.bookstoreListContent = bookstoreListContent;
    this.bookstoreListEmptyResult = bookstoreListEmptyResult;
    this.bookstoreListRoot = bookstoreListRoot;
    this.emptySearchResultSubtitle = emptySearchResultSubtitle;
    this.emptySearchResultTitle = emptySearchResultTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookstoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookstoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned. Adding it to the parent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_bookstore_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookstoreListBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the single throw after it, with id still set
    // to the id that failed.
    missingId: {
      id = R.id.bookstore_list_content;
      RecyclerView bookstoreListContent = ViewBindings.findChildViewById(rootView, id);
      if (bookstoreListContent == null) {
        break missingId;
      }

      id = R.id.bookstore_list_empty_result;
      LinearLayout bookstoreListEmptyResult = ViewBindings.findChildViewById(rootView, id);
      if (bookstoreListEmptyResult == null) {
        break missingId;
      }

      // The root is taken by cast, not lookup, because findChildViewById only searches
      // descendants. It cannot fail as a lookup, so it needs no break; a root of another type
      // throws ClassCastException instead.
      ConstraintLayout bookstoreListRoot = (ConstraintLayout) rootView;

      // Lookups continue after the cast. Example: if only empty_search_result_subtitle is missing,
      // the first two lookups and the cast succeed, then the error names that subtitle id.
      id = R.id.empty_search_result_subtitle;
      AppCompatTextView emptySearchResultSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptySearchResultSubtitle == null) {
        break missingId;
      }

      id = R.id.empty_search_result_title;
      AppCompatTextView emptySearchResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptySearchResultTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found its view, so none of the six fields is null.
      return new FragmentBookstoreListBinding((ConstraintLayout) rootView, bookstoreListContent,
          bookstoreListEmptyResult, bookstoreListRoot, emptySearchResultSubtitle,
          emptySearchResultTitle);
    }
    // The full resource name of the failing id, such as "package:id/name", becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
