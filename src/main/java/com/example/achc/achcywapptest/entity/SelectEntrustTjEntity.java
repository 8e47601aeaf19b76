/*
 * Result with a status, a message and a list of records with eight string fields each. All values
 * are exposed through getters only.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class SelectEntrustTjEntity {
    private int code;
    private String msg;
    private List<EntrustdecBean> entrustdec;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returned as stored, so a null list reaches callers unchanged.
     */
    public List<EntrustdecBean> getEntrustdec() {
        return entrustdec;
    }

    /**
     * Shares its simple name with EntrustOrdereEntity.EntrustdecBean but has a different, smaller
     * field set, so imports must name the right outer class.
     */
    public static class EntrustdecBean {
        private String frmno;
        private String fwtzl;
        private String state;
        private String applydate;
        private String khno;
        private String cpname;
        private String ytnum;
        private String fzyd;

        public String getFrmno() {
            return frmno;
        }

        public String getFwtzl() {
            return fwtzl;
        }

        public String getState() {
            return state;
        }

        /**
         * applydate is a String, so date ordering needs parsing unless the format sorts lexically.
         */
        public String getApplydate() {
            return applydate;
        }

        public String getKhno() {
            return khno;
        }

        public String getCpname() {
            return cpname;
        }

        public String getYtnum() {
            return ytnum;
        }

        public String getFzyd() {
            return fzyd;
        }
    }
}
