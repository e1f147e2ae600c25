/*
 * Carries auction setup options as three lists: durations in days, gifts and relation entries.
 * Duration and Relation each pair a value with a display title and a select flag that can mark the
 * option as chosen.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class AuctionsConfigP extends BaseProtocol {
    /**
     * Any of the three lists may be null when absent, and each getter returns the stored list
     * itself rather than a copy.
     */
    private List<Duration> days;
    private List<Gift> gifts;
    private List<Relation> relations;

    public List<Duration> getDays() {
        return days;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public List<Relation> getRelations() {
        return relations;
    }

    public void setDays(List<Duration> days) {
        this.days = days;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setRelations(List<Relation> relations) {
        this.relations = relations;
    }

    /**
     * Non-static inner class, so constructing it needs an enclosing AuctionsConfigP; day is a
     * whole-day count shown under its title.
     */
    public class Duration {
        private int day;
        private boolean select;
        private String title;

        public int getDay() {
            return day;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelect() {
            return select;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Pairs a relation string with a title and uses the same select flag as Duration; it is
     * non-static as well.
     */
    public class Relation {
        private String relation;
        private boolean select;
        private String title;

        public String getRelation() {
            return relation;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelect() {
            return select;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
