/*
 * Models the received-magnet reply. Each Data row is one share, with its id, the sender's comment,
 * creation and receive times, and two nested objects: SenderDetail for who sent it and
 * MagnetDetail for which magnet. ShareList reuses both nested types for its own rows, so changing
 * a field here also changes how that reply is read.
 */
package com.torvono.mag.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A getRecievedMagnetList reply: the magnets friends sent to the user, in "data".
 */
public class RecievedMagnet {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String share_id;
        private String sender_comment;
        private String created_date;
        /**
         * The annotation's key must match the reply's spelling exactly, letter for letter, or Gson
         * leaves this field null.
         */
        @SerializedName("recieve_date")
        private String recieveDate;
        @SerializedName("sender_detail")
        private SenderDetail senderDetail;
        @SerializedName("magnet_detail")
        private MagnetDetail magnetDetail;

        public String getShare_id() {
            return share_id;
        }

        public String getSender_comment() {
            return sender_comment;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getRecieveDate() {
            return recieveDate;
        }

        /**
         * The getters keep underscore names while the fields are camel case; Gson reads the
         * fields, so renaming a getter does not affect parsing.
         */
        public SenderDetail getSender_Detail() {
            return senderDetail;
        }

        public MagnetDetail getMagnet_Detail() {
            return magnetDetail;
        }
    }

    public static class SenderDetail {

        private String user_id;
        private String fname;
        private String lname;

        public String getUser_id() {
            return user_id;
        }

        public String getFname() {
            return fname;
        }

        public String getLname() {
            return lname;
        }
    }

    public static class MagnetDetail {

        private String magnet_id;
        private String magnet_title;
        private String location;
        private String magnet_img;

        public String getMagnet_id() {
            return magnet_id;
        }

        public String getMagnet_title() {
            return magnet_title;
        }

        public String getLocation() {
            return location;
        }

        public String getMagnet_img() {
            return magnet_img;
        }
    }
}
