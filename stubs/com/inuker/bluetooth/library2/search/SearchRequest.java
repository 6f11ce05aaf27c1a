/*
 * Stand-in for BluetoothKit's SearchRequest (not served): LE search rounds of a given length.
 */
package com.inuker.bluetooth.library2.search;

public class SearchRequest {
    private final int duration;
    private final int times;

    private SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    /**
     * Rounds merge into one span here, and a times value below one counts as one.
     */
    public long getTotalMillis() {
        return (long) duration * Math.max(1, times);
    }

    public static class Builder {
        private int duration = 10000;
        private int times = 1;

        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration, times);
        }
    }
}
