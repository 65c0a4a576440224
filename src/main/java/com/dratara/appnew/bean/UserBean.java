/*
 * Models a status code, a message and a Content record of account data: id, name, telephone,
 * email, password, push identifiers, VIP fields, WeChat and QQ profile fields and a nested
 * HeadpicFileBean. Values go in through setters and come back out through getters unchanged;
 * nothing here validates, parses or links fields. Unlike JsonRootBean.Content, this Content is a
 * non-static inner class, so each instance belongs to a UserBean.
 */
package com.dratara.appnew.bean;

public class UserBean {

    private Content content;
    private String message;
    /**
     * Primitive int, so it reads 0 until setStatusCode runs.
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

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Non-static inner class: creating one needs an enclosing UserBean, as in userBean.new
     * Content(), and each instance keeps a reference to that outer object. It has only the
     * implicit no-argument constructor.
     */
    public class Content {
        /**
         * Created eagerly, so getHeadpicFileBean returns a non-null bean with all-null fields
         * until setHeadpicFileBean replaces it; passing null there makes the getter return null.
         */
        private HeadpicFileBean headpicFileBean = new HeadpicFileBean();
        private String authFlag;
        private String email;
        private String figureurlQq1;
        /**
         * id and vipCount are ints that default to 0; apart from headpicFileBean, every other
         * field is a String that stays null until set.
         */
        private int id;
        private String jpushAlias;
        /**
         * The three push fields are independent Strings; setting one never updates the others.
         */
        private String jpushRegistrationId;
        private String jpushTags;
        private String name;
        /**
         * Stored and returned exactly as given, with no hashing or masking in this class.
         */
        private String pwd;
        private String qqNickname;
        private String qqOpenid;
        private String qqSex;
        private String telphone;
        /**
         * The VIP begin and end times and vipFlag are plain Strings; no code here parses or
         * compares them, so any format is accepted.
         */
        private String vipBegintime;
        private int vipCount;
        private String vipEndtime;
        private String vipFlag;
        private String wechartHeadimgurl;
        private String wechartNickname;
        private String wechartOpenid;
        private String wechartSex;


        public void setAuthFlag(String authFlag) {
            this.authFlag = authFlag;
        }

        public String getAuthFlag() {
            return authFlag;
        }

        public HeadpicFileBean getHeadpicFileBean() {
            return headpicFileBean;
        }

        /**
         * Replaces the eagerly created bean rather than copying into it, so later edits to the
         * passed object show through getHeadpicFileBean.
         */
        public void setHeadpicFileBean(HeadpicFileBean headpicFileBean) {
            this.headpicFileBean = headpicFileBean;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }

        public void setFigureurlQq1(String figureurlQq1) {
            this.figureurlQq1 = figureurlQq1;
        }

        public String getFigureurlQq1() {
            return figureurlQq1;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setJpushAlias(String jpushAlias) {
            this.jpushAlias = jpushAlias;
        }

        public String getJpushAlias() {
            return jpushAlias;
        }

        public void setJpushRegistrationId(String jpushRegistrationId) {
            this.jpushRegistrationId = jpushRegistrationId;
        }

        public String getJpushRegistrationId() {
            return jpushRegistrationId;
        }

        public void setJpushTags(String jpushTags) {
            this.jpushTags = jpushTags;
        }

        public String getJpushTags() {
            return jpushTags;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getPwd() {
            return pwd;
        }

        public void setQqNickname(String qqNickname) {
            this.qqNickname = qqNickname;
        }

        public String getQqNickname() {
            return qqNickname;
        }

        public void setQqOpenid(String qqOpenid) {
            this.qqOpenid = qqOpenid;
        }

        public String getQqOpenid() {
            return qqOpenid;
        }

        public void setQqSex(String qqSex) {
            this.qqSex = qqSex;
        }

        public String getQqSex() {
            return qqSex;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setVipBegintime(String vipBegintime) {
            this.vipBegintime = vipBegintime;
        }

        public String getVipBegintime() {
            return vipBegintime;
        }

        /**
         * Accepts any int, including negatives; no bound is enforced.
         */
        public void setVipCount(int vipCount) {
            this.vipCount = vipCount;
        }

        public int getVipCount() {
            return vipCount;
        }

        public void setVipEndtime(String vipEndtime) {
            this.vipEndtime = vipEndtime;
        }

        public String getVipEndtime() {
            return vipEndtime;
        }

        public void setVipFlag(String vipFlag) {
            this.vipFlag = vipFlag;
        }

        public String getVipFlag() {
            return vipFlag;
        }

        public void setWechartHeadimgurl(String wechartHeadimgurl) {
            this.wechartHeadimgurl = wechartHeadimgurl;
        }

        public String getWechartHeadimgurl() {
            return wechartHeadimgurl;
        }

        public void setWechartNickname(String wechartNickname) {
            this.wechartNickname = wechartNickname;
        }

        public String getWechartNickname() {
            return wechartNickname;
        }

        public void setWechartOpenid(String wechartOpenid) {
            this.wechartOpenid = wechartOpenid;
        }

        public String getWechartOpenid() {
            return wechartOpenid;
        }

        public void setWechartSex(String wechartSex) {
            this.wechartSex = wechartSex;
        }

        public String getWechartSex() {
            return wechartSex;
        }
    }
}
