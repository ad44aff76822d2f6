/*
 * Main button states. getText maps each constant's int code to the string resource ID for its
 * label. The Context is used only for the enter button, whose label depends on the ride kind that
 * Util reports.
 */
package br.com.obmebex.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.util.Util;

public enum StatusMainButtonEnum
{
    // IMPORTANT: Usar um exclusivo valor para ser alocado em constructor
    
    CHAMAR(1),
    CANCELAR(2),
    CONCLUIR(3),
    ENTRAR(4),
    INFO(5),
    MAPA(6),
    CONFIRMAR(7),
    CORRIDA(8),
    AVALIAR(9),
    AVANCAR(10),
    CALCULAR(11)
    ;

    private int status;

    StatusMainButtonEnum(int status)
    {
        this.status = status;
    }

    public int getText(Context context)
    {
        switch (status)
        {
            case 1:  return R.string.mainbuttonChamar;

            case 2:  return R.string.mainbuttonCancelar;

            case 3:  return R.string.mainbuttonConcluir;

            case 4:
            {
                // Moto taxi is checked first, so if both checks were true the motorcycle label
                // would win.
                if (Util.isMotoTaxi(context))
                    return R.string.mainbuttonEntrarMoto;
                if (Util.isTaxiExecutivo(context))
                    return R.string.mainbuttonEntrarCarro;
                return R.string.mainbuttonEntrar;
            }

            case 5:  return R.string.mainbuttonInfo;

            case 6:  return R.string.mainbuttonMapa;

            case 7:  return R.string.mainbuttonConfirmar;

            case 8:  return R.string.mainbuttonCorrida;

            case 9:  return R.string.mainbuttonAvaliar;

            case 10:  return R.string.mainbuttonAvancar;

            case 11: return R.string.mainbuttonCalcular;

            // Not reached by the eleven constants; 0 is not a valid Android resource ID.
            default: return 0;
        }
    }
}
