package br.com.obmebex.passenger.drivermachine.obj.enumerator;

/**
 * Status codes for paying a cancellation; getData returns the code for each constant, one code
 * each, so that every status can be told apart.
 */
public enum StatusPagamentoCancelamentoEnum
{
    AGUARDANDO_PAGAMENTO("A"),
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
