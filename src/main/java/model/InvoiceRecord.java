/*
 * Holds ten invoice-style values (number, dates, amounts and status) as strings, each with a
 * getter and setter that store and return the value unchanged. Nothing here computes or checks a
 * total, so grandTotal need not equal subtotal plus tax plus shipping minus discount unless the
 * caller sets it that way.
 */
package model;

/**
 * One school's row of the management analytics (ManagementAnalytics, ManagmentAnalyticView) as the
 * analytics adapters (AttendanceAdapter, CalvoLixAdapter) show it: school name, location and the counts or
 * amounts of the chosen report.
 */
public class InvoiceRecord {

    private String invoiceNo;
    private String discount;
    private String dueDate;
    /**
     * Amounts are text, not numbers: a caller doing arithmetic must parse them and handle null or
     * non-numeric values itself.
     */
    private String subtotal;
    private String tax;
    /**
     * Issue and due dates are kept as the text passed in; no order between them is enforced.
     */
    private String issueDate;
    /**
     * Status is free text; no set of allowed values is checked.
     */
    private String status;
    private String paidAmount;
    private String grandTotal;
    private String shipping;

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }
}
