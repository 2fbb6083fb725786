package model;

/**
 * A student's certificate, admit card or report card (Certificate_Activity, AdmitcardActivity,
 * ReportcardActivity and their list adapters), and a leave date (PartialApproveClickListener): its
 * title, date, rank, score, type, the file's address and the name it is saved under.
 */
public class CertificateItem {

    private String title;
    private String date;
    private String rank;
    private String score;
    private String type;
    private String url;
    private String fileName;

    /** The event or exam the document is for; shown as its title. */
    public void setEventName(String eventName) {
        this.title = eventName;
    }

    public String getTitle() {
        return title;
    }

    /** The date the certificate was made, yyyy-MM-dd. */
    public void setCreatedDate(String createdDate) {
        this.date = createdDate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /** "2" marks a certificate with no file to download. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFileUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
