package br.com.obmebex.passenger.drivermachine.obj.enumerator;

/**
 * Numeric codes for connection errors. The values 1 and 2 must stay distinct, and getErrConnType
 * returns them boxed.
 */
public enum ErrConnStatusEnum
{
    // IMPORTANT: Usar um exclusivo valor para ser alocado em constructor

    SAME_STATUS(1), DIFF_STATUS(2);

    private Integer tpErr;

    ErrConnStatusEnum(Integer tpErr)
    {
        this.tpErr = tpErr;
    }

    public Integer getErrConnType ()
    {
        return this.tpErr;
    }

}
