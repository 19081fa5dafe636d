/*
 * Immutable value holder for a SchedulerConfig: a clock plus per-ContextKey TransportParams, with
 * value-based equals, hashCode and toString.
 */
package app.scheduling2;

import keys.ContextKey;
import time.Clock;

import java.util.Map;

public final class AutoValueSchedulerConfig extends SchedulerConfig {
    public final Clock clock;
    public final Map<ContextKey, TransportParams> values;

    public AutoValueSchedulerConfig(Clock clock, Map<ContextKey, TransportParams> values) {
        // Both fields are required; a null for either throws NullPointerException naming it, so
        // the getters never return null.
        if (clock == null) {
            throw new NullPointerException("Null clock");
        } else {
            this.clock = clock;
            if (values == null) {
                throw new NullPointerException("Null values");
            } else {
                this.values = values;
            }
        }
    }

    @Override
    public final Clock getClock() {
        return this.clock;
    }

    @Override
    public final Map<ContextKey, TransportParams> getValues() {
        return this.values;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SchedulerConfig)) {
            return false;
        } else {
            SchedulerConfig that = (SchedulerConfig) o;
            return this.clock.equals(that.getClock()) && this.values.equals(that.getValues());
        }
    }

    @Override
    public final int hashCode() {
        // Mixes the two field hashes with the 1000003 multiplier; int overflow just wraps, and
        // equal configs always hash alike.
        int h = (this.clock.hashCode() ^ 1000003) * 1000003;
        h ^= this.values.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
