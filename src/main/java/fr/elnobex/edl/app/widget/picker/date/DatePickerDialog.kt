package fr.elnobex.edl.app.widget.picker.date

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import fr.elnobex.edl.databinding.DialogDatePickerBinding
import java.util.Calendar
import java.util.Date

/**
 * Instances come from Builder, which sets the positive click action before the dialog is shown.
 * The fragment manager recreates a shown dialog through the public constructor, without it.
 */
class DatePickerDialog : DialogFragment() {

    /**
     * One calendar does two jobs: it first computes the min and max bounds, then holds the picked
     * date returned on positive click.
     */
    private val calendar = Calendar.getInstance()
    private val binding by lazy { DialogDatePickerBinding.inflate(layoutInflater) }

    private lateinit var onPositiveButtonClick: (View, Date) -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated after a rotation or a restore, the dialog has no action to call: it closes.
        if (!::onPositiveButtonClick.isInitialized) return dismiss()
        val dialog = this

        with(binding.datePickerCalendar) {
            // set min date
            calendar.apply { time = Date(); add(Calendar.YEAR, -80) }
            // The earliest selectable date is the current date minus 80 years.
            minDate = calendar.timeInMillis

            // set max date
            calendar.apply { time = Date() }
            // Resetting to now sets the max date and also leaves the calendar on today, so the
            // picker opens on today and today is returned if nothing is picked.
            maxDate = calendar.timeInMillis

            // init date picker
            init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ) { _, year, month, day ->
                calendar.set(year, month, day)
            }
        }

        // add on positive click listener
        binding.datePickerPositiveAction.setOnClickListener {
            onPositiveButtonClick.invoke(it, calendar.time)
            dialog.dismiss()
        }

        // add on negative click listener
        binding.datePickerNegativeAction.setOnClickListener {
            dialog.dismiss()
        }
    }

    class Builder {
        // set argument
        private lateinit var onPositiveButtonClick: (View, Date) -> Unit

        /** set on positive button click action */
        fun setOnPositiveButtonClick(block: (View, Date) -> Unit) =
            apply { this.onPositiveButtonClick = block }

        /** create the dialog with the configured action */
        fun build(): DatePickerDialog {
            val dialog = DatePickerDialog()
            // setOnPositiveButtonClick must be called before build(), otherwise reading the
            // lateinit property throws.
            dialog.onPositiveButtonClick = onPositiveButtonClick
            return dialog
        }
    }
}
