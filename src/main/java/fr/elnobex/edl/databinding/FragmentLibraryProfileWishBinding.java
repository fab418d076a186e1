/*
 * Binds the fragment_library_profile_wish layout. inflate builds the tree and bind resolves three
 * included sub-layouts, a RecyclerView and its LinearLayout container before calling the private
 * constructor. The ConstraintLayout root is held twice, as rootView and as libraryProfileWishRoot,
 * and both refer to the same object. The first absent id stops binding with a NullPointerException
 * naming that resource.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class FragmentLibraryProfileWishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewHolderItemLibraryAdultEmptyWishListBinding libraryAdultWishEmpty;

  /**
   * Its binding class differs from the one used for libraryAdultWishEmpty, so the view under
   * library_kids_wish_empty must satisfy that other class's required ids.
   */
  @NonNull
  public final ViewHolderItemLibraryAdultEmptyChildWishListBinding libraryKidsWishEmpty;

  @NonNull
  public final ViewHolderItemLibraryMoreIdeaBinding libraryKidsWishMoreIdea;

  @NonNull
  public final RecyclerView libraryProfileWishRecyclerView;

  @NonNull
  public final LinearLayout libraryProfileWishRecyclerViewRoot;

  /**
   * The same object as rootView. bind gets it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout libraryProfileWishRoot;

  private FragmentLibraryProfileWishBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewHolderItemLibraryAdultEmptyWishListBinding libraryAdultWishEmpty,
      @NonNull ViewHolderItemLibraryAdultEmptyChildWishListBinding libraryKidsWishEmpty,
      @NonNull ViewHolderItemLibraryMoreIdeaBinding libraryKidsWishMoreIdea,
      @NonNull RecyclerView libraryProfileWishRecyclerView,
      @NonNull LinearLayout libraryProfileWishRecyclerViewRoot,
      @NonNull ConstraintLayout libraryProfileWishRoot) {
    this.rootView = rootView;
    this.libraryAdultWishEmpty = libraryAdultWishEmpty;
    this.libraryKidsWishEmpty = libraryKidsWishEmpty;
    this.libraryKidsWishMoreIdea = libraryKidsWishMoreIdea;
    this.libraryProfileWishRecyclerView = libraryProfileWishRecyclerView;
    this.libraryProfileWishRecyclerViewRoot = libraryProfileWishRecyclerViewRoot;
    this.libraryProfileWishRoot = libraryProfileWishRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryProfileWishBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryProfileWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done by addView below. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_library_profile_wish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryProfileWishBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves id on the missing one. For example,
    // if library_kids_wish_empty is absent, the message names that id and the binding already
    // built for library_adult_wish_empty is dropped.
    missingId: {
      id = R.id.library_adult_wish_empty;
      View libraryAdultWishEmpty = ViewBindings.findChildViewById(rootView, id);
      if (libraryAdultWishEmpty == null) {
        break missingId;
      }
      // The nested bind checks the ids of the included layout at once. A failure inside it throws
      // before the later ids here are searched.
      ViewHolderItemLibraryAdultEmptyWishListBinding binding_libraryAdultWishEmpty = ViewHolderItemLibraryAdultEmptyWishListBinding.bind(libraryAdultWishEmpty);

      id = R.id.library_kids_wish_empty;
      View libraryKidsWishEmpty = ViewBindings.findChildViewById(rootView, id);
      if (libraryKidsWishEmpty == null) {
        break missingId;
      }
      ViewHolderItemLibraryAdultEmptyChildWishListBinding binding_libraryKidsWishEmpty = ViewHolderItemLibraryAdultEmptyChildWishListBinding.bind(libraryKidsWishEmpty);

      id = R.id.library_kids_wish_more_idea;
      View libraryKidsWishMoreIdea = ViewBindings.findChildViewById(rootView, id);
      if (libraryKidsWishMoreIdea == null) {
        break missingId;
      }
      ViewHolderItemLibraryMoreIdeaBinding binding_libraryKidsWishMoreIdea = ViewHolderItemLibraryMoreIdeaBinding.bind(libraryKidsWishMoreIdea);

      id = R.id.library_profile_wish_recycler_view;
      RecyclerView libraryProfileWishRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (libraryProfileWishRecyclerView == null) {
        break missingId;
      }

      id = R.id.library_profile_wish_recycler_view_root;
      LinearLayout libraryProfileWishRecyclerViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (libraryProfileWishRecyclerViewRoot == null) {
        break missingId;
      }

      // This cast runs only after every child lookup has succeeded. A root of another class then
      // fails with ClassCastException instead of the missing-id message.
      ConstraintLayout libraryProfileWishRoot = (ConstraintLayout) rootView;

      return new FragmentLibraryProfileWishBinding((ConstraintLayout) rootView,
          binding_libraryAdultWishEmpty, binding_libraryKidsWishEmpty, binding_libraryKidsWishMoreIdea,
          libraryProfileWishRecyclerView, libraryProfileWishRecyclerViewRoot,
          libraryProfileWishRoot);
    }
    // getResourceName gives the full package:type/name form of the id that the labeled block left
    // behind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
