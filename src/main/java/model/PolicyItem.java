/*
 * Holds one school policy's values as strings through setters and getters that store and return
 * each value unchanged; three of the getters read a field under another name.
 */
package model;

/**
 * One school policy from students-view-school-policies: its id, terms (tc, tc_condition), whether
 * it was accepted, title, effective date, type ("2" is a PDF), description and file.
 */
public class PolicyItem {

    /**
     * All ten fields are null until set.
     */
    String id, tc, tcCondition, policyAcceptance, title, effectiveDate, policyType, description, fileUrl, file;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getTc() {
        return tc;
    }

    public void setTcCondition(String tcCondition) {
        this.tcCondition = tcCondition;
    }

    public String getTcCondition() {
        return tcCondition;
    }

    public void setPolicyAcceptance(String policyAcceptance) {
        this.policyAcceptance = policyAcceptance;
    }

    /**
     * Acceptance comes back as the same string it was set with; nothing turns it into a boolean.
     */
    public String getPolicyAcceptance() {
        return policyAcceptance;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    /**
     * Returns the effective date, not a creation date.
     */
    public String getCreatedDate() {
        return effectiveDate;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    /**
     * Returns the policy type as a string, so checks compare text, for example
     * "2".equals(getType()).
     */
    public String getType() {
        return policyType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * Returns the file value, kept apart from fileUrl.
     */
    public String getFileName() {
        return file;
    }
}
