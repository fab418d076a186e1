/*
 * Binds the audio book player screen, R.layout.fragment_audio_book_player: cover image, title and
 * author text, played and remaining time text, a progress Slider, a play/pause button, and the
 * ConstraintLayout root. inflate creates the tree detached and optionally adds it to a parent,
 * then calls bind. bind casts the root first, then checks seven child ids in order. The first
 * absent view is reported by its resource name in a NullPointerException.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

import fr.elnobex.edl.R;

public final class FragmentAudioBookPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView; it comes from casting the root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout audioBookDetailRoot;

  @NonNull
  public final MaterialButton audioBookPlayPauseButton;

  @NonNull
  public final AppCompatTextView audioBookPlayerAuthor;

  @NonNull
  public final AppCompatImageView audioBookPlayerCover;

  @NonNull
  public final AppCompatTextView audioBookPlayerPlayedTime;

  /**
   * Material Slider found by id. Nothing in this binding sets its range or value.
   */
  @NonNull
  public final Slider audioBookPlayerProgress;

  @NonNull
  public final AppCompatTextView audioBookPlayerRemainingTime;

  @NonNull
  public final AppCompatTextView audioBookPlayerTitle;

  /**
   * Parameters follow field order; several adjacent ones share the type AppCompatTextView, so bind
   * must keep this order exactly.
   */
  private FragmentAudioBookPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout audioBookDetailRoot,
      @NonNull MaterialButton audioBookPlayPauseButton,
      @NonNull AppCompatTextView audioBookPlayerAuthor,
      @NonNull AppCompatImageView audioBookPlayerCover,
      @NonNull AppCompatTextView audioBookPlayerPlayedTime, @NonNull Slider audioBookPlayerProgress,
      @NonNull AppCompatTextView audioBookPlayerRemainingTime,
      @NonNull AppCompatTextView audioBookPlayerTitle) {
    this.rootView = rootView;
    this.audioBookDetailRoot = audioBookDetailRoot;
    this.audioBookPlayPauseButton = audioBookPlayPauseButton;
    this.audioBookPlayerAuthor = audioBookPlayerAuthor;
    this.audioBookPlayerCover = audioBookPlayerCover;
    this.audioBookPlayerPlayedTime = audioBookPlayerPlayedTime;
    this.audioBookPlayerProgress = audioBookPlayerProgress;
    this.audioBookPlayerRemainingTime = audioBookPlayerRemainingTime;
    this.audioBookPlayerTitle = audioBookPlayerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioBookPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is unattached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioBookPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the player layout's own root is returned and attaching is done
    // explicitly below.
    View root = inflater.inflate(R.layout.fragment_audio_book_player, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioBookPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once. id is still unassigned here, which compiles only because no
      // break precedes the first assignment below.
      ConstraintLayout audioBookDetailRoot = (ConstraintLayout) rootView;

      // From here on, id is set just before each lookup, so a break leaves it naming the view that
      // was not found.
      id = R.id.audio_book_play_pause_button;
      MaterialButton audioBookPlayPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (audioBookPlayPauseButton == null) {
        break missingId;
      }

      id = R.id.audio_book_player_author;
      AppCompatTextView audioBookPlayerAuthor = ViewBindings.findChildViewById(rootView, id);
      if (audioBookPlayerAuthor == null) {
        break missingId;
      }

      id = R.id.audio_book_player_cover;
      AppCompatImageView audioBookPlayerCover = ViewBindings.findChildViewById(rootView, id);
      if (audioBookPlayerCover == null) {
        break missingId;
      }

      id = R.id.audio_book_player_played_time;
      AppCompatTextView audioBookPlayerPlayedTime = ViewBindings.findChildViewById(rootView, id);
      if (audioBookPlayerPlayedTime == null) {
        break missingId;
      }

      id = R.id.audio_book_player_progress;
      // The lookup is typed as Slider; a view of another class with this id would make the generic
      // cast fail instead of returning null.
      Slider audioBookPlayerProgress = ViewBindings.findChildViewById(rootView, id);
      if (audioBookPlayerProgress == null) {
        break missingId;
      }

      id = R.id.audio_book_player_remaining_time;
      AppCompatTextView audioBookPlayerRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (audioBookPlayerRemainingTime == null) {
        break missingId;
      }

      id = R.id.audio_book_player_title;
      AppCompatTextView audioBookPlayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioBookPlayerTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new FragmentAudioBookPlayerBinding((ConstraintLayout) rootView, audioBookDetailRoot,
          audioBookPlayPauseButton, audioBookPlayerAuthor, audioBookPlayerCover,
          audioBookPlayerPlayedTime, audioBookPlayerProgress, audioBookPlayerRemainingTime,
          audioBookPlayerTitle);
    }
    // For example, if only the cover is absent, the play/pause and author lookups pass, the break
    // after the cover fires, and the message names audio_book_player_cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
