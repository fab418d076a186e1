/*
 * Takes a pair of an integer and a WorkInfo, and its body takes no action.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import androidx.work.WorkInfo

import kotlin.Pair

private object DigitalProductDetailOptionsPairLambda : (Pair<Int, WorkInfo>) -> Unit {
    override fun invoke(pair: Pair<Int, WorkInfo>) {
    }
}
