/*
 * Describes one product with an id, a name, an is_selected flag and a list of guide infos. Inside
 * this class the name GuideInfo refers to the nested Product.GuideInfo, not the top-level
 * GuideInfo in the same package. The list therefore holds nested items, each with an image URL, a
 * tag URL and a name.
 */
package com.app.model.protocol.bean;

import java.util.List;

import com.app.model.form.Form;

public class Product extends Form {
    /**
     * The element type is the nested class below, which shadows the package-level GuideInfo.
     * Qualifying the name differently would change what this list holds.
     */
    private List<GuideInfo> guide_infos;
    private String id;
    private boolean is_selected;
    private String name;

    public List<GuideInfo> getGuide_infos() {
        return guide_infos;
    }

    public String getId() {
        return id;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public String getName() {
        return name;
    }

    /** one product picture shown in the first-recharge guide */
    public static class GuideInfo extends Form {
        private String image_url;
        private String tag_url;
        private String name;

        public String getImage_url() {
            return image_url;
        }

        public String getTag_url() {
            return tag_url;
        }

        public String getName() {
            return name;
        }
    }
}
