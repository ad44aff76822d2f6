package br.com.obmebex.passenger.drivermachine.obj.enumerator;

/**
 * Fleet type codes for moto taxi, taxi and executive; getData returns the letter.
 */
public enum TipoBandeiraEnum
{
    // IMPORTANT: Usar um exclusivo valor para ser alocado em constructor
    
    MOTOTAXI("M"),
    TAXI("T"),
    EXECUTIVO("E")
    ;

    private String tipoBandeira;

    TipoBandeiraEnum(String tipoBandeira)
    {
        this.tipoBandeira = tipoBandeira;
    }

    public String getData ()
    {
        return this.tipoBandeira;
    }
}
