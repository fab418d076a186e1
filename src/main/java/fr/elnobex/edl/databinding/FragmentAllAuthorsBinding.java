/*
 * Binds R.layout.fragment_all_authors: a RecyclerView of authors, an empty-result LinearLayout
 * with a title and subtitle, and the ConstraintLayout root. inflate builds the tree and passes it
 * to bind. bind resolves the four child ids in a fixed order, then casts the root. The first id
 * that finds no view ends the block and is reported by its resource name.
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

public final class FragmentAllAuthorsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView allAuthorsContent;

  /**
   * LinearLayout found under its own id; the two empty_search_result text fields are looked up
   * from the root, not from inside this layout.
   */
  @NonNull
  public final LinearLayout allAuthorsEmptyResult;

  @NonNull
  public final ConstraintLayout allAuthorsRoot;

  /**
   * Resolved from the whole root, so a second view with this id elsewhere in the tree could be the
   * one returned, depending on search order.
   */
  @NonNull
  public final AppCompatTextView emptySearchResultSubtitle;

  @NonNull
  public final AppCompatTextView emptySearchResultTitle;

  /**
   * Subtitle precedes title in the parameter list, matching the field order, so passing them the
   * other way round would still compile but would swap the two views.
   */
  private FragmentAllAuthorsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView allAuthorsContent, @NonNull LinearLayout allAuthorsEmptyResult,
      @NonNull ConstraintLayout allAuthorsRoot,
      @NonNull AppCompatTextView emptySearchResultSubtitle,
      @NonNull AppCompatTextView emptySearchResultTitle) {
    this.rootView = rootView;
    this.allAuthorsContent = allAuthorsContent;
    this.allAuthorsEmptyResult = allAuthorsEmptyResult;
    this.allAuthorsRoot = allAuthorsRoot;
    this.emptySearchResultSubtitle = emptySearchResultSubtitle;
    this.emptySearchResultTitle = emptySearchResultTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllAuthorsBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllAuthorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so root is always the authors layout itself and
    // bind can cast it.
    View root = inflater.inflate(R.layout.fragment_all_authors, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllAuthorsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run content, empty_result, root cast, subtitle, title. For example, if only the title
    // is absent, the first three succeed and the break after the title lookup leaves id equal to
    // empty_search_result_title.
    missingId: {
      id = R.id.all_authors_content;
      RecyclerView allAuthorsContent = ViewBindings.findChildViewById(rootView, id);
      if (allAuthorsContent == null) {
        break missingId;
      }

      id = R.id.all_authors_empty_result;
      LinearLayout allAuthorsEmptyResult = ViewBindings.findChildViewById(rootView, id);
      if (allAuthorsEmptyResult == null) {
        break missingId;
      }

      // The cast fails with ClassCastException, outside the missing-id handling, when the root is
      // not a ConstraintLayout.
      ConstraintLayout allAuthorsRoot = (ConstraintLayout) rootView;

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

      // Reached only when all four lookups returned non-null, so every @NonNull field receives a
      // real view.
      return new FragmentAllAuthorsBinding((ConstraintLayout) rootView, allAuthorsContent,
          allAuthorsEmptyResult, allAuthorsRoot, emptySearchResultSubtitle, emptySearchResultTitle);
    }
    // getResourceName yields the id's package:type/entry string, which is appended to the fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
