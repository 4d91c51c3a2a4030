/*
 * Plain data holder for one map place and its coordinates.
 */
package model;

public class MapLocation {
    public String title;
    public String address;
    public String description;
    public double latitude;
    public double longitude;
}
