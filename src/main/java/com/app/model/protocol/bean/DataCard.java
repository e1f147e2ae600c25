/*
 * Groups the sections of a data card. Four sections share the nested Infos type, while
 * chat_topic_info is plain text. Infos is one wide record that every section uses, so a given
 * section may leave many of its fields at null or 0. Everything is read-only through getters.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

import java.util.List;

public class DataCard extends Form {
    /**
     * Any of these sections may be null when absent, so callers check before reading one.
     */
    private Infos auth_info;
    private Infos distance_info;
    private Infos basic_info;
    private String chat_topic_info;
    private Infos albums_info;

    public Infos getAuth_info() {
        return auth_info;
    }

    public Infos getDistance_info() {
        return distance_info;
    }

    public Infos getBasic_info() {
        return basic_info;
    }

    public String getChat_topic_info() {
        return chat_topic_info;
    }

    public Infos getAlbums_info() {
        return albums_info;
    }

    /**
     * One section of a chat data card (auth, distance, basic facts or albums).
     */
    public static class Infos extends Form {
        private String icon;
        private String content;
        /**
         * Status codes kept as ints, which are 0 when the server sends none.
         */
        private int id_card_status;
        private int real_person_status;
        /**
         * Client urls kept as plain strings; wrapping one in ClientUrl lets getQuery read its
         * parameters by name.
         */
        private String id_card_client_url;
        private String real_person_client_url;
        /** where the album card's upload button leads */
        private String upload_album_client_url;
        /**
         * These are kept as strings, not numbers, so they are shown or compared as text.
         */
        private String age_text;
        private String occupation;
        private String height_text;
        /**
         * The getter returns this stored list itself, so a caller's changes to it change this
         * section too; the list is null when absent.
         */
        private List<Album> albums;

        public String getIcon() {
            return icon;
        }

        public String getContent() {
            return content;
        }

        public int getId_card_status() {
            return id_card_status;
        }

        public int getReal_person_status() {
            return real_person_status;
        }

        public String getUpload_album_client_url() {
            return upload_album_client_url;
        }

        public String getId_card_client_url() {
            return id_card_client_url;
        }

        public String getReal_person_client_url() {
            return real_person_client_url;
        }

        public String getAge_text() {
            return age_text;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getHeight_text() {
            return height_text;
        }

        public List<Album> getAlbums() {
            return albums;
        }
    }
}
