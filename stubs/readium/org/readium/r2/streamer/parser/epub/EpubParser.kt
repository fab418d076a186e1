// Stand-in for Readium (r2-streamer), not served here: only the members the app calls.
package org.readium.r2.streamer.parser.epub

import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.epub.EpubLayout
import org.readium.r2.streamer.container.Container
import org.readium.r2.streamer.parser.PubBox
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.File
import java.net.URLDecoder

/**
 * Reads an .epub: META-INF/container.xml gives the OPF, whose metadata gives the title, the
 * identifier and the layout, whose spine gives the reading order, and whose navigation document
 * (the manifest item with the "nav" property) gives the table of contents. Hrefs are absolute
 * paths in the zip ("/OEBPS/chapter1.xhtml").
 */
class EpubParser {

    private class Element(val name: String, val attributes: Map<String, String>) {
        /** The child elements and texts, in document order. */
        val nodes = mutableListOf<Any>()
        val children get() = nodes.filterIsInstance<Element>()

        fun all(name: String): List<Element> =
            children.flatMap { (if (it.name == name) listOf(it) else emptyList()) + it.all(name) }

        fun first(name: String): Element? = all(name).firstOrNull()

        fun child(name: String): Element? = children.firstOrNull { it.name == name }

        fun fullText(): String = nodes.joinToString("") { if (it is Element) it.fullText() else it.toString() }
    }

    fun parse(fileAtPath: String, fallbackTitle: String = ""): PubBox? = try {
        val container = Container(fileAtPath)
        val opfPath = read(container, "META-INF/container.xml").first("rootfile")!!.attributes.getValue("full-path")
        val opf = read(container, opfPath)

        val metadata = opf.first("metadata")
        val uniqueId = opf.attributes["unique-identifier"]
        val identifier = metadata?.all("identifier")?.let { ids ->
            ids.firstOrNull { it.attributes["id"] == uniqueId } ?: ids.firstOrNull()
        }?.fullText()?.trim()
        val title = metadata?.first("title")?.fullText()?.trim()?.takeIf { it.isNotEmpty() } ?: fallbackTitle
        val layout = metadata?.all("meta")?.firstOrNull { it.attributes["property"] == "rendition:layout" }
            ?.fullText()?.trim()?.let { value -> EpubLayout.values().firstOrNull { it.value == value } }

        // id -> (href, media type, properties)
        val manifest = opf.first("manifest")?.all("item").orEmpty().associate {
            it.attributes["id"] to Triple(resolve(opfPath, it.attributes["href"] ?: ""), it.attributes["media-type"], it.attributes["properties"] ?: "")
        }
        val readingOrder = opf.first("spine")?.all("itemref").orEmpty().mapNotNull { itemRef ->
            manifest[itemRef.attributes["idref"]]?.let { (href, type, _) -> Link(href = href, type = type) }
        }
        // In this stub the table of contents comes only from the EPUB 3 navigation document, so a
        // book that has only an NCX gets an empty list, whereas Readium's parser falls back to the
        // NCX.
        val tableOfContents = manifest.values.firstOrNull { (_, _, properties) -> "nav" in properties.split(" ") }
            ?.let { (navHref, _, _) ->
                val nav = read(container, navHref).all("nav").let { navs ->
                    navs.firstOrNull { it.attributes["type"]?.split(" ")?.contains("toc") == true } ?: navs.firstOrNull()
                }
                nav?.child("ol")?.let { tocLinks(navHref, it) }
            }.orEmpty()

        PubBox(Publication(Publication.Metadata(title, identifier, layout), readingOrder, tableOfContents, fileAtPath), container)
    } catch (e: Exception) {
        null
    }

    private fun tocLinks(navHref: String, ol: Element): List<Link> =
        ol.children.filter { it.name == "li" }.mapNotNull { li ->
            val label = li.child("a") ?: li.child("span") ?: return@mapNotNull null
            Link(
                href = label.attributes["href"]?.let { resolve(navHref, it) } ?: "",
                title = label.fullText().trim().replace(Regex("\\s+"), " "),
                children = li.child("ol")?.let { tocLinks(navHref, it) }.orEmpty()
            )
        }

    /**
     * The absolute path in the zip of href, relative to the file at base ("../" is followed, a
     * "#fragment" kept).
     */
    private fun resolve(base: String, href: String): String {
        val path = URLDecoder.decode(href.substringBefore('#').replace("+", "%2B"), "UTF-8")
        val fragment = href.substringAfter('#', "").let { if (it.isEmpty()) "" else "#$it" }
        val segments = mutableListOf<String>()
        (File("/" + base.removePrefix("/")).parent.orEmpty() + "/" + path).split('/').forEach {
            when (it) {
                "", "." -> Unit
                ".." -> segments.removeLastOrNull()
                else -> segments.add(it)
            }
        }
        return "/" + segments.joinToString("/") + fragment
    }

    private fun read(container: Container, path: String): Element {
        val parser = XmlPullParserFactory.newInstance().apply { isNamespaceAware = true }.newPullParser()
        parser.setInput(container.data(path)!!.inputStream(), null)
        val root = Element("", emptyMap())
        val stack = ArrayDeque(listOf(root))
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> Element(
                    parser.name,
                    (0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) }
                ).also {
                    stack.last().nodes.add(it)
                    stack.addLast(it)
                }
                XmlPullParser.END_TAG -> stack.removeLast()
                XmlPullParser.TEXT -> stack.last().nodes.add(parser.text)
            }
        }
        return root.children.first()
    }
}
