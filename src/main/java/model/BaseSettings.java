package model;

/**
 * One appointment slot of an employee, as the portal's employee slots list gives it: id,
 * employee_id, day, time, role_id and slot_status.
 */
public class BaseSettings {

    private String id;
    private String employeeId;
    private int day;
    private String time;
    private String roleId;
    private String slotStatus;

    public void setId(String id) {
        this.id = id;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSlotStatus(String slotStatus) {
        this.slotStatus = slotStatus;
    }
}
