/*
 * Pairs a menu entry's label with the resource id of its image.
 */
package model;

public class MenuItem {
    public String title;
    public int imageResId;

    public MenuItem(String title, int imageResId) {
        this.title = title;
        this.imageResId = imageResId;
    }
}
