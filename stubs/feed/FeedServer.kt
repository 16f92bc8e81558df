/*
 * Stand-in for the trends feed server, which can't be reached here: an HTTP server on this
 * machine's loopback that serves, at any path, the feed it is given.
 */
package feed

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

class FeedServer(private val feed: String) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = feed.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/rss+xml; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    /** The feed's address, for the app's feed setting. */
    val url: String
        get() = "http://localhost:${server.address.port}/trending/rss"

    override fun close() = server.stop(0)
}
