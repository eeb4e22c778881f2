/*
 * Holds a kind number and three objects, then on run casts the objects to the types that kind
 * expects and makes one call. Kind 0 wraps a network-request metric in a new performance-metric
 * builder and passes it, with the process state, to the transport manager. Kind 1 and every other
 * kind pass the three objects to static methods.
 */
package app.metrics;

import android.os.Handler;

import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.PerfMetric;
import com.spin.ok.gp.OkSpin;
import com.spin.ok.gp.code.u2bbu2bcu2c8;
import com.tapr.internal.activities.event.EventActivity;

// Runs one of several deferred calls, chosen by kind.
public final class DispatchRunnable implements Runnable {
   public final int kind;
   public final Object extra;
   public final Object target;
   public final Object argument;

   /**
    * Parameters come in a different order from the fields: target, argument, kind, extra.
    */
   public DispatchRunnable(Object target, Object argument, int kind, Object extra) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
      this.extra = extra;
   }

   @Override
   public final void run() {
      // Any kind other than 0 or 1 takes the default branch, so its objects must match that
      // branch's types or the casts throw ClassCastException.
      switch(this.kind) {
      case 0:
         TransportManager manager = (TransportManager) this.target;
         NetworkRequestMetric metric = (NetworkRequestMetric) this.argument;
         ApplicationProcessState state = (ApplicationProcessState) this.extra;
         manager.c(PerfMetric.newBuilder().setNetworkRequestMetric(metric), state);
         break;
      case 1:
         u2bbu2bcu2c8.b((OkSpin.PubTaskNotifyCallback)this.target, (String)this.argument, (com.spin.ok.gp.utils.Error)this.extra);
         break;
      default:
         EventActivity.e((EventActivity)this.target, (String)this.argument, (Handler)this.extra);
      }

   }
}
