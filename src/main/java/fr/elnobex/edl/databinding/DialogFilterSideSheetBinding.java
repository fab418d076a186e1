/*
 * Gives typed access to the dialog_filter_side_sheet layout: a RecyclerView for content, a
 * ProgressBar, a MaterialButton and a count text view, plus the root exposed as
 * filterSideSheetRoot. inflate builds the tree, attaches it only on request, and passes it to
 * bind. bind looks up the four children by ID in a fixed order and throws naming the first one
 * missing. The root itself must be a ConstraintLayout, since it is cast, not looked up.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class DialogFilterSideSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView filterSideSheetContent;

  @NonNull
  public final ProgressBar filterSideSheetContextLoader;

  @NonNull
  public final MaterialButton filterSideSheetContextRebootButton;

  @NonNull
  public final ConstraintLayout filterSideSheetRoot;

  @NonNull
  public final AppCompatTextView filterSideSheetTotalCount;

  /**
   * The constructor is private, so instances exist only once bind has found all four children.
   */
  private DialogFilterSideSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView filterSideSheetContent,
      @NonNull ProgressBar filterSideSheetContextLoader,
      @NonNull MaterialButton filterSideSheetContextRebootButton,
      @NonNull ConstraintLayout filterSideSheetRoot,
      @NonNull AppCompatTextView filterSideSheetTotalCount) {
    this.rootView = rootView;
    this.filterSideSheetContent = filterSideSheetContent;
    this.filterSideSheetContextLoader = filterSideSheetContextLoader;
    this.filterSideSheetContextRebootButton = filterSideSheetContextRebootButton;
    this.filterSideSheetRoot = filterSideSheetRoot;
    this.filterSideSheetTotalCount = filterSideSheetTotalCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterSideSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterSideSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind always gets the layout root. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_filter_side_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterSideSheetBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the view whose ID is held in id as missing.
    int id;
    missingId: {
      // Lookups run content, loader, reboot button, total count, so when several views are absent
      // the message names the earliest in this order.
      id = R.id.filter_side_sheet_content;
      RecyclerView filterSideSheetContent = ViewBindings.findChildViewById(rootView, id);
      if (filterSideSheetContent == null) {
        break missingId;
      }

      id = R.id.filter_side_sheet_context_loader;
      ProgressBar filterSideSheetContextLoader = ViewBindings.findChildViewById(rootView, id);
      if (filterSideSheetContextLoader == null) {
        break missingId;
      }

      id = R.id.filter_side_sheet_context_reboot_button;
      MaterialButton filterSideSheetContextRebootButton = ViewBindings.findChildViewById(rootView, id);
      if (filterSideSheetContextRebootButton == null) {
        break missingId;
      }

      // The root is cast between lookups and sets no id, so a wrong root type throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout filterSideSheetRoot = (ConstraintLayout) rootView;

      id = R.id.filter_side_sheet_total_count;
      AppCompatTextView filterSideSheetTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (filterSideSheetTotalCount == null) {
        break missingId;
      }

      // The root is passed twice, as the binding root and as filterSideSheetRoot.
      return new DialogFilterSideSheetBinding((ConstraintLayout) rootView,
          filterSideSheetContent, filterSideSheetContextLoader,
          filterSideSheetContextRebootButton, filterSideSheetRoot, filterSideSheetTotalCount);
    }
    // This is reached only through a break, with id still holding the ID of the view whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
