/*
 * Gson-shaped model of a magnet list reply. The outer object holds one list under "magnet", and
 * each Magnet carries the offer's fields as strings. No field here has a SerializedName, so each
 * field name is also its JSON key, and renaming a field leaves it unread.
 */
package com.torvono.mag.models;

import java.util.List;

/**
 * A magnetsNearMe or getUniversalMagnet reply: the magnets on offer, in "magnet".
 */
public class MagNetNearMe {

    /**
     * Null when the reply has no "magnet" key, because Gson leaves a missing field at its default
     * rather than creating an empty list.
     */
    private List<Magnet> magnet;

    public List<Magnet> getMagnet() {
        return magnet;
    }

    public static class Magnet {

        private String magnet_id;
        private String magnet_title;
        private String location;
        private String available_from;
        private String available_to;
        private String free_status;
        private String credit_file;
        private String magnet_img;
        /**
         * The price in credits.
         */
        private String magnet_size;

        public String getMagnet_id() {
            return magnet_id;
        }

        public String getMagnet_title() {
            return magnet_title;
        }

        public String getLocation() {
            return location;
        }

        public String getAvailable_from() {
            return available_from;
        }

        public String getAvailable_to() {
            return available_to;
        }

        public String getFree_status() {
            return free_status;
        }

        public String getCredit_file() {
            return credit_file;
        }

        public String getMagnet_img() {
            return magnet_img;
        }

        public String getMagnet_size() {
            return magnet_size;
        }
    }
}
