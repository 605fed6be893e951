package com.torvono.mag.models;

import java.util.List;

/**
 * The credit packs the shop lists, in "credit".
 */
public class Credit {

    private List<CreditData> credit;

    public List<CreditData> getCredit() {
        return credit;
    }

    public static class CreditData {

        private String credit;
        private String amount;
        private String title;
        private String mem_cre_id;

        /**
         * Built from a store listing: its description is the credit count, its price text the
         * amount and its product id the pack id.
         */
        public CreditData(String credit, String amount, String title, String mem_cre_id) {
            this.credit = credit;
            this.amount = amount;
            this.title = title;
            this.mem_cre_id = mem_cre_id;
        }

        public String getCredit() {
            return credit;
        }

        public String getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }

        public String getMem_cre_id() {
            return mem_cre_id;
        }
    }
}
