/*
 * A plain Serializable holder of three strings with getters and setters and no checks. Nothing is
 * set at construction, so each field reads null until its setter runs.
 */
package br.com.obmebex.passenger.drivermachine.obj.GCM;

import java.io.Serializable;

/**
 * A notification kept by NotificationController: its ids and the data stored for it.
 */
public class PayloadObj implements Serializable {

    /**
     * The fixed id keeps Java-serialized copies readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -6803394210573926631L;

    private String idNotificacao;
    private String idMsg;
    private String data;

    public String getIdNotificacao() {
        return idNotificacao;
    }

    public void setIdNotificacao(String idNotificacao) {
        this.idNotificacao = idNotificacao;
    }

    public String getIdMsg() {
        return idMsg;
    }

    public void setIdMsg(String idMsg) {
        this.idMsg = idMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
