package cn.jaldano.simpleblesdk.bean;

/**
 * A share as posted to the share host: the owner's key, a description, the shared devices and
 * areas (content, JSON of UpdateDeviceBean) and the time it was made (ms, as text).
 */
public class UpdateDataBean {
    private String ower;
    private String contentdesc;
    private String content;
    private String createtime;

    public String getOwer() {
        return ower;
    }

    public void setOwer(String ower) {
        this.ower = ower;
    }

    public String getContentdesc() {
        return contentdesc;
    }

    public void setContentdesc(String contentdesc) {
        this.contentdesc = contentdesc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
