/*
 * Plain holder for one award condition: its title, a progress text kept as given, and a finish
 * flag.
 */
package com.yy.leopard.business.space.bean;


/**
 * One condition of the patriarch award and whether the family meets it.
 */
public class AwardConditionItemBean {
    private String title;
    private String progress;
    /**
     * finish is an int rather than a boolean, and no value is checked here.
     */
    private int finish;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }
}
