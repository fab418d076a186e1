/*
 * Holds typed references to the book detail screen's views, from the cover and title down to the
 * suggestions list and its surrounding container, under a NestedScrollView root. inflate builds
 * the tree and passes it to bind, which looks up nine children in a fixed order and stops at the
 * first one absent. The root has no field of its own and is reachable only through getRoot. Each
 * instance is immutable, so a rebuilt view tree needs a new binding.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class FragmentDigitalBookDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout digitalBookDetailAuthorsAvatars;

  @NonNull
  public final AppCompatTextView digitalBookDetailAuthorsNames;

  @NonNull
  public final MaterialButton digitalBookDetailButtonPlayer;

  @NonNull
  public final AppCompatImageView digitalBookDetailCover;

  @NonNull
  public final AppCompatTextView digitalBookDetailDescription;

  @NonNull
  public final RecyclerView digitalBookDetailSuggestions;

  @NonNull
  public final AppCompatTextView digitalBookDetailSuggestionsLabel;

  @NonNull
  public final LinearLayout digitalBookDetailSuggestionsLayout;

  @NonNull
  public final AppCompatTextView digitalBookDetailTitle;

  /**
   * The constructor is private, so instances come only from bind, after all nine lookups succeed;
   * no field can then be null.
   */
  private FragmentDigitalBookDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout digitalBookDetailAuthorsAvatars,
      @NonNull AppCompatTextView digitalBookDetailAuthorsNames,
      @NonNull MaterialButton digitalBookDetailButtonPlayer,
      @NonNull AppCompatImageView digitalBookDetailCover,
      @NonNull AppCompatTextView digitalBookDetailDescription,
      @NonNull RecyclerView digitalBookDetailSuggestions,
      @NonNull AppCompatTextView digitalBookDetailSuggestionsLabel,
      @NonNull LinearLayout digitalBookDetailSuggestionsLayout,
      @NonNull AppCompatTextView digitalBookDetailTitle) {
    this.rootView = rootView;
    this.digitalBookDetailAuthorsAvatars = digitalBookDetailAuthorsAvatars;
    this.digitalBookDetailAuthorsNames = digitalBookDetailAuthorsNames;
    this.digitalBookDetailButtonPlayer = digitalBookDetailButtonPlayer;
    this.digitalBookDetailCover = digitalBookDetailCover;
    this.digitalBookDetailDescription = digitalBookDetailDescription;
    this.digitalBookDetailSuggestions = digitalBookDetailSuggestions;
    this.digitalBookDetailSuggestionsLabel = digitalBookDetailSuggestionsLabel;
    this.digitalBookDetailSuggestionsLayout = digitalBookDetailSuggestionsLayout;
    this.digitalBookDetailTitle = digitalBookDetailTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params derived from a parent and is not
   * attached.
   */
  @NonNull
  public static FragmentDigitalBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDigitalBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only for layout params; attaching is done
    // below, so both cases go through bind.
    View root = inflater.inflate(R.layout.fragment_digital_book_detail, parent, false);
    // If attachToParent is true and parent is null, the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDigitalBookDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.digital_book_detail_authors_avatars;
      // findChildViewById searches the descendants of rootView and returns null when the id is
      // absent; a view of a different type under that id fails this assignment with a
      // ClassCastException.
      FrameLayout digitalBookDetailAuthorsAvatars = ViewBindings.findChildViewById(rootView, id);
      if (digitalBookDetailAuthorsAvatars == null) {
        break missingId;
      }

      id = R.id.digital_book_detail_authors_names;
      AppCompatTextView digitalBookDetailAuthorsNames = ViewBindings.findChildViewById(rootView, id);
      if (digitalBookDetailAuthorsNames == null) {
        break missingId;
      }

      id = R.id.digital_book_detail_button_player;
      MaterialButton digitalBookDetailButtonPlayer = ViewBindings.findChildViewById(rootView, id);
      if (digitalBookDetailButtonPlayer == null) {
        break missingId;
      }

      id = R.id.digital_book_detail_cover;
      AppCompatImageView digitalBookDetailCover = ViewBindings.findChildViewById(rootView, id);
      if (digitalBookDetailCover == null) {
        break missingId;
      }

      id = R.id.digital_book_detail_description;
      AppCompatTextView digitalBookDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (digitalBookDetailDescription == null) {
        break missingId;
      }

      // The suggestions list, its label and its container are all required, so a layout without
      // this section fails binding instead of leaving these fields null.
      id = R.id.digital_book_detail_suggestions;
      RecyclerView digitalBookDetailSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (digitalBookDetailSuggestions == null) {
        break missingId;
      }

      id = R.id.digital_book_detail_suggestions_label;
      AppCompatTextView digitalBookDetailSuggestionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (digitalBookDetailSuggestionsLabel == null) {
        break missingId;
      }

      id = R.id.digital_book_detail_suggestions_layout;
      LinearLayout digitalBookDetailSuggestionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (digitalBookDetailSuggestionsLayout == null) {
        break missingId;
      }

      id = R.id.digital_book_detail_title;
      AppCompatTextView digitalBookDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (digitalBookDetailTitle == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the root is not a NestedScrollView, and it
      // runs only after every child has been found.
      return new FragmentDigitalBookDetailBinding((NestedScrollView) rootView,
          digitalBookDetailAuthorsAvatars, digitalBookDetailAuthorsNames,
          digitalBookDetailButtonPlayer, digitalBookDetailCover, digitalBookDetailDescription,
          digitalBookDetailSuggestions, digitalBookDetailSuggestionsLabel,
          digitalBookDetailSuggestionsLayout, digitalBookDetailTitle);
    }
    // getResourceName gives the full package:id/name form of the id, so the message names the
    // first missing view in lookup order; if the avatars frame and the title are both missing,
    // only the avatars frame is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
