package com.torvono.mag.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A shareList reply: the magnets the user has sent, in "data".
 */
public class ShareList {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String share_id;
        private String sender_comment;
        private String created_date;
        /**
         * "0" while nobody has received it, "1" once received.
         */
        private String status;
        @SerializedName("reciver_detail")
        private ReciverDetail reciverDetail;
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

        public String getStatus() {
            return status;
        }

        public ReciverDetail getReciver_Detail() {
            return reciverDetail;
        }

        public MagnetDetail getMagnet_Detail() {
            return magnetDetail;
        }
    }

    public static class ReciverDetail {

        private String fname;
        private String lname;

        public String getFname() {
            return fname;
        }

        public String getLname() {
            return lname;
        }
    }

    public static class MagnetDetail {

        private String magnet_img;

        public String getMagnet_img() {
            return magnet_img;
        }
    }
}
