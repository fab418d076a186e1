/*
 * Scans the work list for the work whose progress carries this product's id. The detail screen
 * then records that work's id and sets up its progress bar.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import androidx.work.WorkInfo

private class DigitalProductDetailRunningWorkerLambda(private val productId: Int, private val detail: DigitalProductDetail)
    : (MutableList<WorkInfo>) -> Unit {
    override fun invoke(works: MutableList<WorkInfo>) {
        works.forEach { work ->
            if (work.progress.getInt("productIDWorker", -1) == productId) {
                detail.runningWorker = work.id
                detail.setupProgressBar(work)
            }
        }
    }
}
