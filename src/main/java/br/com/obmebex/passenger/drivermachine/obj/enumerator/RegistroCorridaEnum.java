/*
 * One-letter codes for the ride check-in steps, plus getProximoRegistroTaxista, which picks the
 * driver's next step from the last stored record. The sequence runs from arrival at the spot, to
 * the driver marking the passenger on board, to the passenger leaving. A record the passenger made
 * is resolved by looking at the request status.
 */
package br.com.obmebex.passenger.drivermachine.obj.enumerator;

import br.com.obmebex.passenger.drivermachine.obj.json.RegistroCorridaObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.obmebex.passenger.drivermachine.util.Util;

public enum RegistroCorridaEnum
{
    // IMPORTANT: Usar um exclusivo valor para ser alocado em constructor

    CHEGADA_AO_LOCAL("C"),
    TAXI_MARCA_PASSAGEIRO_ENTROU("E"),
    PASSAGEIRO_MARCA_QUE_ENTROU("P"),
    SAIDA_PASSAGEIRO("S"),
    ARREDORES_DO_LOCAL("A"),
    ;

    private String registro;

    RegistroCorridaEnum(String registro)
    {
        this.registro = registro;
    }

    public String getData ()
    {
        return this.registro;
    }

    public static String getProximoRegistroTaxista (SolicitacaoSetupObj solObj)
    {
        RegistroCorridaObj regObj = solObj.getRegistroCorrida();

        // Se nao tem registro, deve ser o registro inicial de chegada ao local
        if (regObj == null || Util.ehVazio(regObj.getRegistro()))
            return CHEGADA_AO_LOCAL.getData();
        else if (CHEGADA_AO_LOCAL.getData().equals(regObj.getRegistro()))
            return TAXI_MARCA_PASSAGEIRO_ENTROU.getData();
        else if (TAXI_MARCA_PASSAGEIRO_ENTROU.getData().equals(regObj.getRegistro()))
            return SAIDA_PASSAGEIRO.getData();
        else if (PASSAGEIRO_MARCA_QUE_ENTROU.getData().equals(regObj.getRegistro()))
        {
            // Example: last record "P" with status "A" returns "E"; any other status, such as "E",
            // returns "S".
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if (StatusSolicitacaoEnum.ACEITO.getData().equals(status)) // Antes do taxista entrar
                return TAXI_MARCA_PASSAGEIRO_ENTROU.getData();
            else // Depois do taxista entrar
                return SAIDA_PASSAGEIRO.getData();
        }

        // Reached for "S", "A" or any unknown code: there is no next step to offer.
        return null;
    }
}
