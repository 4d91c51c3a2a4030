/*
 * Plain data for one timeline entry with its time and photo address.
 */
package model;

public class TimelineItem {
    public String name;
    public String time;
    public String content;
    public String photoUrl;
}
