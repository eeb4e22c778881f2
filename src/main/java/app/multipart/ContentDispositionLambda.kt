/*
 * Reads a part's Content-Disposition header and parses it on each call, giving null when the
 * header is absent.
 */
package app.multipart

import io.ktor.http.ContentDisposition
import io.ktor.http.HttpHeaders
import io.ktor.http.content.PartData

class ContentDispositionLambda(
    val partData: PartData
) : () -> io.ktor.http.ContentDisposition? {
    override fun invoke(): ContentDisposition? {
        return partData.headers[HttpHeaders.ContentDisposition]
            ?.let { ContentDisposition.parse(it) }
    }
}
