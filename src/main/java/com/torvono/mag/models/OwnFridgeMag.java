/*
 * Models the fridge reply as three nested types. Each Result is one fridge entry, holding its id,
 * status and stick time, the Magnet it shows, and a Receiver with a name, comment and date. Fields
 * with a SerializedName read a snake_case key into a camel-case Java name. The others must match
 * their keys exactly.
 */
package com.torvono.mag.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An ownFridge reply: the magnets stuck on the user's fridge, in "result".
 */
public class OwnFridgeMag {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        private String fridge_id;
        /**
         * Read from "fridge_status" and kept as a string, so compare it with string values such as
         * "R", not numbers.
         */
        @SerializedName("fridge_status")
        private String fridgeStatus;
        private String stick_on;
        private Magnet magnet;
        /**
         * Only for a received ("R") magnet; it holds the sender.
         */
        private Receiver receiver;

        public String getFridge_id() {
            return fridge_id;
        }

        public String getFridgeStatus() {
            return fridgeStatus;
        }

        public String getStick_on() {
            return stick_on;
        }

        public Magnet getMagnet() {
            return magnet;
        }

        public Receiver getReceiver() {
            return receiver;
        }
    }

    public static class Magnet {

        @SerializedName("magnet_id")
        private String magnetId;
        @SerializedName("magnet_title")
        private String magnetTitle;
        private String location;
        @SerializedName("magnet_img")
        private String magnetImg;
        /**
         * Unlike the annotated neighbours above, these two field names are themselves the JSON
         * keys, underscores included.
         */
        private String magnet_link;
        private String magnet_content;

        public String getMagnetId() {
            return magnetId;
        }

        public String getMagnetTitle() {
            return magnetTitle;
        }

        public String getLocation() {
            return location;
        }

        public String getMagnetImg() {
            return magnetImg;
        }

        public String getMagnet_link() {
            return magnet_link;
        }

        public String getMagnet_content() {
            return magnet_content;
        }
    }

    /**
     * Holds the sender's first and last name, the comment sent with the magnet and its creation
     * date, all as strings.
     */
    public static class Receiver {

        private String fname;
        private String lname;
        @SerializedName("sender_comment")
        private String senderComment;
        @SerializedName("created_date")
        private String createdDate;

        public String getFname() {
            return fname;
        }

        public String getLname() {
            return lname;
        }

        public String getSenderComment() {
            return senderComment;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
