/*
 * Collects the short key names of push payload fields, push type codes, request status strings and
 * event type codes, plus two null-safe checks of a payload's push type. The status values come
 * from StatusSolicitacaoEnum.getData when the class loads. The rest are string literals.
 */
package br.com.obmebex.passenger.drivermachine.obj.GCM;

import br.com.obmebex.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;

public class GCMConstants {

    //Defines para constantes de campos do PUSH
    public static final String GCM_FIELD_DATETIME = "dt";
    public static final String GCM_FIELD_ID = "id";
    public static final String GCM_FIELD_TIPO_PUSH = "pid";
    public static final String GCM_FIELD_MESSAGE = "message";
    public static final String GCM_FIELD_SOLICITACAO_ID = "sid";
    public static final String GCM_FIELD_MSG_SEQUENCIAL = "sq";
    public static final String GCM_FIELD_REGISTRO_CORRIDA = "re";
    public static final String GCM_FIELD_TIPO_FINALIZACAO = "tf";
    public static final String GCM_FIELD_STATUS_SOLICITACAO = "st";
    public static final String GCM_FIELD_LATITUDE = "lat";
    public static final String GCM_FIELD_LONGITUDE = "lng";
    public static final String GCM_FIELD_DISTANCE_KM = "dkm";
    public static final String GCM_FIELD_TICKET_STATUS = "stk";
    public static final String GCM_FIELD_CONVERSA_ID = "cid";
    public static final String GCM_FIELD_NAO_LIDAS = "nl";
    public static final String GCM_FIELD_EXPIRATION_DATE = "expiration";
    public static final String GCM_FIELD_TIPO_EVENTO = "tp";

    /**
     * Push type codes are strings compared with equals. 212 is a separate code from 211, and
     * isMensagemNova does not match it.
     */
    public static final String PUSH_TYPE_MENSAGEM_NOVA = "211";
    public static final String PUSH_TYPE_MENSAGEM_NOVA_SOLICITACAO_FINALIZADA = "212";
    public static final String PUSH_TYPE_AUTORIZACAO = "29";
    public static final String PUSH_TYPE_FCM_PING = "31";

    //Status da Solicitação Pendente
    public static final String GCM_STATUS_SOLICITACAO_PENDENTE = StatusSolicitacaoEnum.DISTRIBUINDO.getData();
    /**
     * This is a second pending code, taken from PENDENTE alongside the DISTRIBUINDO value above.
     * Like every status value here, it is set by a method call, so it is not a compile-time
     * constant and cannot serve as a switch case label.
     */
    public static final String GCM_STATUS_SOLICITACAO_PENDENTE_OLD = StatusSolicitacaoEnum.PENDENTE.getData();

    //Status da Solicitação Aguardando Aceite
    public static final String GCM_STATUS_SOLICITACAO_AGUARDANDO_ACEITE = StatusSolicitacaoEnum.AGUARDANDO_ACEITE.getData();

    //Status da Solicitação Aceita
    public static final String GCM_STATUS_SOLICITACAO_ACEITO = StatusSolicitacaoEnum.ACEITO.getData();

    //Status da Solicitação Em Andamento
    public static final String GCM_STATUS_SOLICITACAO_EM_ANDAMENTO = StatusSolicitacaoEnum.EM_ANDAMENTO.getData();

    //Status da Solicitação Finalizada
    public static final String GCM_STATUS_SOLICITACAO_FINALIZADO = StatusSolicitacaoEnum.FINALIZADO.getData();

    //Status da Solicitação nao Atendida
    public static final String GCM_STATUS_SOLICITACAO_NAO_ATENDIDO = StatusSolicitacaoEnum.NAO_ATENDIDO.getData();

    //Status da Solicitação cancelada
    public static final String GCM_STATUS_SOLICITACAO_CANCELADO = StatusSolicitacaoEnum.CANCELADO.getData();

    /**
     * Event type codes are plain literals, unlike the status values, so they are compile-time
     * constants and work as case labels.
     */
    public static final String GCM_TIPO_EVENTO_SOLICITACAO_MUDANCA_STATUS = "1";

    public static final String GCM_TIPO_EVENTO_SOLICITACAO_REGISTRO_CORRIDA = "2";

    public static final String GCM_TIPO_EVENTO_SOLICITACAO_POSICAO_TAXI = "3";

    /**
     * Returns false for a null payload. Putting the constant first in equals also makes a null
     * push type give false rather than throw. For example, push type 31 gives true.
     */
    public static boolean isFcmPing(PushPayloadObj pushPayload) {
        if (pushPayload == null) {
            return false;
        }

        return PUSH_TYPE_FCM_PING.equals(pushPayload.getPushType());
    }

    /**
     * True only for push type 211, so 212 gives false. Null handling matches isFcmPing.
     */
    public static boolean isMensagemNova(PushPayloadObj pushPayload) {
        if (pushPayload == null) {
            return false;
        }

        return PUSH_TYPE_MENSAGEM_NOVA.equals(pushPayload.getPushType());
    }

}
