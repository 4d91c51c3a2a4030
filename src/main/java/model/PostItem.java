/*
 * Plain data holder for one post and the address of its file.
 */
package model;

public class PostItem {
    public String title;
    public String content;
    public String author;
    public String fileUrl;
}
