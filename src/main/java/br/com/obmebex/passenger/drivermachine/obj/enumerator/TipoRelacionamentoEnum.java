/*
 * Relationship marks, with checks that read only the first character, upper-cased, of a stored
 * relationship string. REMOVER_MARCACAO has no check of its own.
 */
package br.com.obmebex.passenger.drivermachine.obj.enumerator;

import br.com.obmebex.passenger.drivermachine.util.Util;

public enum TipoRelacionamentoEnum
{
    // IMPORTANT: Usar um exclusivo valor para ser alocado em constructor

    BLOQUEADO("B"),
    REMOVER_MARCACAO("N"),
    FAVORITO("F");

    private String tpRel;

    TipoRelacionamentoEnum(String tpRel)
    {
        this.tpRel = tpRel;
    }

    public String getData ()
    {
        return this.tpRel;
    }

    public static boolean isFavorito (String relacionamento)
    {
        // Example: "favorito" gives true for isFavorito; input Util.ehVazio flags gives false for
        // both checks.
        if (Util.ehVazio(relacionamento))
            return false;
        return FAVORITO.getData().equals(relacionamento.substring(0, 1).toUpperCase());
    }

    public static boolean isBloqueado (String relacionamento)
    {
        if (Util.ehVazio(relacionamento))
            return false;
        return BLOQUEADO.getData().equals(relacionamento.substring(0, 1).toUpperCase());
    }
}
