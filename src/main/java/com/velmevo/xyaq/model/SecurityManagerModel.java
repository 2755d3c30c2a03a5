/*
 * Serializable data holder for two strings and a LocalDangerModel, read and written only through
 * plain getters and setters.
 */
package com.velmevo.xyaq.model;

import java.io.Serializable;

public class SecurityManagerModel
        implements Serializable {
    private String status;
    private String dispose;
    /**
     * Java serialization of this object succeeds only if this is null or its class is also
     * Serializable.
     */
    private LocalDangerModel danger;

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDispose() {
        return this.dispose;
    }

    public void setDispose(String dispose) {
        this.dispose = dispose;
    }

    public LocalDangerModel getDanger() {
        return this.danger;
    }

    public void setDanger(LocalDangerModel danger) {
        this.danger = danger;
    }
}
