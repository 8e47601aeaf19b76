/*
 * Result with a status, a message and a nested version record holding a number, an address, a memo
 * and a connect string.
 */
package com.example.achc.achcywapptest.entity;

public class GetServerVersion {
    private int code;
    private String msg;
    private VersionBean version;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when no version record was assigned, so callers must check before reading its fields.
     */
    public VersionBean getVersion() {
        return version;
    }

    public static class VersionBean {
        private int v_number;
        private String v_address;
        private String v_meno;
        private String v_connect;

        /**
         * An int, so versions compare numerically: 12 > 9 holds, whereas as strings "12" would
         * order before "9".
         */
        public int getV_number() {
            return v_number;
        }

        public String getV_address() {
            return v_address;
        }

        public String getV_meno() {
            return v_meno;
        }

        public String getV_connect() {
            return v_connect;
        }
    }
}
