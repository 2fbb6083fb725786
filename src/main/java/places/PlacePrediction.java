package places;

/**
 * One place suggestion of the places autocomplete answer (predictions[]): its text and place id.
 */
public class PlacePrediction {

    private String description;
    private String placeId;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
