/*
 * A plain mutable holder of sixteen String properties. Each has a setter, and every one except
 * referrer has a getter. Nothing is validated, converted or derived, and every field stays null
 * until its setter runs.
 */
package model;

/**
 * One gate pass as the gate-pass screens read it from gatepass_data (SecurityGatepassesActivity,
 * TransportEarlyLeftGatepassesActivity) and GatepassAdapter/TelgatePassAdapter show it, under the property names
 * those callers use (Username holds the pass id, DisplayName its type, Language its status).
 */
public class AccountRecord {

    /**
     * Every field is a String, lastLogin and createdAt included, so any parsing or formatting of
     * their values happens in the caller.
     */
    private String username;
    private String displayName;
    private String emailAddress;
    private String passwordHash;
    private String role;
    private String locale;
    private String bio;
    private String lastLogin;
    private String referrer;
    private String timeZone;
    private String avatarUrl;
    private String sessionToken;
    private String createdAt;
    private String theme;
    private String signature;
    private String language;

    /**
     * Each getter and setter pair forms a bean property named after the method suffix; getUsername
     * and setUsername give the property username. Renaming a method therefore renames the property
     * that callers match by name.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Setters store the value as given, with no null check or trimming, so an absent value reads
     * back as null.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
