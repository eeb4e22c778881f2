package app.timing

import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.TimeMark

// A time mark shifted from its origin by a fixed duration. Written in Kotlin: TimeMark's members
// have JVM names (plus-LRDsOJo, elapsedNow-UwyO8pc) that Java cannot declare or call.
@ExperimentalTime
class OffsetTimeMark(
    /**
     * A time mark shifted from its origin by a fixed duration.
     */
    @JvmField val origin: TimeMark,
    val offset: Duration,
) : TimeMark {
    // hasNotPassedNow, hasPassedNow and minus keep TimeMark's defaults; the default minus adds the
    // negated duration, so it ends up in plus below.

    // Keeps the same origin and adds to the offset, so repeated additions never nest marks.
    override fun plus(duration: Duration): TimeMark = OffsetTimeMark(origin, offset + duration)

    // With 10s elapsed on the origin and a 3s offset, this reads 7s. A mark still in the future
    // reads negative.
    override fun elapsedNow(): Duration = origin.elapsedNow() - offset
}
