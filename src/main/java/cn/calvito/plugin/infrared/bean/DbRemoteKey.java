/*
 * Holds one row of DB_REMOTE_KEY as a plain entity with a nullable id, a numeric remoteId, a
 * replayKeyId, a name and a code.
 */
package cn.calvito.plugin.infrared.bean;

/**
 * A saved air-conditioner action of one remote (table DB_REMOTE_KEY, see gen/DbRemoteKeyDao).
 */
public class DbRemoteKey {
    /**
     * Null for a row not yet inserted.
     */
    private Long id;
    /**
     * A primitive, unlike id, so it reads 0 when never set rather than null.
     */
    private long remoteId;
    private int replayKeyId;
    private String name;
    private String code;

    public DbRemoteKey(Long id, long remoteId, int replayKeyId, String name, String code) {
        this.id = id;
        this.remoteId = remoteId;
        this.replayKeyId = replayKeyId;
        this.name = name;
        this.code = code;
    }

    public DbRemoteKey() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getRemoteId() { return remoteId; }
    public void setRemoteId(long remoteId) { this.remoteId = remoteId; }
    public int getReplayKeyId() { return replayKeyId; }
    public void setReplayKeyId(int replayKeyId) { this.replayKeyId = replayKeyId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
