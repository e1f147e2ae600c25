package com.app.model.protocol;

/**
 * The client theme package on offer (file_url of the zip, version_code to compare with the one
 * applied).
 */
public class ClientThemesP extends BaseProtocol {
    private ClientTheme client_theme;

    public ClientTheme getClient_theme() {
        return client_theme;
    }

    public void setClient_theme(ClientTheme client_theme) {
        this.client_theme = client_theme;
    }

    public static class ClientTheme {
        private String file_url;
        private int version_code;

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public int getVersion_code() {
            return version_code;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }
    }
}
