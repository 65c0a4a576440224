/*
 * Holds a status code, a message and one nested Content record with coordinates, an address and
 * sender and receiver identifiers. Callers fill it through setters and the Content constructor,
 * then read the same values back through the matching getters; no method checks or converts
 * anything.
 */
package com.dratara.appnew.bean;

public class JsonRootBean {

    private Content content;
    private String message;
    /**
     * Primitive int, so a status that was never set reads as 0 rather than null.
     */
    private int statusCode;

    public void setContent(Content content) {
        this.content = content;
    }

    public Content getContent() {
        return content;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setStatusCode(int statusCode){
        this.statusCode = statusCode;
    }
    public int getStatusCode(){
        return statusCode;
    }

    /**
     * Static nested class, so it can be built with new JsonRootBean.Content(...) without an outer
     * JsonRootBean and attached afterwards through setContent.
     */
    public static class Content {

        private String addressName;
        /**
         * The int fields (type, gpsCheckID, uid_from, uid_to) default to 0 until set, so a stored
         * 0 cannot be told apart from a value that was never given.
         */
        private  int type;
        private String address;
        private String flag;
        private int gpsCheckID;
        private int uid_from;
        private String uid_from_jpush_alias;
        /**
         * Coordinates are kept as the strings given; nothing parses or range-checks them, so an
         * empty or non-numeric string is stored unchanged.
         */
        private String uid_from_latitude;
        private String uid_from_longitude;
        private String uid_from_telphone;
        private int uid_to;
        private String uid_to_jpush_alias;

        /**
         * The only constructor, so Java generates no no-argument one: every Content needs
         * latitude, longitude and address up front, while the other fields stay null or 0 until
         * their setters run.
         */
        public Content(String uid_from_latitude,String uid_from_longitude,String address){
            this.uid_from_latitude = uid_from_latitude;
            this.uid_from_longitude = uid_from_longitude;
            this.address = address;
        }

        public int getType(){
            return type;
        }
        public void setType(int type){
            this.type = type;
        }

        /**
         * Overwrites the address passed to the constructor.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }
        public void setAddressName(String addressName){
            this.addressName = addressName;
        }
        public String getAddressName(){
            return addressName;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getFlag() {
            return flag;
        }

        public void setGpsCheckID(int gpsCheckID) {
            this.gpsCheckID = gpsCheckID;
        }

        public int getGpsCheckID() {
            return gpsCheckID;
        }

        public void setUid_from(int uid_from) {
            this.uid_from = uid_from;
        }

        public int getUid_from() {
            return uid_from;
        }

        public void setUid_from_jpush_alias(String uid_from_jpush_alias) {
            this.uid_from_jpush_alias = uid_from_jpush_alias;
        }

        public String getUid_from_jpush_alias() {
            return uid_from_jpush_alias;
        }

        public void setUid_from_latitude(String uid_from_latitude) {
            this.uid_from_latitude = uid_from_latitude;
        }

        public String getUid_from_latitude() {
            return uid_from_latitude;
        }

        public void setUid_from_longitude(String uid_from_longitude) {
            this.uid_from_longitude = uid_from_longitude;
        }

        public String getUid_from_longitude() {
            return uid_from_longitude;
        }

        public void setUid_from_telphone(String uid_from_telphone) {
            this.uid_from_telphone = uid_from_telphone;
        }

        public String getUid_from_telphone() {
            return uid_from_telphone;
        }

        public void setUid_to(int uid_to) {
            this.uid_to = uid_to;
        }

        public int getUid_to() {
            return uid_to;
        }

        public void setUid_to_jpush_alias(String uid_to_jpush_alias) {
            this.uid_to_jpush_alias = uid_to_jpush_alias;
        }

        public String getUid_to_jpush_alias() {
            return uid_to_jpush_alias;
        }
    }
}
