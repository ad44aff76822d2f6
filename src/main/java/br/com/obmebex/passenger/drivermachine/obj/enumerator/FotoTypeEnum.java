package br.com.obmebex.passenger.drivermachine.obj.enumerator;

/**
 * Photo type codes sent as strings. Each constant needs its own value so the types can be told
 * apart.
 */
public enum FotoTypeEnum
{
    // IMPORTANT: Usar um exclusivo valor para ser alocado em constructor

    FOTO_ROSTO("1"),
    FOTO_AUTONOMIA("2");

    private String fotoType;

    FotoTypeEnum(String fotoType)
    {
        this.fotoType = fotoType;
    }

    public String getData ()
    {
        return this.fotoType;
    }

}
