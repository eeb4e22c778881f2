/*
 * Filters file names by kind. Kind 0 takes names starting with "buffer", kind 1 takes whole names
 * like cpu0 or cpu12, and any other kind takes names like analysis_log_3.json.
 */
package tasks

import java.io.File
import java.io.FilenameFilter
import java.util.regex.Pattern
import kotlin.text.Regex

class FileNameFilter(private val kind: Int) : FilenameFilter {
    override fun accept(directory: File, s: String): Boolean =
        when (kind) {
            0 -> s.startsWith("buffer")
            1 -> Pattern.matches("cpu[0-9]+", s)
            else -> Regex(String.format("^%s[0-9]+.json$", "analysis_log_")).matches(s)
        }
}
