/*
 * Holds one report's identifiers, names, codes and version strings, plus a list of values for bgq,
 * as a bean whose equals and hashCode cover all sixteen fields. Most setters store what they are
 * given, but setDclbmc and setDcpd translate a code. setDclbmc turns a numeric code into Chinese
 * text, and setDcpd turns a two-letter code into a digit string. Input that either setter does not
 * recognise, null included, leaves the field as it was rather than clearing it, so a reused
 * instance can keep a stale value.
 */
package com.jalroria.android.settinglibrary.cache.dto;

import java.util.List;

/**
 * 普查报表对象
 */
public class GfsjdcBbDTO {
    // 报表编号
    private String bh;
    //报表名称
    private String bbzwmc;
    // 调查类型
    private String dclb;
    // 调查类型名称
    private String dclbmc;
    // 调查频度
    private String dcpd;
    //调查频度名称
    private String dcpdmc;
    // 报送周期
    private String bgq;
    // 行政区划代码
    private String xzqhdm;
    //报表id
    private String reportid;
    //统计专业，默认A
    private String tjzy;
    //统计专业名称
    private String tjzymc;
    // 任务Id
    private String rwid;
    //任务名称
    private String rwmc;
    //运行包版本号
    private String apkVersion;
    //字典表版本号
    private String zdVersion;
    //报表对应多个报表周期
    private List<String> listBgq;

    /**
     * tjzy is the only field given a value here; every other field starts null, including listBgq.
     */
    public GfsjdcBbDTO() {
        tjzy = "A";
    }

    @Override
    public boolean equals(Object o) {
        // Each field is compared null-safely, and the method returns false at the first mismatch.
        // listBgq is compared with List.equals, so the same strings in a different order make the
        // objects unequal.
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        GfsjdcBbDTO that = (GfsjdcBbDTO) o;

        if (bh != null ? !bh.equals(that.bh) : that.bh != null)
            return false;
        if (bbzwmc != null ? !bbzwmc.equals(that.bbzwmc) : that.bbzwmc != null)
            return false;
        if (reportid != null ? !reportid.equals(that.reportid) : that.reportid != null)
            return false;
        if (tjzy != null ? !tjzy.equals(that.tjzy) : that.tjzy != null)
            return false;
        if (tjzymc != null ? !tjzymc.equals(that.tjzymc) : that.tjzymc != null)
            return false;
        if (listBgq != null ? !listBgq.equals(that.listBgq) : that.listBgq != null)
            return false;
        if (dcpd != null ? !dcpd.equals(that.dcpd) : that.dcpd != null)
            return false;
        if (dcpdmc != null ? !dcpdmc.equals(that.dcpdmc) : that.dcpdmc != null)
            return false;
        if (dclb != null ? !dclb.equals(that.dclb) : that.dclb != null)
            return false;
        if (dclbmc != null ? !dclbmc.equals(that.dclbmc) : that.dclbmc != null)
            return false;
        if (rwid != null ? !rwid.equals(that.rwid) : that.rwid != null)
            return false;
        if (rwmc != null ? !rwmc.equals(that.rwmc) : that.rwmc != null)
            return false;
        if (apkVersion != null ? !apkVersion.equals(that.apkVersion)
                : that.apkVersion != null)
            return false;
        if (zdVersion != null ? !zdVersion.equals(that.zdVersion)
                : that.zdVersion != null)
            return false;
        if (xzqhdm != null ? !xzqhdm.equals(that.xzqhdm)
                : that.xzqhdm != null)
            return false;
        return bgq != null ? bgq.equals(that.bgq) : that.bgq == null;

    }

    /**
     * Combines the same sixteen fields that equals compares, in the same order, with the factor 31
     * and 0 for nulls, which keeps equal objects at equal hash codes.
     */
    @Override
    public int hashCode() {
        int result = bh != null ? bh.hashCode() : 0;
        result = 31 * result + (bbzwmc != null ? bbzwmc.hashCode() : 0);
        result = 31 * result + (reportid != null ? reportid.hashCode() : 0);
        result = 31 * result + (tjzy != null ? tjzy.hashCode() : 0);
        result = 31 * result + (tjzymc != null ? tjzymc.hashCode() : 0);
        result = 31 * result + (listBgq != null ? listBgq.hashCode() : 0);
        result = 31 * result + (dcpd != null ? dcpd.hashCode() : 0);
        result = 31 * result + (dcpdmc != null ? dcpdmc.hashCode() : 0);
        result = 31 * result + (dclb != null ? dclb.hashCode() : 0);
        result = 31 * result + (dclbmc != null ? dclbmc.hashCode() : 0);
        result = 31 * result + (rwid != null ? rwid.hashCode() : 0);
        result = 31 * result + (rwmc != null ? rwmc.hashCode() : 0);
        result = 31 * result + (apkVersion != null ? apkVersion.hashCode() : 0);
        result = 31 * result + (zdVersion != null ? zdVersion.hashCode() : 0);
        result = 31 * result + (xzqhdm != null ? xzqhdm.hashCode() : 0);
        result = 31 * result + (bgq != null ? bgq.hashCode() : 0);
        return result;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getBbzwmc() {
        return bbzwmc;
    }

    public void setBbzwmc(String bbzwmc) {
        this.bbzwmc = bbzwmc;
    }

    public String getBgq() {
        return bgq;
    }

    public void setBgq(String bgq) {
        this.bgq = bgq;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getDclb() {
        return dclb;
    }

    public void setDclb(String dclb) {
        this.dclb = dclb;
    }

    public String getDclbmc() {
        return dclbmc;
    }

    /**
     * 处理调查类别名称
     *
     * @param dclbm 调查类别代码
     */
    public void setDclbmc(String dclbm) {
        // Only "1", "2" and "3" are recognised. For example, setDclbmc("2") stores the text for
        // that code, while setDclbmc("4") or setDclbmc(null) keeps whatever dclbmc held before.
        // The argument is a code, but the stored value and getDclbmc return the text.
        if ("1".equals(dclbm)) {
            this.dclbmc = "经常性调查";
        } else if ("2".equals(dclbm)) {
            this.dclbmc = "一次性调查";
        } else if ("3".equals(dclbm)) {
            this.dclbmc = "普查";
        }
    }

    public String getDcpd() {
        return dcpd;
    }

    /**
     * The argument is a two-letter code and the stored value is a digit: setDcpd("HY") makes
     * getDcpd return "2". Passing a digit such as "2" matches no branch and leaves dcpd unchanged,
     * so a value read from getDcpd cannot be fed back through this setter. Unknown codes and null
     * are ignored the same way.
     */
    public void setDcpd(String dcpd) {
        if ("YY".equals(dcpd)) {
            this.dcpd = "1";
        } else if ("HY".equals(dcpd)) {
            this.dcpd = "2";
        } else if ("SS".equals(dcpd)) {
            this.dcpd = "3";
        } else if ("MM".equals(dcpd)) {
            this.dcpd = "4";
        } else if ("SA".equals(dcpd)) {
            this.dcpd = "5";
        } else if ("SB".equals(dcpd)) {
            this.dcpd = "6";

        }
    }

    public String getDcpdmc() {
        return dcpdmc;
    }

    public void setDcpdmc(String dcpdmc) {
        this.dcpdmc = dcpdmc;
    }

    public String getReportid() {
        return reportid;
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }

    public String getRwid() {
        return rwid;
    }

    public void setRwid(String rwid) {
        this.rwid = rwid;
    }

    public String getRwmc() {
        return rwmc;
    }

    public void setRwmc(String rwmc) {
        this.rwmc = rwmc;
    }

    public String getTjzy() {
        return tjzy;
    }

    /**
     * Replaces the "A" set by the constructor, and accepts null as well.
     */
    public void setTjzy(String tjzy) {
        this.tjzy = tjzy;
    }

    public String getTjzymc() {
        return tjzymc;
    }

    public void setTjzymc(String tjzymc) {
        this.tjzymc = tjzymc;
    }

    public String getXzqhdm() {
        return xzqhdm;
    }

    public void setXzqhdm(String xzqhdm) {
        this.xzqhdm = xzqhdm;
    }

    public String getZdVersion() {
        return zdVersion;
    }

    public void setZdVersion(String zdVersion) {
        this.zdVersion = zdVersion;
    }

    public List<String> getListBgq() {
        return listBgq;
    }

    /**
     * Stores the caller's list itself, so adding to or removing from that list afterwards changes
     * this object's equals and hashCode results.
     */
    public void setListBgq(List<String> listBgq) {
        this.listBgq = listBgq;
    }

}
