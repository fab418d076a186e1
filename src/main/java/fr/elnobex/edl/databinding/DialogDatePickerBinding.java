/*
 * Gives typed access to the dialog_date_picker layout: a DatePicker and two MaterialButtons under
 * a ConstraintLayout root. inflate builds the tree, attaches it only on request, and passes it to
 * bind. bind looks up the three views by ID in a fixed order. It returns a binding only when all
 * three are found, and otherwise throws naming the first one missing.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class DialogDatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DatePicker datePickerCalendar;

  @NonNull
  public final MaterialButton datePickerNegativeAction;

  @NonNull
  public final MaterialButton datePickerPositiveAction;

  /**
   * The constructor is private, so only bind creates instances, after all three views were found.
   */
  private DialogDatePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DatePicker datePickerCalendar, @NonNull MaterialButton datePickerNegativeAction,
      @NonNull MaterialButton datePickerPositiveAction) {
    this.rootView = rootView;
    this.datePickerCalendar = datePickerCalendar;
    this.datePickerNegativeAction = datePickerNegativeAction;
    this.datePickerPositiveAction = datePickerPositiveAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind receives the layout root and not the parent;
    // attaching happens afterward, when requested.
    View root = inflater.inflate(R.layout.dialog_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatePickerBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the view whose ID is held in id as missing.
    int id;
    missingId: {
      // The order is calendar, then the negative button, then the positive button, and the first
      // absent view is the one reported.
      id = R.id.date_picker_calendar;
      DatePicker datePickerCalendar = ViewBindings.findChildViewById(rootView, id);
      if (datePickerCalendar == null) {
        break missingId;
      }

      id = R.id.date_picker_negative_action;
      MaterialButton datePickerNegativeAction = ViewBindings.findChildViewById(rootView, id);
      if (datePickerNegativeAction == null) {
        break missingId;
      }

      id = R.id.date_picker_positive_action;
      MaterialButton datePickerPositiveAction = ViewBindings.findChildViewById(rootView, id);
      if (datePickerPositiveAction == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only now, once all lookups succeeded.
      return new DialogDatePickerBinding((ConstraintLayout) rootView, datePickerCalendar,
          datePickerNegativeAction, datePickerPositiveAction);
    }
    // This runs only after a break, so id holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, for example
    // "fr.elnobex.edl:id/date_picker_positive_action".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
