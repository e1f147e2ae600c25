/*
 * Read-only holder for an answer's optional features and group lists; it has getters but no
 * setters, so nothing in this class writes its fields, which stay null until filled from outside.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.TipPopup;

import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.LoveTree;

import java.util.List;

public class AbilitiesP extends BaseProtocol {
    private TipPopup cover_video;
    private List<DialogButton> dialog;
    private LoveTree love_tree;
    /**
     * Both lists share the GroupAbilitie type and stay null, not empty, unless filled, so callers
     * must check before use.
     */
    private List<GroupAbilitie> family;
    private List<GroupAbilitie> groups;
    private String secretly_see;

    public TipPopup getCover_video() {
        return cover_video;
    }

    public List<DialogButton> getDialog() {
        return dialog;
    }

    public LoveTree getLove_tree() {
        return love_tree;
    }

    public List<GroupAbilitie> getFamily() {
        return family;
    }

    public List<GroupAbilitie> getGroups() {
        return groups;
    }

    public String getSecretly_see() {
        return secretly_see;
    }
}
