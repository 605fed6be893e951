/*
 * Gson model of a user reply whose single Result holds the user's id, first and last name and
 * mobile number as strings; a missing "result" key leaves getResult null.
 */
package com.torvono.mag.models;

/**
 * A verifyUSER or register reply: the user is in "result".
 */
public class User {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String user_id;
        private String fname;
        private String lname;
        private String user_mobile;

        public String getUser_id() {
            return user_id;
        }

        public String getFname() {
            return fname;
        }

        public String getLname() {
            return lname;
        }

        public String getUser_mobile() {
            return user_mobile;
        }
    }
}
