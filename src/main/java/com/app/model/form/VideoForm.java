/*
 * A Form naming a video to play: its url, a thumbnail url and a from tag.
 */
package com.app.model.form;

public class VideoForm extends Form {
    public String url;
    public String from;
    public String thumbUrl;

    public VideoForm() {
    }

    public VideoForm(String url, String thumbUrl) {
        this.url = url;
        this.thumbUrl = thumbUrl;
    }

}
