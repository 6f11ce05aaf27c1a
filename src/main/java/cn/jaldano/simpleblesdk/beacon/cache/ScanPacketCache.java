/*
 * Holds a packet's bytes with a fixed 500 ms interval and its creation time in milliseconds.
 */
package cn.jaldano.simpleblesdk.beacon.cache;

public class ScanPacketCache {

	private byte[] data;
	private int interval;
	private Long createdAt = System.currentTimeMillis();

	public ScanPacketCache(byte[] data) {
		this.data = data;
		this.interval = 500;
	}

	public byte[] getData() {
		return data;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public int getInterval() {
		return interval;
	}

	@Override
	public boolean equals(Object obj) {
		return obj.hashCode() == hashCode();
	}

	@Override
	public int hashCode() {
		// Equality rests only on this hash, so caches created in the same millisecond are equal
		// whatever their data.
		return this.createdAt.hashCode();
	}

}
