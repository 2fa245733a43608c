/*
 * Holds one channel's settings as strings read from a JSON object. fromJson(String) parses the
 * text and hands it to fromJson(JSONObject), which fills the nine fields from keys of the same
 * names and keeps the parsed object as the source. toJson writes those nine keys into a new
 * object. So any extra keys in the source are not carried over, and getSource is the only way to
 * reach them. The setters change only the fields and never the kept source. After a setter call,
 * toJson and getSource can therefore disagree.
 */
package com.sq.cloudui.cloud;

import com.sq.cloudui.pub.JSONX;

import org.json.JSONObject;

public class ChannelInfo {
    private String applicenseId;
    private String domainName;
    private String memId;
    private String name;
    private String proId;
    private String regionCode;
    private String serverToken;
    private String subChannel;
    private String topDomainName;
    /**
     * Starts as an empty object, so getSource never returns null. This holds whether the instance
     * was built directly or by fromJson(JSONObject), which is never given null on that path.
     */
    private JSONObject mSource = new JSONObject();

    public static ChannelInfo fromJson(String json) {
        if (json == null) {
            return null;
        }
        // Any parse failure is printed and turned into null, so callers get null both for null
        // text and for text that is not a JSON object.
        try {
            return fromJson(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(ChannelInfo cp) {
        if (null == cp) {
            return null;
        }
        // Builds a fresh object from the fields only, using the same key names that fromJson
        // reads, so a fromJson then toJson round trip keeps these nine keys.
        JSONObject json = new JSONObject();
        JSONX.put(json, "name", cp.name);
        JSONX.put(json, "subChannel", cp.subChannel);
        JSONX.put(json, "memId", cp.memId);
        JSONX.put(json, "serverToken", cp.serverToken);
        JSONX.put(json, "domainName", cp.domainName);
        JSONX.put(json, "applicenseId", cp.applicenseId);
        JSONX.put(json, "proId", cp.proId);
        JSONX.put(json, "topDomainName", cp.topDomainName);
        JSONX.put(json, "regionCode", cp.regionCode);
        return json.toString();
    }

    public String getApplicenseId() {
        return this.applicenseId;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public String getMemId() {
        return this.memId;
    }

    public String getName() {
        return this.name;
    }

    public String getProId() {
        return this.proId;
    }

    public String getServerToken() {
        return this.serverToken;
    }

    public JSONObject getSource() {
        return this.mSource;
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    public String getTopDomainName() {
        return this.topDomainName;
    }

    public void setApplicenseId(String applicenseId) {
        this.applicenseId = applicenseId;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setTopDomainName(String topDomainName) {
        this.topDomainName = topDomainName;
    }

    public static ChannelInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ChannelInfo model = new ChannelInfo();
        model.name = JSONX.optString(json, "name");
        model.subChannel = JSONX.optString(json, "subChannel");
        model.memId = JSONX.optString(json, "memId");
        model.serverToken = JSONX.optString(json, "serverToken");
        model.domainName = JSONX.optString(json, "domainName");
        model.applicenseId = JSONX.optString(json, "applicenseId");
        model.proId = JSONX.optString(json, "proId");
        model.topDomainName = JSONX.optString(json, "topDomainName");
        model.regionCode = JSONX.optString(json, "regionCode");
        // Keeps the caller's own JSONObject rather than a copy. Later changes to that object show
        // through getSource.
        model.mSource = json;
        return model;
    }
}
