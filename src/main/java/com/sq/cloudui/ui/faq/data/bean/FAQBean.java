/*
 * Holds one FAQ entry: an id, a serial number, question and answer text, a status, created and
 * updated times kept as strings, and two further numbers named dr and tenantId. FAQModel turns
 * lists of these to and from JSON through JsonUtil, both for its local cache and for the server
 * reply. FAQPresenter then hands those lists to the view.
 */
package com.sq.cloudui.ui.faq.data.bean;

import androidx.annotation.Keep;

@Keep
public class FAQBean {

    private long id;
    private long serialNumber;
    private String question;
    private String answer;
    private String status;
    /**
     * The times stay as the raw strings received, and nothing here parses them.
     */
    private String createdAt;
    private String updatedAt;
    private int dr;
    private long tenantId;

    public String getAnswer() {
        return answer;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getDr() {
        return dr;
    }

    public long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public String getStatus() {
        return status;
    }

    public long getTenantId() {
        return tenantId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDr(int dr) {
        this.dr = dr;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSerialNumber(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
