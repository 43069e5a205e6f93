/*
 * Wraps a message, a boolean status and a result of type model; it offers getters only, none that
 * set a field.
 */
package com.syvitia.model;

public class BaseRetroResponse<model> {
    private String message;
    private boolean status;
    private model result;

    public String getMessage() {
        return message;
    }

    public boolean getStatus() {
        return status;
    }

    public model getResult() {
        return result;
    }
}
