// Stand-in for Readium (r2-streamer), not served here: only the members the app calls.
package org.readium.r2.streamer.server

import android.content.Context
import android.webkit.MimeTypeMap
import org.readium.r2.shared.publication.Publication
import org.readium.r2.streamer.container.Container
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * A local HTTP server on 127.0.0.1:port that serves the files of the publications added to it:
 * GET /<the .epub's path><href in the .epub>, for example
 * http://127.0.0.1:1610/data/files/digital/Book_digital.epub/OEBPS/chapter1.xhtml.
 */
class Server(private val port: Int, context: Context) {

    private var serverSocket: ServerSocket? = null

    /** The publications served, by the path of their .epub without its leading "/". */
    private val publications = ConcurrentHashMap<String, Publication>()

    val isAlive: Boolean
        get() = serverSocket?.isClosed == false

    @Throws(IOException::class)
    fun start() {
        val socket = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
        serverSocket = socket
        thread(isDaemon = true, name = "r2-server-$port") {
            while (!socket.isClosed) {
                try {
                    val client = socket.accept()
                    thread(isDaemon = true) { client.use { handle(it) } }
                } catch (e: IOException) {
                    // closed by stop()
                }
            }
        }
    }

    fun stop() {
        serverSocket?.close()
        serverSocket = null
    }

    /**
     * userPropertiesFile is where the reader keeps its settings (UserProperties.json); the pages
     * get them from the reader itself here.
     */
    fun addPublication(publication: Publication, userPropertiesFile: File?) {
        publications[publication.filePath.trimStart('/')] = publication
    }

    private fun handle(client: Socket) {
        val reader = client.getInputStream().bufferedReader()
        val requestLine = reader.readLine() ?: return
        // the headers are read to their end, so that closing the socket does not reset it
        while (!reader.readLine().isNullOrEmpty()) Unit
        val rawPath = requestLine.split(" ").getOrNull(1)?.substringBefore('?')?.substringBefore('#') ?: ""
        val path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8").trimStart('/')
        val publication = publications.entries.firstOrNull { path.startsWith(it.key + "/") }
        val href = path.removePrefix(publication?.key ?: "")
        val body = publication?.let { Container(it.value.filePath).data(href) }
        val output = client.getOutputStream()
        if (body == null) {
            output.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
        } else {
            val type = publication?.value?.readingOrder?.firstOrNull { it.href == href }?.type
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(href.substringAfterLast('.').lowercase())
                ?: "application/octet-stream"
            output.write("HTTP/1.1 200 OK\r\nContent-Type: $type\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
            output.write(body)
        }
        output.flush()
    }
}
