/*
 * Message sender kinds with numeric IDs; getStringFromID turns a numeric string into a short
 * bracketed tag for display.
 */
package br.com.obmebex.passenger.drivermachine.obj.enumerator;

import br.com.obmebex.passenger.drivermachine.util.Util;

public enum TipoMensagemEnum
{
    // IMPORTANT: Usar um exclusivo valor para ser alocado em constructor

    GESTOR_GERAL(1),
    CLIENTE(2),
    TAXISTA(3),
    GESTOR_REVENDA(4),
    GESTOR_BANDEIRA(5),
    GESTOR_EMPRESA(6)
    ;

    private int tipo;

    TipoMensagemEnum(int tipo)
    {
        this.tipo = tipo;
    }

    public int getID ()
    {
        return this.tipo;
    }

    public static String getStringFromID(String tp)
    {
        if (Util.ehNumeroValido(tp))
        {
            // Example: "3" gives "(T)"; a valid number outside 1 to 5, such as "6" or "99", falls
            // through to "(GE)".
            int tpMsg =  Integer.valueOf(tp);
            
            if (tpMsg == TipoMensagemEnum.GESTOR_GERAL.getID())
                return "(GG)";
            if (tpMsg == TipoMensagemEnum.CLIENTE.getID())
                return "(C)";
            if (tpMsg == TipoMensagemEnum.TAXISTA.getID())
                return "(T)";
            if (tpMsg == TipoMensagemEnum.GESTOR_REVENDA.getID())
                return "(GR)";
            if (tpMsg == TipoMensagemEnum.GESTOR_BANDEIRA.getID())
                return "(GB)";

            return "(GE)";
        }

        // Input that Util.ehNumeroValido rejects gets an empty tag.
        return "";
    }
}
