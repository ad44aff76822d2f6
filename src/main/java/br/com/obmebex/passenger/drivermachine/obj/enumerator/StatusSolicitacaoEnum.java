/*
 * Ride request status codes as sent by the server, with a lookup from code to constant and a set
 * of predicates over a request's stored status. The Context versions load the stored request
 * themselves, while the others take one already loaded. Every predicate walks
 * getSolicitacao().getStatusSolicitacao().getStatus() inside a try and returns false on a caught
 * exception. So a missing request or status simply reads as not being in that state.
 */
package br.com.obmebex.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;

public enum StatusSolicitacaoEnum
{
    // IMPORTANT: Usar um exclusivo valor para ser alocado em constructor

    PENDENTE("P"),
    DISTRIBUINDO("D"),
    AGUARDANDO_LIBERACAO("L"),
    AGUARDANDO_ACEITE("G"),
    ACEITO("A"),
    EM_ANDAMENTO("E"),
    FINALIZADO("F"),
    NAO_ATENDIDO("N"),
    CANCELADO("C");

    /**
     * The one-letter code; getEnumData relies on the codes being distinct, since it returns the
     * first match.
     */
    private String status;

    StatusSolicitacaoEnum(String status)
    {
        this.status = status;
    }

    public String getData ()
    {
        return this.status;
    }

    /**
     * Linear, case-sensitive compare against each code, so "a" or null returns null rather than
     * ACEITO.
     */
    public static StatusSolicitacaoEnum getEnumData (String dataFromServer)
    {
        if (PENDENTE.getData().equals(dataFromServer))
            return PENDENTE;
        if (DISTRIBUINDO.getData().equals(dataFromServer))
            return DISTRIBUINDO;
        if (AGUARDANDO_LIBERACAO.getData().equals(dataFromServer))
            return AGUARDANDO_LIBERACAO;
        if (AGUARDANDO_ACEITE.getData().equals(dataFromServer))
            return AGUARDANDO_ACEITE;
        if (ACEITO.getData().equals(dataFromServer))
            return ACEITO;
        if (EM_ANDAMENTO.getData().equals(dataFromServer))
            return EM_ANDAMENTO;
        if (FINALIZADO.getData().equals(dataFromServer))
            return FINALIZADO;
        if (NAO_ATENDIDO.getData().equals(dataFromServer))
            return NAO_ATENDIDO;
        if (CANCELADO.getData().equals(dataFromServer))
            return CANCELADO;
        return null;
    }

    /**
     * Active means pending, distributing, awaiting acceptance, accepted or in progress.
     * AGUARDANDO_LIBERACAO, finished, unattended and cancelled count as inactive.
     */
    public static boolean isSolicitacaoAtiva(Context context)
    {
        // Loaded outside the try, so an exception thrown while loading is not caught here.
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(context);

        try
        {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            return (ACEITO.getData().equals(status)
                    || AGUARDANDO_ACEITE.getData().equals(status)
                    || DISTRIBUINDO.getData().equals(status)
                    || PENDENTE.getData().equals(status)
                    || EM_ANDAMENTO.getData().equals(status));
        }
        catch (Exception ex)
        {
            // Catches Exception only, so Errors still propagate, unlike the SolicitacaoSetupObj
            // versions below, which catch Throwable.
            return false;
        }
    }

    public static boolean isSolicitacaoAceita(Context context)
    {
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(context);

        try
        {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            // True only for ACEITO or EM_ANDAMENTO; for example, status "E" gives true and "G"
            // gives false.
            return (ACEITO.getData().equals(status) || EM_ANDAMENTO.getData().equals(status));
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Each single-status check below compares one code against solObj's status. A null solObj
     * throws inside the try and gives false.
     */
    public static boolean isSolicitacaoPendente(SolicitacaoSetupObj solObj)
    {
        try
        {
            // Calling equals on the constant's code means a null status string returns false
            // without reaching the catch.
            return PENDENTE.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        }
        catch (Throwable ex)
        {
            return false;
        }

    }

    public static boolean isDistribuindo(SolicitacaoSetupObj solObj)
    {
        try
        {
            return DISTRIBUINDO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        }
        catch (Throwable ex)
        {
            return false;
        }
    }

    /**
     * AGUARDANDO_LIBERACAO has its own check but is left out of isSolicitacaoAtiva.
     */
    public static boolean isAguardandoLiberacao(SolicitacaoSetupObj solObj)
    {
        try
        {
            return AGUARDANDO_LIBERACAO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        }
        catch (Throwable ex)
        {
            return false;
        }
    }

    public static boolean isAguardandoAceite(SolicitacaoSetupObj solObj)
    {
        try
        {
            return AGUARDANDO_ACEITE.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        }
        catch (Throwable ex)
        {
            return false;
        }
    }

    public static boolean isAceito(SolicitacaoSetupObj solObj)
    {
        try
        {
            return ACEITO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        }
        catch (Throwable ex)
        {
            return false;
        }
    }

    public static boolean isEmAndamento(SolicitacaoSetupObj solObj)
    {
        try
        {
            return EM_ANDAMENTO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        }
        catch (Throwable ex)
        {
            return false;
        }
    }

    public static boolean isFinalizado(SolicitacaoSetupObj solObj)
    {
        try
        {
            return FINALIZADO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        }
        catch (Throwable ex)
        {
            return false;
        }
    }

    public static boolean isCancelado(SolicitacaoSetupObj solObj)
    {
        try
        {
            return CANCELADO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        }
        catch (Throwable ex)
        {
            return false;
        }
    }

    public static boolean isNaoAtendido(SolicitacaoSetupObj solObj)
    {
        try
        {
            return NAO_ATENDIDO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        }
        catch (Throwable ex)
        {
            return false;
        }
    }
}
