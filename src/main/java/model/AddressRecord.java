package model;

import java.io.Serializable;

/**
 * One row of a student's exam results (CheckResults): the group key (province), subject (unit),
 * maximum marks (building), minimum marks (floor), absent type (room number), marks obtained
 * (district) and exam date (town). Serializable because SerialIntListRecord holds a list of them.
 */
public class AddressRecord implements Serializable {

    private String province;
    private String unit;
    private String building;
    private String floor;
    private String roomNo;
    private String district;
    private String town;

    public void setProvince(String province) {
        this.province = province;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }
}
