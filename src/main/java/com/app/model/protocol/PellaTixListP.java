/*
 * Wraps a replaceable list of PellaTix entries held under fast_words; null until a list is set.
 */
package com.app.model.protocol;

import java.util.List;

import com.app.model.protocol.bean.PellaTix;

public class PellaTixListP extends BaseProtocol {
    private List<PellaTix> fast_words;

    public List<PellaTix> getFast_words() {
        return fast_words;
    }

    public void setFast_words(List<PellaTix> fast_words) {
        this.fast_words = fast_words;
    }
}
