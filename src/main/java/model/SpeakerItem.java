/*
 * Plain data for one speaker's profile and links.
 */
package model;

public class SpeakerItem {
    public String objectId;
    public String name;
    public String speakerName;
    public String title;
    public String company;
    public String bio;
    public String photoUrl;
    public String linkedinUrl;
    public String fileUrl;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns name, the field setName writes, and not speakerName.
     */
    public String getDisplayName() {
        return name;
    }
}
