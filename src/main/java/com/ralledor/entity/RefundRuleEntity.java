/*
 * Holds an apply_rule text and a list of ReasonBean entries, each made of a content string and an
 * int index.
 */
package com.ralledor.entity;

import java.util.List;

public class RefundRuleEntity {
    private String apply_rule;
    private List<ReasonBean> reason;

    public String getApply_rule() {
        return apply_rule;
    }

    public void setApply_rule(String apply_rule) {
        this.apply_rule = apply_rule;
    }

    public List<ReasonBean> getReason() {
        return reason;
    }

    public void setReason(List<ReasonBean> reason) {
        this.reason = reason;
    }

    public static class ReasonBean {
        private String content;
        /**
         * index is a primitive, so an entry whose index was never set reads as 0, the same as an
         * explicit 0; nothing here keeps indexes unique or ordered.
         */
        private int index;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
