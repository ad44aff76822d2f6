/*
 * Holds the fields of one push message as plain strings, with no parsing or checks, so numbers,
 * coordinates and dates stay text and any field may be null. MessageController reads the push
 * type, request id, unread count and event type from it, and passes the whole object to receivers
 * and to the saved request update. Every field starts null until its setter is called.
 */
package br.com.obmebex.passenger.drivermachine.obj.GCM;

import java.io.Serializable;

public class PushPayloadObj implements Serializable {

    /**
     * Fixed id, so the serialized form does not depend on a computed default.
     */
    private static final long serialVersionUID = -5418400895483177023L;
    private String message;
    /**
     * Sent back as the push id when the receipt of a push is acknowledged.
     */
    private String tipoEvento;
    /**
     * Compared with the saved request's id before the unread count is copied into it.
     */
    private String solicitacaoId;
    /**
     * Compared with GCMConstants.PUSH_TYPE_MENSAGEM_NOVA to choose chat-message handling over
     * status handling.
     */
    private String tipoPush;
    private String cid;
    private String distanceKm;
    private String pushExpirationDate;
    private String id;
    private String dateTime;
    private String status;
    private String registroCorrida;
    /**
     * Coordinates are kept as text; nothing here converts or range-checks them.
     */
    private String latitude;
    private String longitude;
    private String ticketStatus;
    private String tipoFinalizacao;
    private String ultimoSequencial;
    /**
     * Unread chat count as text, copied as it is into the saved request.
     */
    private String mensagemNaoLidas;

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public String getDistanceKm() {
        return distanceKm;
    }

    public void setDistanceKm(final String distanceKm) {
        this.distanceKm = distanceKm;
    }

    public String getPushExpirationDate() {
        return pushExpirationDate;
    }

    public void setPushExpirationDate(final String pushExpirationDate) {
        this.pushExpirationDate = pushExpirationDate;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getSolicitacaoId() {
        return solicitacaoId;
    }

    public void setSolicitacaoId(String id) {
        this.solicitacaoId = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(final String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTipoEvento() {
        return tipoEvento;
    }

    public void setTipoEvento(final String tipoEvento) {
        this.tipoEvento = tipoEvento;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRegistroCorrida() {
        return registroCorrida;
    }

    public void setRegistroCorrida(String registroCorrida) {
        this.registroCorrida = registroCorrida;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getTipoFinalizacao() {
        return tipoFinalizacao;
    }

    public void setTipoFinalizacao(String tipoFinalizacao) {
        this.tipoFinalizacao = tipoFinalizacao;
    }

    /**
     * Named differently from its setter, setTipoPush; both read and write tipoPush.
     */
    public String getPushType() {
        return tipoPush;
    }

    public void setTipoPush(String tipoPush) {
        this.tipoPush = tipoPush;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setUltimoSequencial(String ultimoSequencial) {
        this.ultimoSequencial = ultimoSequencial;
    }

    public String getUltimoSequencial() {
        return this.ultimoSequencial;
    }

    public void setMensagemNaoLidas(String naoLidas) {
        this.mensagemNaoLidas = naoLidas;
    }

    public String getMensagemNaoLidas() {
        return this.mensagemNaoLidas;
    }
}
