/*
 * Abstract scheduler settings pairing a clock with per-ContextKey TransportParams (base delay, max
 * delay, network constraint flags); computeBackoffDelay turns a retry count into a wait.
 */
package app.scheduling2;

import com.google.auto.value.AutoValue;

import keys.ContextKey;
import time.Clock;

import java.util.Map;
import java.util.Set;

@AutoValue
public abstract class SchedulerConfig {
    public abstract Clock getClock();

    public abstract Map<ContextKey, TransportParams> getValues();

    // Exponential backoff, capped at the configured maximum delay
    public final long computeBackoffDelay(ContextKey ctx, long time, int retries) {
        // time minus now is a floor: the result is never below the wait left until time unless
        // maxDelay is smaller. A ctx with no params throws NullPointerException at getBaseDelay.
        long elapsedTime = time - getClock().now();
        TransportParams config = getValues().get(ctx);
        long initialDelay = config.getBaseDelay();
        int numRetries = retries - 1;
        long logBase = initialDelay > 1L ? initialDelay : 2L;
        // Example: base 1000 and retries 3 give log(10000)/log(2000) ≈ 1.21, so 9 × 1000 × 1.21 ≈
        // 10906 ms; with retries 1 the log of 0 makes the ratio non-positive, delta becomes 1 and
        // the delay equals the base.
        double delta = Math.max(1.0D, Math.log(1.0E4D) / Math.log(logBase * numRetries));
        long delayMillis = (long) (Math.pow(3.0D, (double) numRetries) * initialDelay * delta);
        long scaledDelay = Math.min(Math.max(delayMillis, elapsedTime), config.getMaxDelay());
        return scaledDelay;
    }

    @AutoValue
    public abstract static class TransportParams {
        @AutoValue.Builder
        public abstract static class TransportParamsBuilder {
        }

        public abstract long getBaseDelay();

        public abstract long getMaxDelay();

        public abstract Set<NetworkConstraint> getFlags();
    }

    public enum NetworkConstraint {
        NETWORK_UNMETERED,
        DEVICE_IDLE,
        DEVICE_CHARGING
    }
}
