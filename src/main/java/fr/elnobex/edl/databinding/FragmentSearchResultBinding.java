/*
 * Binds the fragment_search_result layout: a ConstraintLayout root with a results RecyclerView, a
 * LinearLayout, and an empty-result title and subtitle. bind finds the four children in a fixed
 * order, casts the root for searchResultRoot, and passes them all to the private constructor. The
 * first child it cannot find stops the process with an exception naming its id.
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

public final class FragmentSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emptySearchResultSubtitle;

  @NonNull
  public final AppCompatTextView emptySearchResultTitle;

  @NonNull
  public final RecyclerView searchResultContent;

  /**
   * Typed as LinearLayout, so the layout's view with this id must be one, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout searchResultEmptyResult;

  @NonNull
  public final ConstraintLayout searchResultRoot;

  /**
   * Called only from bind once every child is non-null. The two AppCompatTextView parameters sit
   * side by side, so swapping them here or at the call would compile and silently exchange title
   * and subtitle.
   */
  private FragmentSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView emptySearchResultSubtitle,
      @NonNull AppCompatTextView emptySearchResultTitle,
      @NonNull RecyclerView searchResultContent, @NonNull LinearLayout searchResultEmptyResult,
      @NonNull ConstraintLayout searchResultRoot) {
    this.rootView = rootView;
    this.emptySearchResultSubtitle = emptySearchResultSubtitle;
    this.emptySearchResultTitle = emptySearchResultTitle;
    this.searchResultContent = searchResultContent;
    this.searchResultEmptyResult = searchResultEmptyResult;
    this.searchResultRoot = searchResultRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run subtitle, title, list, then the empty block. When several are missing, the error
    // names the earliest in that order; for example, with both title and list absent it gives the
    // title's id.
    missingId: {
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

      id = R.id.search_result_content;
      RecyclerView searchResultContent = ViewBindings.findChildViewById(rootView, id);
      if (searchResultContent == null) {
        break missingId;
      }

      id = R.id.search_result_empty_result;
      LinearLayout searchResultEmptyResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResultEmptyResult == null) {
        break missingId;
      }

      // No lookup for the root: it is cast, so a root that is not a ConstraintLayout throws
      // ClassCastException after all four children were found.
      ConstraintLayout searchResultRoot = (ConstraintLayout) rootView;

      return new FragmentSearchResultBinding((ConstraintLayout) rootView, emptySearchResultSubtitle,
          emptySearchResultTitle, searchResultContent, searchResultEmptyResult, searchResultRoot);
    }
    // Reached only through a break. For example, a missing list gives "Missing required view with
    // ID: fr.elnobex.edl:id/search_result_content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
