package model;

/**
 * One support ticket of get_tickets / get_ticket_details, as TicketAdapter shows it. The slots keep
 * the names its callers use: subject holds ticket_id, assignee school_name, ticketId title,
 * resolution description, priority target_date, category priority (1 to 4), status the status code
 * (1 to 4) and reporter the reply's file_path.
 */
public class TicketRecord {

	String subject;
	String assignee;
	String ticketId;
	String resolution;
	String priority;
	String category;
	String status;
	String reporter;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setReporter(String reporter) {
		this.reporter = reporter;
	}
}
