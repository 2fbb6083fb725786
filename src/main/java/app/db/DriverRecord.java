package app.db;

/**
 * The signed-in driver as DriverDatabase stores it in its SkDriver table: the row id, the portal's driver id,
 * name, mobile, password, school and the last known position.
 */
public class DriverRecord {

    private final String id;
    private final String userId;
    private final String name;
    private final String mobile;
    private final String password;
    private final String schoolId;
    private final String latitude;
    private final String longitude;

    public DriverRecord(String id, String userId, String name, String mobile, String password, String schoolId,
                        String latitude, String longitude) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.mobile = mobile;
        this.password = password;
        this.schoolId = schoolId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
