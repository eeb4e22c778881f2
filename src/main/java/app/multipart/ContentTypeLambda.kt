/*
 * Parses the part's Content-Type header on each call; null when absent, and ContentType.parse
 * throws on a malformed value.
 */
package app.multipart

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.PartData

class ContentTypeLambda(
    val partData: PartData
) : () -> io.ktor.http.ContentType? {
    override fun invoke(): ContentType? {
        return partData.headers[HttpHeaders.ContentType]
            ?.let { ContentType.parse(it) }
    }
}
