package cn.calvito.plugin.infrared.bean;

/**
 * One key of a stored remote: the code library's key id (or "Study:n" for a learned key), its
 * name and its IR code as hex text.
 */
public class KeyValueBean {
    private String id;
    private String name;
    private String code;
    private String studyCode;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getStudyCode() { return studyCode; }
    public void setStudyCode(String studyCode) { this.studyCode = studyCode; }

    /** The hex code as its bytes (0..255 each); an empty array for null. */
    public static int[] getIntCode(String code) {
        if (code == null) {
            return new int[0];
        }
        int[] out = new int[code.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = Integer.parseInt(code.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyValueBean)) {
            return false;
        }
        KeyValueBean b = (KeyValueBean) o;
        return java.util.Objects.equals(id, b.id) && java.util.Objects.equals(name, b.name) && java.util.Objects.equals(code, b.code);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, name, code);
    }
}
