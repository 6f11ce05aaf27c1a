package cn.calvito.plugin.infrared.bean;

/**
 * One key of a remote: its key id, name and IR code (hex); studyCode is a learned key's code.
 */
public class KeyValueBean {
    private String id;
    private String name;
    private String code;
    private String studyCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStudyCode() {
        return studyCode;
    }

    public void setStudyCode(String studyCode) {
        this.studyCode = studyCode;
    }

    /** The bytes of a hex code as ints, two hex digits each. */
    public static int[] getIntCode(String hex) {
        if (hex == null) {
            return new int[0];
        }
        int[] out = new int[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyValueBean)) {
            return false;
        }
        KeyValueBean k = (KeyValueBean) o;
        return java.util.Objects.equals(id, k.id) && java.util.Objects.equals(name, k.name) && java.util.Objects.equals(code, k.code);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, name, code);
    }
}
