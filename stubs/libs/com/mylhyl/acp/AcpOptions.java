/*
 * Stand-in for the Acp permission helper's options (com.mylhyl:acp). The texts of the denial
 * dialog are taken and not shown: that dialog belongs to the device's prompt.
 */
package com.mylhyl.acp;

public class AcpOptions {
    private final String[] permissions;

    private AcpOptions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public static class Builder {
        private String[] permissions = new String[0];

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String message) {
            return this;
        }

        public Builder setDeniedCloseBtn(String text) {
            return this;
        }

        public Builder setDeniedSettingBtn(String text) {
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(permissions);
        }
    }
}
