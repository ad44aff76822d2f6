/*
 * Driver account status codes; getEnumData maps a server code to its constant by exact,
 * case-sensitive comparison.
 */
package br.com.obmebex.passenger.drivermachine.obj.enumerator;

public enum StatusTaxistaEnum
{
    // IMPORTANT: Usar um exclusivo valor para ser alocado em constructor

    ATIVO("A"),
    REJEITADO("R"),
    INATIVO("I"),
    SUSPENSO("S"),
    AGUARDANDO_ATIVACAO("G");

    private String status;

    StatusTaxistaEnum(String status)
    {
        this.status = status;
    }

    public String getData ()
    {
        return this.status;
    }

    public static StatusTaxistaEnum getEnumData (String dataFromServer)
    {
        if (ATIVO.getData().equals(dataFromServer))
            return ATIVO;
        if (REJEITADO.getData().equals(dataFromServer))
            return REJEITADO;
        if (INATIVO.getData().equals(dataFromServer))
            return INATIVO;
        if (SUSPENSO.getData().equals(dataFromServer))
            return SUSPENSO;
        if (AGUARDANDO_ATIVACAO.getData().equals(dataFromServer))
            return AGUARDANDO_ATIVACAO;
        // Any other code, including null, lower-case letters or a blank, returns null, so callers
        // must check the result before use.
        return null;
    }
}
