package model;

/**
 * One homework or assignment submission row (HomeWorkView, ViewSubmittedAssignments): status is the
 * student's first_name, weight the submission "id", parcelCount the "assignment_id", carrier the
 * "assignment_submission_id", origin the category ("1" images, "2" a file), senderName the image
 * preview URL, recipient the file URL, trackingCode the "files" list and destination the
 * "comments".
 */
public class ShipmentInfo {
	private String senderName;
	private String recipient;
	private String origin;
	private String trackingCode;
	private String destination;
	private String status;
	private String carrier;
	private int weight;
	private int parcelCount;

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getTrackingCode() {
		return trackingCode;
	}

	public void setTrackingCode(String trackingCode) {
		this.trackingCode = trackingCode;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getParcelCount() {
		return parcelCount;
	}

	public void setParcelCount(int parcelCount) {
		this.parcelCount = parcelCount;
	}
}
