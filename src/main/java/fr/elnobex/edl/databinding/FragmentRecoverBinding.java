/*
 * Binds the recover layout: a ConstraintLayout root holding a text input layout with its edit text
 * and a send button. Callers go through inflate or bind. bind finds each child by id in order,
 * returns a binding once all are found, and otherwise throws an exception that names the missing
 * id.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.elnobex.edl.R;

public final class FragmentRecoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText recoverMailEditText;

  @NonNull
  public final TextInputLayout recoverMailTextInput;

  @NonNull
  public final ConstraintLayout recoverRoot;

  @NonNull
  public final MaterialButton recoverSend;

  /**
   * Private and reached only from bind after all lookups succeed, so every field is non-null;
   * recoverRoot and rootView are the same object.
   */
  private FragmentRecoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText recoverMailEditText,
      @NonNull TextInputLayout recoverMailTextInput, @NonNull ConstraintLayout recoverRoot,
      @NonNull MaterialButton recoverSend) {
    this.rootView = rootView;
    this.recoverMailEditText = recoverMailEditText;
    this.recoverMailTextInput = recoverMailTextInput;
    this.recoverRoot = recoverRoot;
    this.recoverSend = recoverSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the ConstraintLayout itself; attaching is done
    // below only when asked for.
    View root = inflater.inflate(R.layout.fragment_recover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecoverBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the exception
    // with id set to the view that was not found.
    missingId: {
      id = R.id.recover_mail_edit_text;
      TextInputEditText recoverMailEditText = ViewBindings.findChildViewById(rootView, id);
      if (recoverMailEditText == null) {
        break missingId;
      }

      // The edit text is checked before its enclosing input layout, so if both are missing, the
      // edit text's id is the one reported.
      id = R.id.recover_mail_text_input;
      TextInputLayout recoverMailTextInput = ViewBindings.findChildViewById(rootView, id);
      if (recoverMailTextInput == null) {
        break missingId;
      }

      // The root is the view with this id, so it comes from a cast; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout recoverRoot = (ConstraintLayout) rootView;

      id = R.id.recover_send;
      MaterialButton recoverSend = ViewBindings.findChildViewById(rootView, id);
      if (recoverSend == null) {
        break missingId;
      }

      return new FragmentRecoverBinding((ConstraintLayout) rootView, recoverMailEditText,
          recoverMailTextInput, recoverRoot, recoverSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException whose message carries the full resource name of
    // the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
