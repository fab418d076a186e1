/*
 * Downloads one digital product's cover and media file in the background, saves them under the
 * app's files directory and marks the product as downloaded in the database. doWork checks the
 * input, loads the product, shows a foreground progress notification and calls download. download
 * fetches both files with retries, streams the media to disk while reporting progress, and for
 * audio books unzips the archive into one chapter row per audio file. The foreground notification
 * builder and the content length are fields written before download reads them, so that order must
 * be kept.
 */
package fr.elnobex.edl.service.worker

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import fr.elnobex.edl.R
import fr.elnobex.edl.data.database.dao.AudioBookDao
import fr.elnobex.edl.data.database.dao.DigitalProductDao
import fr.elnobex.edl.data.database.entity.AudioBookEntity
import fr.elnobex.edl.data.database.entity.ChapterEntity
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.model.unwrapError
import fr.elnobex.edl.data.networking.api.ProductMetaDataApi
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.zip.ZipInputStream
import kotlin.math.pow
import kotlin.random.Random
import kotlinx.coroutines.delay
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DownloadWorker(
    private val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {

    companion object {
        const val WORKER_PARAMETER_KEY_DIGITAL_DOWNLOAD_URL = "digital_download_url"
        const val WORKER_PARAMETER_KEY_DOWNLOAD_ID = "download_id"
        const val PRODUCT_ID = "productIDWorker"
        const val PROGRESS = "Progress_work"
        const val WORKER_NOTIFICATION_ID = "workerNotificationId"
        const val FOREGROUND_NOTIFICATION_ID = "foregroundNotificationId"
        private const val GROUP_KEY_WORKER_AUDIO_BOOK_DOWNLOAD =
            "fr.ecoledesloisirs.ecoledesloisirs.worker.DownloadWorker"
        /**
         * Number of attempts per file, counting the first one, so each download is tried at most
         * three times.
         */
        private const val MAX_DOWNLOAD_RETRY = 3
        /**
         * Filled with the product ID, so productID 7 gives the audio book media id "audio_book_7"
         * and its first chapter "chapter_7_1".
         */
        const val TEMPLATE_MEDIA_ID_AUDIO_BOOK = "audio_book_%d"
        const val TEMPLATE_MEDIA_ID_CHAPTER = "chapter_%d_%d"
        private const val MEDIA_ID_PREFIX_AUDIO_BOOK = "audio_book"
        private const val MEDIA_ID_PREFIX_CHAPTER = "chapter"
    }

    /**
     * -1 marks a missing download ID and makes doWork fail at once.
     */
    private val digitalProductID = inputData.getInt(WORKER_PARAMETER_KEY_DOWNLOAD_ID, -1)
    private var digitalDownloadUrl = inputData.getString(WORKER_PARAMETER_KEY_DIGITAL_DOWNLOAD_URL)

    /**
     * Both IDs include the product ID, so concurrent downloads of different products post to
     * separate notifications; the finished or error notification also stays apart from the ongoing
     * progress notification.
     */
    private val workerNotificationID = (WORKER_NOTIFICATION_ID + digitalProductID).hashCode()
    private val foregroundNotificationID = (FOREGROUND_NOTIFICATION_ID + digitalProductID).hashCode()

    private val dao by inject<DigitalProductDao>()
    private val audioBookDao by inject<AudioBookDao>()
    private val api by inject<ProductMetaDataApi>()

    /**
     * Assigned by createWorkForegroundNotification and reused by download to post progress, so it
     * must not be read before that call.
     */
    private lateinit var workerNotificationBuilder: NotificationCompat.Builder
    private val notificationManager
        get() = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private lateinit var digitalProduct: DigitalProduct

    /**
     * Media content length in bytes, set by downloadMediaWithExponentialBackOff as a side effect
     * and used as the denominator for progress.
     */
    private var length = 0L

    override suspend fun doWork(): Result {
        // Fails without retry when the ID is absent or the URL is null or empty.
        if (digitalProductID == -1) return Result.failure()
        if (digitalDownloadUrl.isNullOrEmpty()) return Result.failure()

        digitalProduct = try {
            // A missing row makes !! throw, which is caught and turned into a failure like any
            // other lookup error.
            dao.getDigitalProduct(digitalProductID)!!
        } catch (e: Exception) {
            return Result.failure()
        }

        val coverDirectory = File(appContext.filesDir, "img")
        // If coverDirectory don't exists , create it
        if (!coverDirectory.exists()) {
            coverDirectory.mkdir()
        }

        val digitalDirectory = File(appContext.filesDir, "digital")
        // If digitalDirectory don't exists , create it
        if (!digitalDirectory.exists()) {
            digitalDirectory.mkdir()
        }

        // Building the notification here also initialises workerNotificationBuilder, which
        // download needs for its progress updates.
        val foregroundNotification = createWorkForegroundNotification()
        val foregroundNotificationInfo = ForegroundInfo(foregroundNotificationID, foregroundNotification)

        setForeground(foregroundNotificationInfo)

        // When the download fails while the work is stopped, this branch does not return, and
        // control reaches the stopped check below.
        when (download(coverDirectory, digitalDirectory)) {
            is Result.Failure -> {
                if (!isStopped) {
                    notificationManager.cancel(foregroundNotificationID)
                    notificationManager.notify(
                        workerNotificationID,
                        createErrorNotification(digitalProduct.title)
                    )
                    return Result.failure()
                }
            }
            else -> {
                // Do nothing, continue ...
            }
        }

        // A stopped worker only removes its own progress notification and does not report
        // completion.
        if (!isStopped) {
            notificationManager.notify(workerNotificationID, createWorkFinishedNotification(digitalProduct.title))
        } else {
            // This clears only the foreground notification of this product.
            notificationManager.cancel(foregroundNotificationID)
        }

        return Result.success()
    }

    /**
     * Returns Result.failure() as soon as any step fails, otherwise Result.success() once the
     * product row is updated; earlier files written to disk stay in place on failure.
     */
    private suspend fun download(coverDirectory: File, digitalDirectory: File): Result? {
        val coverPath = digitalProduct.coverOnline.toHttpUrl()
        val coverBytes = downloadImageWithExponentialBackOff(coverPath)

        if (coverBytes == null) {
            return Result.failure()
        }

        // The cover is named after the product title, so two products with the same title share
        // one cover file.
        val coverFile = File(coverDirectory, "${digitalProduct.title}_cover.png")
        // Open an OutputStream
        FileOutputStream(coverFile).use { outputStreamIMG ->
            // Write bytes in the OutputStream
            val bytesIMG = ByteArray(8 * 1024)
            var readIMG = coverBytes.read(bytesIMG)
            while (readIMG >= 0) {
                outputStreamIMG.write(bytesIMG, 0, readIMG)
                readIMG = coverBytes.read(bytesIMG)
            }
        }

        val url = digitalDownloadUrl ?: return Result.failure()
        val digitalPath = url.toHttpUrl()
        val mediaBytes = downloadMediaWithExponentialBackOff(digitalPath)
        if (mediaBytes == null) {
            return Result.failure()
        }

        // The file extension follows the product type; audio books are saved as a zip that is
        // extracted below.
        val digitalName = when (digitalProduct.type) {
            DigitalProduct.DigitalBookType.EPUB_BOOK -> {
                "${digitalProduct.title}_digital.epub"
            }
            DigitalProduct.DigitalBookType.AUDIO_BOOK -> {
                "${digitalProduct.title}_digital_zip.zip"
            }
            DigitalProduct.DigitalBookType.VIDEO_BOOK -> {
                "${digitalProduct.title}_digital.mp4"
            }
        }
        val digitalFile = File(digitalDirectory, digitalName)
        // Copies the stream in 8 KiB chunks and counts the bytes written so far for progress.
        FileOutputStream(digitalFile).use { outputStreamMedia ->
            // Write bytes in the OutputStream
            val mediaContentByteArray =
                ByteArray(8 * 1024)
            var read = mediaBytes.read(mediaContentByteArray)
            var progress = 0
            var downloaded = 0
            while (read >= 0) {
                outputStreamMedia.write(mediaContentByteArray, 0, read)
                downloaded += read
                read = mediaBytes.read(mediaContentByteArray)
                // For example, with length 10,000,000 and 300,000 bytes written, progress is 3.
                val actualProgress = ((downloaded.toDouble() / length.toDouble()).times(100)).toInt()
                // Progress is only published when it is more than two points ahead of the last
                // report, so from 0 the first update is at 3 and the next at 6 or more; this
                // limits setProgress and notify calls.
                if ((progress + 2) < actualProgress) {
                    progress = actualProgress
                    // Observers of the work read these keys to know which product the percentage
                    // belongs to.
                    val outputData = workDataOf(PROGRESS to progress, PRODUCT_ID to digitalProductID)
                    setProgress(outputData)
                    notificationManager.notify(
                        foregroundNotificationID,
                        workerNotificationBuilder.setProgress(
                            100,
                            progress,
                            false
                        ).build()
                    )
                }
            }
        }

        if (digitalProduct.type == DigitalProduct.DigitalBookType.AUDIO_BOOK) {
            // unzip mp3 files
            val audioDirectory = File(digitalDirectory, "audio")
            // If audioDirectory don't exists , create it
            if (!audioDirectory.exists()) {
                audioDirectory.mkdir()
            }
            // Each audio book gets its own folder digital/audio/<title>, whose path is stored in
            // the AudioBookEntity inserted next, before any chapter row exists.
            val audioBookTitleDirectory = File(audioDirectory, digitalProduct.title)
            if (!audioBookTitleDirectory.exists()) {
                audioBookTitleDirectory.mkdir()
            }

            // Save audioBook data
            audioBookDao.insertAudioBook(
                AudioBookEntity(
                    digitalProduct.productID,
                    String.format(
                        TEMPLATE_MEDIA_ID_AUDIO_BOOK,
                        digitalProduct.productID
                    ),
                    digitalProduct.title,
                    digitalProduct.authors,
                    Uri.parse(coverFile.path),
                    audioBookTitleDirectory.path,
                    0,
                    0,
                    Date()
                )
            )

            unzip(
                zipFilePath = digitalFile.absolutePath,
                destDirectory = audioBookTitleDirectory.absolutePath
            )
            // unzip catches its own errors and deletes the zip only after a full extraction, so a
            // zip that is still present means extraction failed.
            if (digitalFile.exists()) return Result.failure()

            // update path
            digitalProduct.digitalProductOffline =
                audioBookTitleDirectory.absolutePath
        } else {
            // Non-audio products point to the single downloaded file, while audio books point to
            // their chapter folder.
            digitalProduct.digitalProductOffline = digitalFile.absolutePath
        }

        digitalProduct.coverOffline = coverFile.absolutePath

        // Set only after every file is saved, then written back with the offline paths in one
        // update.
        digitalProduct.downloaded = true

        // update database
        dao.updateDigitalProduct(digitalProduct)
        return Result.success()
    }

    /**
     * Extracts each file entry into destDirectory and inserts one ChapterEntity per file, with the
     * duration read from its metadata. Any exception stops the loop, is printed and skips the
     * deletion of the zip, which is how download detects the failure; chapter rows inserted before
     * the error stay in the database.
     */
    fun unzip(zipFilePath: String, destDirectory: String) {
        var filePathZipping: String

        try {
            val fileInputStream = FileInputStream(zipFilePath)
            ZipInputStream(fileInputStream).use { zipInputStream ->
                var zipEntry = zipInputStream.nextEntry
                // Chapter numbers follow entry order in the archive and count only extracted
                // files, so directories and skipped entries do not use up a number.
                var chapter = 1
                while (zipEntry != null) {
                    val chapterFile = File.separator + zipEntry.name
                    val newFilePath = destDirectory + chapterFile
                    // Skip entries that would be written outside of destDirectory
                    if (!File(newFilePath).canonicalPath.startsWith(File(destDirectory).canonicalPath + File.separator)) {
                        // An entry whose canonical path leaves destDirectory, for example one
                        // whose name contains "../", is skipped without being written.
                        zipInputStream.closeEntry()
                        zipEntry = zipInputStream.nextEntry
                        continue
                    }
                    if (!zipEntry.isDirectory) {
                        extractFile(zipInputStream, newFilePath)
                        filePathZipping = newFilePath
                        val uri = Uri.parse(newFilePath)
                        val mmr: MediaMetadataRetriever = MediaMetadataRetriever()
                        mmr.setDataSource(applicationContext, uri)
                        // The duration is returned as a string of milliseconds, or null when the
                        // file has none.
                        val duration: String? = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        mmr.release()
                        // A missing duration is stored as 0; a value that is not a number throws
                        // and ends the whole extraction.
                        val durationMillSec = duration?.toLong() ?: 0L
                        // The ID 0 and the chapter media id "chapter_<productID>_<chapter>" are
                        // written together with the extracted file path.
                        audioBookDao.insertChapter(
                            ChapterEntity(
                                0,
                                digitalProduct.productID,
                                String.format(
                                    TEMPLATE_MEDIA_ID_CHAPTER,
                                    digitalProduct.productID,
                                    chapter
                                ),
                                digitalProduct.title,
                                chapter,
                                0,
                                durationMillSec,
                                newFilePath
                            )
                        )
                        chapter++
                        Log.d("zipFilePathMp3File--", filePathZipping)
                    } else {
                        filePathZipping = newFilePath
                        Log.d("zipFilePathFolder--", filePathZipping)
                        // mkdirs also creates any missing parent folders of nested directory
                        // entries.
                        val dir = File(newFilePath)
                        dir.mkdirs()
                    }
                    zipInputStream.closeEntry()
                    zipEntry = zipInputStream.nextEntry
                }
                zipInputStream.close()
            }
            val file = File(zipFilePath)
            // Reached only when every entry was processed without an exception.
            file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies only the current zip entry, because ZipInputStream.read returns -1 at the end of that
     * entry; an existing file at filePath is overwritten.
     */
    @Throws(IOException::class)
    private fun extractFile(zipIn: ZipInputStream, filePath: String) {
        BufferedOutputStream(FileOutputStream(filePath)).use { bos ->
            val bytesIn = ByteArray(8 * 1024)
            var read = 0
            while (zipIn.read(bytesIn).also { read = it } != -1) {
                bos.write(bytesIn, 0, read)
            }
            bos.close()
        }
    }

    /**
     * Tries up to MAX_DOWNLOAD_RETRY times and returns null when every attempt fails.
     */
    private suspend fun downloadImageWithExponentialBackOff(url: HttpUrl): InputStream? {
        for (tries in 0 until MAX_DOWNLOAD_RETRY) {
            // Exponential back off
            if (tries != 0) {
                try {
                    // The wait before attempt n is 2^n seconds plus up to one random second, so
                    // about 2 to 3 s before the second attempt and 4 to 5 s before the third.
                    delay((1000L * 2.0.pow(tries).toFloat()).toLong() + Random.nextLong(1000))
                } catch (e: Exception) {
                    continue
                }
            }

            try {
                val imageResponse = api.downloadImage(url)

                // An unsuccessful HTTP status is turned into an exception so that it goes through
                // the same retry path as network errors.
                if (!imageResponse.isSuccessful) {
                    throw IllegalStateException(imageResponse.unwrapError())
                }

                // A successful response with no body returns null at once without a retry, which
                // download treats as a failure.
                return imageResponse.body()?.byteStream()
            } catch (e: Exception) {
                // silent catch and retry
            }
        }

        return null
    }

    /**
     * Same retry and delay scheme as the image download, but calls OkHttp directly and returns the
     * open response body stream for download to consume.
     */
    private suspend fun downloadMediaWithExponentialBackOff(url: HttpUrl): InputStream? {
        for (tries in 0 until MAX_DOWNLOAD_RETRY) {
            // Exponential back off
            if (tries != 0) {
                try {
                    delay((1000L * 2.0.pow(tries).toFloat()).toLong() + Random.nextLong(1000))
                } catch (e: Exception) {
                    continue
                }
            }

            try {
                // execute() blocks the worker's thread until the response headers arrive.
                val mediaResponse = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
                if (!mediaResponse.isSuccessful) {
                    // The failed response is closed before retrying.
                    mediaResponse.close()
                    throw IllegalStateException(mediaResponse.message)
                }
                // contentLength() is -1 when the server does not send a length.
                length = mediaResponse.body?.contentLength() ?: 0

                return mediaResponse.body?.byteStream()
            } catch (e: Exception) {
                // silent catch and retry
            }
        }

        return null
    }

    private fun createWorkForegroundNotification(): Notification {
        // Ongoing with an initial 0% progress bar; setOnlyAlertOnce keeps the later progress
        // updates from alerting again.
        workerNotificationBuilder = NotificationCompat.Builder(appContext, "edl_notification_channel_id")
            .setContentTitle(
                applicationContext.getString(
                    R.string.notification_download_title,
                    digitalProduct.title
                )
            )
            .setTicker(
                applicationContext.getString(
                    R.string.notification_download_title,
                    digitalProduct.title
                )
            )
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setProgress(100, 0, false)
            .setSmallIcon(R.drawable.ic_download)
            .setOngoing(true)
            .setGroup(GROUP_KEY_WORKER_AUDIO_BOOK_DOWNLOAD)
            .setOnlyAlertOnce(true)
            .addAction(
                NotificationCompat.Action.Builder(
                    null,
                    applicationContext.getString(R.string.app_notification_cancel),
                    WorkManager.getInstance(applicationContext)
                        .createCancelPendingIntent(id)
                ).build()
            )

        return workerNotificationBuilder
            .build()
    }

    /**
     * Auto-cancels when tapped and shares the download group with the other notifications of this
     * worker.
     */
    private fun createWorkFinishedNotification(digitalProductTitle: String): Notification {
        return NotificationCompat.Builder(appContext, "edl_notification_channel_id")
            .setContentTitle(
                applicationContext.getString(
                    R.string.notification_downloaded_title,
                    digitalProductTitle
                )
            )
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(
                        applicationContext.getString(
                            R.string.notification_downloaded_content_text,
                            digitalProductTitle
                        )
                    )
                    .setSummaryText(applicationContext.getString(R.string.main_library_title))
            )
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setAutoCancel(true)
            .setGroup(GROUP_KEY_WORKER_AUDIO_BOOK_DOWNLOAD)
            .setSmallIcon(R.drawable.ic_downloaded)
            .setOngoing(false)
            .build()
    }

    /**
     * Uses a generic error title and names the product in the ticker and content text.
     */
    private fun createErrorNotification(audioBookTitle: String): Notification {
        return NotificationCompat.Builder(appContext, "edl_notification_channel_id")
            .setContentTitle(
                applicationContext.getString(R.string.error_generic_message)
            )
            .setTicker(
                applicationContext.getString(
                    R.string.notification_download_error_title,
                    audioBookTitle
                )
            )
            .setContentText(
                applicationContext.getString(
                    R.string.notification_download_error_title,
                    audioBookTitle
                )
            )
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setSmallIcon(R.drawable.ic_download)
            .setOngoing(false)
            .setGroup(GROUP_KEY_WORKER_AUDIO_BOOK_DOWNLOAD)
            .build()
    }
}
