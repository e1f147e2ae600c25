package com.app.model.protocol;

/**
 * Paging fields of list answers. Pages count from 1; the last page is reached when the current
 * page is the total page count (or there are no pages).
 */
public class CoreListProtocol extends CoreProtocol {
    private int current_page;
    private int total_page;
    private int per_page;
    private int total_entries;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getTotal_entries() {
        return total_entries;
    }

    public void setTotal_entries(int total_entries) {
        this.total_entries = total_entries;
    }

    /** the answer is the first page (or no page was asked yet) */
    public boolean isFirstPage() {
        return current_page <= 1;
    }

    public boolean isLastPaged() {
        return current_page >= total_page;
    }
}
