/*
 * Generic wrapper for an API reply: a message, response and status flags, and a result of any
 * type, exposed only through getters.
 */
package com.syvitia.quiz.model;

public class BaseRetroResponseQuiz<T> {
    private String message;
    boolean response;
    boolean status;
    private T result;

    public String getMessage() {
        return message;
    }

    public boolean isResponse() {
        return response;
    }

    public boolean isStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }



}
