package model;

/**
 * A downloadable document row of the invoice-style lists: a progress card (ProgressCard_report,
 * InvoiceAdapter) or a payslip (Payslip_report, InvoiceListAdapter2). It holds the row's name, its
 * period, the file's address and the name the file is saved under.
 */
public class Invoice {

    private String name;
    private String period;
    private String url;
    private String fileName;

    /** The exam name of a progress card. */
    public void setExamName(String examName) {
        this.name = examName;
    }

    /** The staff name of a payslip. */
    public void setStaffName(String staffName) {
        this.name = staffName;
    }

    /** The name shown in the row's first line. */
    public String getReceiptNo() {
        return name;
    }

    /** A payslip's "month,year". */
    public void setPeriod(String period) {
        this.period = period;
    }

    /** The text shown in the row's second line: a payslip's period. */
    public String getAmount() {
        return period;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** A payslip's file address. */
    public void setFilePath(String filePath) {
        this.url = filePath;
    }

    public String getAttachmentUrl() {
        return url;
    }

    public String getInvoiceUrl() {
        return url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
