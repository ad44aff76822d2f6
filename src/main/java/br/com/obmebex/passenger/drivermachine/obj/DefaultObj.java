/*
 * Serializable result holder with a success flag, error messages and validation errors. getErros
 * and setErros read and write the errors field.
 */
package br.com.obmebex.passenger.drivermachine.obj;

import br.com.obmebex.passenger.drivermachine.obj.json.ValidationErrors;

import java.io.Serializable;

public class DefaultObj implements Serializable {

    /**
     * Kept fixed so the serialized form stays readable. Changing it makes earlier serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 3951621082754628110L;

    private boolean success;

    private String[] errors;

    private ValidationErrors[] validationErrors;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String[] getErros() {
        return errors;
    }

    public void setErros(String[] erros) {
        this.errors = erros;
    }

    public ValidationErrors[] getValidationErrors() {
        return validationErrors;
    }

    public void setValidationErrors(ValidationErrors[] validationErrors) {
        this.validationErrors = validationErrors;
    }
}
