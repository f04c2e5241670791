// Stand-in for the maker's framework (com.zsxf.framework): one video row of a video list reply.
package com.zsxf.framework.bean;

public class VideoInfoBean {

    private String videoId;
    private String title;
    private String categoryId;
    private String link;
    private String upVote;
    private String author;
    private String sourceLink;
    private String coverImage;
    private String duration;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getLink() {
        return link;
    }

    public String getUpVote() {
        return upVote;
    }

    public String getAuthor() {
        return author;
    }

    public String getSourceLink() {
        return sourceLink;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDuration() {
        return duration;
    }
}
