package com.app.model.form;

import java.io.Serializable;

/**
 * Base of the parameter objects handed from one page to the next (kept in the shared extras map
 * by the navigator) and of the protocol beans.
 */
public class Form implements Serializable {
    /** open the page in a new, cleared task */
    public boolean isOpenNewTask;
    /** close the page that opens this one */
    public boolean closeCurrentPage;
}
