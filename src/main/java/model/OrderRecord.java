package model;

/**
 * One notification row of the inbox (AdminInboxActivity, InboxAdapter) and of the sent box
 * (SentBoxActivity, NotificationSentAdapter). The sent box fills it under its own names, which
 * share the inbox's values: to address = order id (the name shown), time = item name, subject =
 * sku, message body = brand, upload file = total, images path = discount, image url = currency
 * (the attachment's full path) and notification id = tax rate = original id.
 */
public class OrderRecord {

    private String orderId, itemName, sku, brand, category, color, size, material, dimensions;
    private String price, taxRate, note, total, discount, currency;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setToAddress(String toAddress) {
        this.orderId = toAddress;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setTime(String time) {
        this.itemName = time;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSubject(String subject) {
        this.sku = subject;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setMessageBody(String messageBody) {
        this.brand = messageBody;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public void setNotificationId(String notificationId) {
        this.taxRate = notificationId;
    }

    public String getOriginalId() {
        return taxRate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUploadFile(String uploadFile) {
        this.total = uploadFile;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setImagesPath(String imagesPath) {
        this.discount = imagesPath;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setImageUrl(String imageUrl) {
        this.currency = imageUrl;
    }
}
