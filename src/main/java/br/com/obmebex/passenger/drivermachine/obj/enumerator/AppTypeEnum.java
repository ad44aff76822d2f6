package br.com.obmebex.passenger.drivermachine.obj.enumerator;

/**
 * App type codes. T is the driver app and P is the passenger app; getData returns the
 * single-letter code.
 */
public enum AppTypeEnum
{
    // IMPORTANT: For every enum usar um exclusivo valor para ser alocado em
    // constructor

    APP_TAXISTA("T"),
    APP_PASSAGEIRO("P");

    private String appType;

    AppTypeEnum(String appType)
    {
        this.appType = appType;
    }

    public String getData ()
    {
        return this.appType;
    }

}
