package br.com.obmebex.passenger.drivermachine.obj.enumerator;

/**
 * Status codes for paying a cancellation; getData returns the code for each constant.
 */
public enum StatusPagamentoCancelamentoEnum
{
    AGUARDANDO_PAGAMENTO("D"),
    FINALIZADO("F"),
    DESCARTADO("D");

    private String statusCancelamento;

    StatusPagamentoCancelamentoEnum(String statusCancelamento)
    {
        this.statusCancelamento = statusCancelamento;
    }

    public String getData ()
    {
        return this.statusCancelamento;
    }

}
