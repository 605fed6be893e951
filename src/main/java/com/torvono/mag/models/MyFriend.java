/*
 * Gson-shaped model of a friend list reply: a list of Credit entries, each holding a user's id,
 * first and last name and a profile value, all kept as the raw JSON strings.
 */
package com.torvono.mag.models;

import java.util.List;

/**
 * A friendList reply: the users one has exchanged magnets with, in "credit".
 */
public class MyFriend {

    private List<Credit> credit;

    public List<Credit> getCredit() {
        return credit;
    }

    public static class Credit {

        private String user_id;
        private String fname;
        private String lname;
        private String profile;

        public String getUser_id() {
            return user_id;
        }

        public String getFname() {
            return fname;
        }

        public String getLname() {
            return lname;
        }

        public String getProfile() {
            return profile;
        }
    }
}
