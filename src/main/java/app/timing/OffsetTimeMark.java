package app.timing;

import kotlin.time.Duration;
import kotlin.time.ExperimentalTime;
import kotlin.time.TimeMark;

import org.jetbrains.annotations.NotNull;

// A time mark shifted from its origin by a fixed duration.
@ExperimentalTime
public final class OffsetTimeMark implements TimeMark {
   /**
    * A time mark shifted from its origin by a fixed duration.
    */
   @NotNull
   public final TimeMark origin;
   public final long offset;

   public OffsetTimeMark(TimeMark origin, long offset) {
      this.origin = origin;
      this.offset = offset;
   }

   @Override
   public final boolean hasNotPassedNow() {
      return TimeMark.DefaultImpls.hasNotPassedNow(this);
   }

   @Override
   public final boolean hasPassedNow() {
      return TimeMark.DefaultImpls.hasPassedNow(this);
   }

   @Override
   @NotNull
   public final TimeMark minus_LRDsOJo(long duration) {
      // The default minus adds the negated duration, so it ends up in plus below.
      return TimeMark.DefaultImpls.minus_LRDsOJo(this, duration);
   }

   @Override
   @NotNull
   public final TimeMark plus_LRDsOJo(long duration) {
      // Keeps the same origin and adds to the offset, so repeated additions never nest marks.
      return new OffsetTimeMark(this.origin, Duration.plus_LRDsOJo(this.offset, duration));
   }

   @Override
   public final long elapsedNow_UwyO8pc() {
      // With 10s elapsed on the origin and a 3s offset, this reads 7s. A mark still in the future
      // reads negative.
      return Duration.minus_LRDsOJo(this.origin.elapsedNow_UwyO8pc(), this.offset);
   }
}
