/*
 * Gson-shaped model of a purchased-magnets reply: one list of Data rows. Each row is a bought
 * magnet with its ids, title, location, image, credit, purchase time, free status and size, all as
 * the reply's strings. Keys map to fields of the same name, so any number or date parsing is left
 * to the caller.
 */
package com.torvono.mag.models;

import java.util.List;

/**
 * A purchaseMagnetsList reply: the magnets the user paid credits for, in "data".
 */
public class PurchaseMagnet {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String shar_id;
        private String magnet_id;
        private String magnet_title;
        private String location;
        private String magnet_img;
        /**
         * Kept as a String, so convert it before doing any arithmetic with it.
         */
        private String credit;
        private String purchased_on;
        private String free_status;
        private String magnet_size;

        public String getShar_id() {
            return shar_id;
        }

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

        public String getCredit() {
            return credit;
        }

        public String getPurchased_on() {
            return purchased_on;
        }

        public String getFree_status() {
            return free_status;
        }

        public String getMagnet_size() {
            return magnet_size;
        }
    }
}
