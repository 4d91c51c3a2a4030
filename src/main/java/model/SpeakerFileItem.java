/*
 * Plain data for one file: its shown name and its address.
 */
package model;

public class SpeakerFileItem {
    public String name;
    public String url;
}
