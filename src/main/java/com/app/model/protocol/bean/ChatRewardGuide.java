/*
 * Holds a guide's image url, title, content, tips, button label and client_url, plus two ints,
 * molecule and denominator. All are read-only, and denominator is 0 when unset, so any division by
 * it needs a zero check.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class ChatRewardGuide extends Form {
    private String image_url;
    private int denominator;
    private int molecule;
    private String title;
    private String content;
    private String tips;
    private String button_content;
    private String client_url;

    public String getImage_url() {
        return image_url;
    }

    public int getDenominator() {
        return denominator;
    }

    public int getMolecule() {
        return molecule;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTips() {
        return tips;
    }

    public String getButton_content() {
        return button_content;
    }

    public String getClient_url() {
        return client_url;
    }
}
