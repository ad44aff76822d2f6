/*
 * Sex codes with helpers that test only the first character of a string, upper-cased. So "f",
 * "Feminino" and "F" all count as female, and input Util.ehVazio flags counts as neither.
 */
package br.com.obmebex.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.util.Util;

public enum SexoEnum
{
    MASCULINO("M"),
    FEMININO("F");

    private String sexo;

    SexoEnum(String sexo)
    {
        this.sexo = sexo;
    }

    public String getData ()
    {
        return this.sexo;
    }

    public static boolean isFeminino(String sexo)
    {
        if (Util.ehVazio(sexo))
            return false;
        return FEMININO.getData().equals(sexo.substring(0, 1).toUpperCase());
    }

    public static boolean isMasculino(String sexo)
    {
        if (Util.ehVazio(sexo))
            return false;
        return MASCULINO.getData().equals(sexo.substring(0, 1).toUpperCase());
    }

    /**
     * Anything not read as male, including empty or unknown input, gets the female label.
     */
    public static String getDescription(Context context, String sexo)
    {
        if (isMasculino(sexo))
            return context.getResources().getString(R.string.masculino);
        return context.getResources().getString(R.string.feminino);
    }

}
