/*
 * Gson target for list replies: content is a list of entries, each with uid, name, sex, age,
 * address, telphone, remark and headpicjson, all kept as strings, next to message and statusCode.
 * An absent or null content field leaves the list null, so callers must check it before iterating.
 */
package com.dratara.appnew.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 列表应答：好友、通讯录、寻人启事
 */
public class SearchBean {

    private List<Content> content;
    private String message;
    private int statusCode;

    public List<Content> getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Serializable, so a whole entry can be put into an Intent extra or a Bundle.
     */
    public static class Content implements Serializable {
        private String uid;
        private String name;
        private String sex;
        private String age;
        private String address;
        private String telphone;
        private String remark;
        private String headpicjson;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getAddress() {
            return address;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getRemark() {
            return remark;
        }

        public String getHeadpicjson() {
            return headpicjson;
        }
    }

    /**
     * A separate holder with a single fileSrc string; Content exposes its picture field only as
     * the headpicjson string.
     */
    public static class Image {
        private String fileSrc;

        public String getFileSrc() {
            return fileSrc;
        }
    }
}
