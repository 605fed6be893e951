package com.torvono.mag.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A shareList reply: the magnets the user has sent, in "data". The receiver and the magnet have the
 * shapes of a received magnet's sender and magnet.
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
        private RecievedMagnet.SenderDetail reciverDetail;
        @SerializedName("magnet_detail")
        private RecievedMagnet.MagnetDetail magnetDetail;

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

        public RecievedMagnet.SenderDetail getReciver_Detail() {
            return reciverDetail;
        }

        public RecievedMagnet.MagnetDetail getMagnet_Detail() {
            return magnetDetail;
        }
    }
}
