/*
 * Taxi occupancy codes, with a lookup from server code to constant and a label lookup that returns
 * the matching localized string.
 */
package br.com.obmebex.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.R;

public enum StatusTaxiEnum
{
    // IMPORTANT: Usar um exclusivo valor para ser alocado em constructor

    OCUPADO("O"),
    LIVRE("L");

    private String status;

    StatusTaxiEnum(String status)
    {
        this.status = status;
    }

    public String getData ()
    {
        return this.status;
    }

    public static StatusTaxiEnum getEnumData (String dataFromServer)
    {
        if (OCUPADO.getData().equals(dataFromServer))
            return OCUPADO;
        if (LIVRE.getData().equals(dataFromServer))
            return LIVRE;
        // Unknown or null codes give null.
        return null;
    }    
    
    public static String getText(String dataFromServer, Context context)
    {
        if (OCUPADO.getData().equals(dataFromServer))
            return context.getResources().getString(R.string.ocupado);

        if (LIVRE.getData().equals(dataFromServer))
            return context.getResources().getString(R.string.livre);

        // Unknown codes give an empty label instead of null, so callers can show the result
        // directly.
        return "";
    }
}
