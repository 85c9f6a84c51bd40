/*
 * Generic reply envelope holding a status code, a message and a single payload of type T, exposed
 * only through getters.
 */
package com.quarizo.network.response;

public class BaseResponse <T>{

    private int status;
    private T data;
    private String message;

    public boolean isSuccess()
    {
        // 1000 is the server's success status
        return (status == 1000);
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return status;
    }

    public T getData() {
        return data;
    }
}
