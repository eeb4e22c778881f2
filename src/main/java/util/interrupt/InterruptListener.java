/*
 * Single-method callback that receives an InterruptedException.
 */
package util.interrupt;

public interface InterruptListener {
    void onInterrupted(InterruptedException e);
}
